/*
 * Lists mixer output states and gives each an int code through the shared counter in CREnumHelper;
 * valueOf maps a code back and returns OUTPUT_NONE for any code it doesn't find.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * Starts at -1 and counts up through its counter: OUTPUT_CREATED is 0 and OUTPUT_ERR is 3.
 */
public enum MIXER_OUTPUT_STATE {
    OUTPUT_NONE(-1),
    OUTPUT_CREATED,
    OUTPUT_WRITING,
    OUTPUT_CLOSED,
    OUTPUT_ERR;

    private int value;

    private MIXER_OUTPUT_STATE(int value) {
        this.value = value;
        // -1 + 1 leaves the counter at 0 for the next constant. Constants are built in declaration
        // order, so this runs before any no-argument constructor reads the counter.
        CREnumHelper.MIXER_OUTPUT_STATE_BUFF = value + 1;
    }

    private MIXER_OUTPUT_STATE(){
        this.value = CREnumHelper.MIXER_OUTPUT_STATE_BUFF++;
    }

    public int value() {
        return this.value;
    }

    protected static MIXER_OUTPUT_STATE valueOf(int value) {
        MIXER_OUTPUT_STATE tmp = OUTPUT_NONE;
        for (MIXER_OUTPUT_STATE val : MIXER_OUTPUT_STATE.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
