/*
 * Lists cloud mixer output states, numbered through the shared counter in CREnumHelper.
 * CLOUDMO_STARTED is 0 and each later constant takes the next number, so CLOUDMO_UPLOADFAIL is 6.
 * valueOf returns CLOUDMO_STARTED for any code it doesn't find.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CLOUDMIXER_OUTPUT_STATE {
	CLOUDMO_STARTED(0),
	CLOUDMO_RUNNING,
	CLOUDMO_STOPPED,
	CLOUDMO_FAIL,
    CLOUDMO_UPLOADING,//only used in NATIVEFILE mode
    CLOUDMO_UPLOADED, //only used in NATIVEFILE mode
    CLOUDMO_UPLOADFAIL; //only used in NATIVEFILE mode

    private int value;

    private CLOUDMIXER_OUTPUT_STATE(int value) {
        this.value = value;
        // Sets the counter to one past the explicit value. Constants are built in declaration
        // order, so this runs before any later constant's no-argument constructor reads the
        // counter.
        CREnumHelper.CLOUDMIXER_OUTPUT_STATE_BUFF = value + 1;
    }

    private CLOUDMIXER_OUTPUT_STATE(){
        this.value = CREnumHelper.CLOUDMIXER_OUTPUT_STATE_BUFF++;
    }
    
    public int value() {
        return this.value;
    }

    protected static CLOUDMIXER_OUTPUT_STATE valueOf(int value) {
        CLOUDMIXER_OUTPUT_STATE tmp = CLOUDMO_STARTED;
        for (CLOUDMIXER_OUTPUT_STATE val : CLOUDMIXER_OUTPUT_STATE.values()) {
            if (val.value() == value) {
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
