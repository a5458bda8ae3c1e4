/*
 * Lists five invitation states coded by ordinal, IS_RINGING 0 to IS_HUNGUP 4; the private int
 * lookup returns IS_HUNGUP, the last one, for any code outside that range.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum INVITE_STATUS {
    IS_RINGING,
    IS_ACCEPTED,
    IS_DECLINED,
    IS_NORESPONSE,
	IS_HUNGUP;

    public int value() {
        return this.ordinal();
    }

    private int INVITE_STATUS_value() {
        return this.value();
    }

    private static INVITE_STATUS valueOf(int value) {
        INVITE_STATUS tmp = IS_HUNGUP;
        for (INVITE_STATUS val : INVITE_STATUS.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
