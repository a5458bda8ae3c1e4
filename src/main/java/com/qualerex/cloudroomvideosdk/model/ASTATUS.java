/*
 * Names six status values whose integer code is the ordinal, AUNKNOWN 0 through AACCEPTING 5; the
 * private int lookup scans values() and returns AUNKNOWN for any code outside 0 to 5.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum ASTATUS {
    AUNKNOWN,
    ANULL,        //open failed
    ACLOSE,
    AOPEN,
    AOPENING,
    AACCEPTING;

    public int value() {
        return this.ordinal();
    }

    private int ASTATUS_value() {
        return this.value();
    }

    private static ASTATUS valueOf(int value) {
        ASTATUS tmp = AUNKNOWN;
        for (ASTATUS val : ASTATUS.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
