/*
 * Lists the two mixer output kinds, MIXOT_FILE coded 0 and MIXOT_LIVE coded 1 by ordinal; valueOf
 * returns MIXOT_FILE for any code other than 1.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_OUTPUT_TYPE {
    MIXOT_FILE,//Normal recordFile
    MIXOT_LIVE; //MIX result to server

    public int value() {
        return this.ordinal();
    }

    private int MEDIA_STATE_value() {
        return this.ordinal();
    }

    protected static MIXER_OUTPUT_TYPE valueOf(int value) {
        MIXER_OUTPUT_TYPE tmp = MIXOT_FILE;
        for (MIXER_OUTPUT_TYPE val : MIXER_OUTPUT_TYPE.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
