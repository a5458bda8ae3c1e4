/*
 * Lists three states coded by ordinal: CS_UPLOADING 0, CS_PENDING 1, CS_CONVERTING 2. For any
 * other code, valueOf falls back to CS_PENDING rather than the first constant.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum COVER_STATE {
    CS_UPLOADING,
    CS_PENDING,
    CS_CONVERTING;

    public int value() {
        return this.ordinal();
    }

    private int COVER_STATE_value() {
        return this.ordinal();
    }

    protected static COVER_STATE valueOf(int value) {
        COVER_STATE tmp = CS_PENDING;
        for (COVER_STATE val : COVER_STATE.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
