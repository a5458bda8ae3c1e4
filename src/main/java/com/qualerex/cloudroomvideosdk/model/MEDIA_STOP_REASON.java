/*
 * Lists six stop reasons coded by ordinal from MEDIA_CLOSE 0 to MEDIA_EXCEPTION 5; the private int
 * lookup returns MEDIA_CLOSE for any code outside that range.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MEDIA_STOP_REASON {
    MEDIA_CLOSE,
    MEDIA_FINI,//file reach the end
    MEDIA_FILEOPEN_ERR,
    MEDIA_FORMAT_ERR,
    MEDIA_UNSUPPORT,
    MEDIA_EXCEPTION;

    public int value() {
        return this.ordinal();
    }

    private int MEDIA_STOP_REASON_value() {
        return this.value();
    }

    private static MEDIA_STOP_REASON valueOf(int value) {
        MEDIA_STOP_REASON tmp = MEDIA_CLOSE;
        for (MEDIA_STOP_REASON val : MEDIA_STOP_REASON.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
