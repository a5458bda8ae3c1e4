/*
 * Integer result codes for HTTP transfers, where 0 means success and small codes name specific
 * failures.
 */
package com.qualerex.cloudroomvideosdk.model;

public class HttpTransferResult {
	public final static int HTTPR_Success=0;
	public final static int HTTPR_InnerErr=1;
	public final static int HTTPR_ParamErr=2;
	public final static int HTTPR_NetworkFail=3;
	public final static int HTTPR_NetworkTimeout=4;
	public final static int HTTPR_FileOperationFail=5;
	public final static int HTTPR_PathNotSupprot=6;
	public final static int HTTPR_FileTransfering=7;
	/**
	 * BEGIN and END bound a separate block of codes, 1000 to 1999, apart from the small codes
	 * above.
	 */
	public final static int HTTPR_HTTPERR_BEGIN=1000;
	public final static int HTTPR_HTTPERR_END=1999;
}
