package com.qualerex.cloudroomvideosdk.model;

/**
 * Plain int constants rather than an enum, so any code can arrive, including server codes.
 */
public class HTTP_TRANSFER_RESULT {
    public static final int HTTPR_Success = 0;
    public static final int HTTPR_InnerErr = 1; // Http call ending abnormally
    public static final int HTTPR_ParamErr = 2; // Parameter error
    public static final int HTTPR_NetworkFail = 3; // Network Error
    public static final int HTTPR_NetworkTimeout = 4;
    public static final int HTTPR_FileOperationFail = 5; // File operation failed
    public static final int HTTPR_PathNotSupprot = 6; // Path access not authorized
    public static final int HTTPR_FileTransfering = 7; // File downloading or uploading

    /**
     * Codes from 1000 to 1999 inclusive are results from the HTTP server, not local errors.
     */
    public static final int HTTPR_HTTPERR_BEGIN = 1000; // Http Server results
    public static final int HTTPR_HTTPERR_END = 1999; // The end of the http error code
}
