/*
 * Defines SDK error codes grouped in numbered ranges. A constant with an explicit value starts a
 * range and resets the CREnumHelper counter to that value plus one. Each constant without a value
 * takes the counter and advances it, which works because constants are built in declaration order.
 * value() returns the code, and the public valueOf(int) scans all constants for it, returning
 * CRVIDEOSDK_UNKNOWERR when none matches.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CRVIDEOSDK_ERR_DEF {
    /**
     * The explicit 0 starts the numbering from the counter's first value.
     */
    CRVIDEOSDK_NOERR(0),
    /**
     * Takes 1 from the counter. Codes in this range run up to CRVIDEOSDK_ACCOUNT_EXPIRED at 24, so
     * 25 to 199 belong to no constant.
     */
    CRVIDEOSDK_UNKNOWERR,
    CRVIDEOSDK_OUTOF_MEM,
    CRVIDEOSDK_INNER_ERR, //int_err
    CRVIDEOSDK_MISMATCHCLIENTVER,
    CRVIDEOSDK_PARAM_ERR,
    CRVIDEOSDK_ERR_DATA,
    CRVIDEOSDK_ANCTPSWD_ERR,
    CRVIDEOSDK_SERVER_EXCEPTION,   //server_err
    CRVIDEOSDK_LOGINSTATE_ERROR, //login_err
    CRVIDEOSDK_KICKOUT_BY_RELOGIN, //login_err
    CRVIDEOSDK_NOT_INIT,
    CRVIDEOSDK_NOT_LOGIN,
    CRVIDEOSDK_BASE64_COV_ERR,
    CRVIDEOSDK_CUSTOMAUTH_NOINFO,
    CRVIDEOSDK_CUSTOMAUTH_NOTSUPPORT,
    CRVIDEOSDK_CUSTOMAUTH_EXCEPTION,
    CRVIDEOSDK_CUSTOMAUTH_FAILED,// custom auth failed
    CRVIDEOSDK_TOKEN_TIMEOUT, //region token err begin
    CRVIDEOSDK_TOKEN_AUTHINFOERR,
    CRVIDEOSDK_TOKEN_APPIDNOTEXIST,
    CRVIDEOSDK_TOKEN_AUTH_FAILED,    //region token err end
    CRVIDEOSDK_TOKEN_NOTTOKENTYPE,
    CRVIDEOSDK_API_NO_PERMISSION,
    CRVIDEOSDK_ACCOUNT_EXPIRED,
    /**
     * Starts the next range at 200, so CRVIDEOSDK_DATADECRYPT_ERR becomes 212. Inserting a
     * constant anywhere in a range shifts every later code in that range up by one.
     */
    CRVIDEOSDK_NETWORK_INITFAILED(200),            //region network err begin
    CRVIDEOSDK_NO_SERVERINFO,
    CRVIDEOSDK_NOSERVER_RSP,
    CRVIDEOSDK_CREATE_CONN_FAILED,
    CRVIDEOSDK_SOCKETEXCEPTION,
    CRVIDEOSDK_SOCKETTIMEOUT,
    CRVIDEOSDK_FORCEDCLOSECONNECTION,
    CRVIDEOSDK_CONNECTIONLOST,
    CRVIDEOSDK_VOICEENG_INITFAILED,
    CRVIDEOSDK_SSL_ERR,
    CRVIDEOSDK_RSPDAT_ERR,
    CRVIDEOSDK_DATAENCRYPT_ERR,
    CRVIDEOSDK_DATADECRYPT_ERR,    //region network err end
    /**
     * Range 400 to 404.
     */
    CRVIDEOSDK_QUE_ID_INVALID(400),   //region que err begin
    CRVIDEOSDK_QUE_NOUSER,
    CRVIDEOSDK_QUE_USER_CANCELLED,
    CRVIDEOSDK_QUE_SERVICE_NOT_START,
    CRVIDEOSDK_ALREADY_OTHERQUE, //region que err end
    /**
     * Range 600 to 606, ending at CRVIDEOSDK_ERR_REFUSE.
     */
    CRVIDEOSDK_INVALID_CALLID(600), //region call err begin
    CRVIDEOSDK_ERR_CALL_EXIST,
    CRVIDEOSDK_ERR_BUSY,
    CRVIDEOSDK_ERR_OFFLINE,
    CRVIDEOSDK_ERR_NOANSWER,
    CRVIDEOSDK_ERR_USER_NOT_FOUND,
    CRVIDEOSDK_ERR_REFUSE, //region call err end
    /**
     * Range 800 to 816, ending at CRVIDEOSDK_MIC_OPENTOOMUCH.
     */
    CRVIDEOSDK_MEETNOTEXIST(800),//region meeting err begin
    CRVIDEOSDK_AUTHERROR,
    CRVIDEOSDK_MEMBEROVERFLOWERROR,
    CRVIDEOSDK_RESOURCEALLOCATEERROR,
    CRVIDEOSDK_MEETROOMLOCKED,
    CRVIDEOSDK_BALANCELESSERROR,
    CRVIDEOSDK_SEVICE_NOTENABLED,
    CRVIDEOSDK_ALREADYINMEETING,
    CRVIDEOSDK_MIC_NORIGHT,
    CRVIDEOSDK_MIC_BEING_USED,
    CRVIDEOSDK_MIC_UNKNOWERR,
    CRVIDEOSDK_SPK_NORIGHT,
    CRVIDEOSDK_SPK_BEING_USED,
    CRVIDEOSDK_SPK_UNKNOWERR,
    CRVIDEOSDK_PIC_ISNULL,
    CRVIDEOSDK_DEV_NOTEXIST,
    CRVIDEOSDK_MIC_OPENTOOMUCH,//region meeting err end
    /**
     * Range 900 to 908.
     */
    CRVIDEOSDK_CATCH_SCREEN_ERR(900),
    CRVIDEOSDK_RECORD_MAX,
    CRVIDEOSDK_RECORD_NO_DISK,
    CRVIDEOSDK_RECORD_SIZE_ERR,
    CRVIDEOSDK_CFG_RESTRICTED,
    CRVIDEOSDK_FILE_ERR,
    CRVIDEOSDK_RECORDSTARTED,
    CRVIDEOSDK_NOMORE_MCU,
    CRVIDEOSDK_SVRRECORD_SPACE_FULL,
    /**
     * Codes 1000 and 1001.
     */
    CRVIDEOSDK_SENDFAIL(1000), //region webcast err begin
    CRVIDEOSDK_CONTAIN_SENSITIVEWORDS, //region webcast err end
    /**
     * Range 1100 to 1104.
     */
    CRVIDEOSDK_SENDCMD_LARGE(1100),     //region data send err begin
    CRVIDEOSDK_SENDBUFFER_LARGE,
    CRVIDEOSDK_SENDDATA_TARGETINVALID,
    CRVIDEOSDK_SENDFILE_FILEINERROR,
    CRVIDEOSDK_TRANSID_INVALID, //region data send err end
    /**
     * Range 1200 to 1203.
     */
    CRVIDEOSDK_RECORDFILE_STATE_ERR(1200), //begin
    CRVIDEOSDK_RECORDFILE_NOT_EXIST,
    CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED,
    CRVIDEOSDK_RECORDFILE_DEL_FAILED,//end
    /**
     * Codes 1300 to 1302.
     */
    CRVIDEOSDK_IPCAM_URLERR(1300),
    CRVIDEOSDK_IPCAM_ALREADYEXIST,
    CRVIDEOSDK_IPCAM_TOOMANYCAM,
    /**
     * Codes 1400 to 1405.
     */
    CRVIDEOSDK_FILE_NOT_EXIST(1400),
    CRVIDEOSDK_FILE_READ_ERR,
    CRVIDEOSDK_FILE_WRITE_ERR,
    CRVIDEOSDK_FILE_ALREADY_EXIST,
    CRVIDEOSDK_FILE_OPERATOR_ERR,
    CRVIDEOSDK_FILE_SIZE_UNSUPPORT,
    /**
     * Codes 1500 to 1507; this range holds the last constant, so the counter ends at 1508.
     */
    CRVIDEOSDK_NETDISK_NOT_EXIST(1500),
    CRVIDEOSDK_NETDISK_PERMISSIONDENIED,
    CRVIDEOSDK_NETDISK_INVALIDFILENAME,
    CRVIDEOSDK_NETDISK_FILEALREADYEXISTS,
    CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS,
    CRVIDEOSDK_NETDISK_FILENOTTRANSFORM,
    CRVIDEOSDK_NETDISK_TRANSFORMFAILED,
    CRVIDEOSDK_NETDISK_NOSPACE;

    private int value;

    private CRVIDEOSDK_ERR_DEF(int value) {
        this.value = value;
        CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF = value + 1;
    }

    /**
     * Reads the counter left by the previous constant and post-increments it for the next one.
     */
    private CRVIDEOSDK_ERR_DEF(){
        this.value = CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF++;
    }
    
    public int value() {
        return this.value;
    }

    private int CRVIDEOSDK_ERR_DEF_value() {
        return this.value();
    }

    /**
     * For example, valueOf(203) finds CRVIDEOSDK_CREATE_CONN_FAILED, while valueOf(50) or
     * valueOf(-1) finds nothing and gives CRVIDEOSDK_UNKNOWERR (1), not CRVIDEOSDK_NOERR.
     */
    public static CRVIDEOSDK_ERR_DEF valueOf(int value) {
        CRVIDEOSDK_ERR_DEF tmp = CRVIDEOSDK_UNKNOWERR;
        for (CRVIDEOSDK_ERR_DEF val : CRVIDEOSDK_ERR_DEF.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
