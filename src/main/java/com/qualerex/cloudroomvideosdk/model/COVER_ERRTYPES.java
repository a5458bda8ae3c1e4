/*
 * Lists two error types coded by ordinal, TRANS_ERR 0 and COVER_ERR 1; valueOf gives TRANS_ERR for
 * any code other than 1.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum COVER_ERRTYPES {
    TRANS_ERR,//error
    COVER_ERR; //fail

    public int value() {
        return this.ordinal();
    }

    private int COVER_ERRTYPES_value() {
        return ordinal();
    }

    protected static COVER_ERRTYPES valueOf(int value) {
        COVER_ERRTYPES tmp = TRANS_ERR;
        for (COVER_ERRTYPES val : COVER_ERRTYPES.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
