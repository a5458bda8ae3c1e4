/*
 * Lists three media states coded by ordinal, MEDIA_START 0 to MEDIA_STOP 2; valueOf returns
 * MEDIA_STOP for any other code, such as 5.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MEDIA_STATE {
    MEDIA_START,
    MEDIA_PAUSE,
    MEDIA_STOP;

    public int value() {
        return this.ordinal();
    }

    private int MEDIA_STATE_value() {
        return this.ordinal();
    }

    protected static MEDIA_STATE valueOf(int value) {
        MEDIA_STATE tmp = MEDIA_STOP;
        for (MEDIA_STATE val : MEDIA_STATE.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
