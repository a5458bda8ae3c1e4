/*
 * Lists four drop reasons coded by ordinal 0 to 3; the private int lookup returns
 * CRVIDEOSDK_DROPPED_TIMEOUT (0) for any other code.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CRVIDEOSDK_MEETING_DROPPED_REASON {
    CRVIDEOSDK_DROPPED_TIMEOUT,
    CRVIDEOSDK_DROPPED_KICKOUT,
    CRVIDEOSDK_DROPPED_BALANCELESS,
    CRVIDEOSDK_DROPPED_TOKENINVALID;

    public int value() {
        return this.ordinal();
    }

    private static CRVIDEOSDK_MEETING_DROPPED_REASON valueOf(int value) {
        CRVIDEOSDK_MEETING_DROPPED_REASON tmp = CRVIDEOSDK_DROPPED_TIMEOUT;
        for (CRVIDEOSDK_MEETING_DROPPED_REASON val : CRVIDEOSDK_MEETING_DROPPED_REASON.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
