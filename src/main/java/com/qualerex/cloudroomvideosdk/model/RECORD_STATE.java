/*
 * Lists local recording states, from idle through stopping, coded by ordinal.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 本地录制状态
 */
public enum RECORD_STATE {
    /** 空闲，可以开始录制 */
    NO_RECORD,
    /** 启动中 */
    STARTING,
    /** 录制中 */
    RECORDING,
    /** 已暂停 */
    PAUSED,
    /** 停止中 */
    STOPPING;

    public int   value() { return this.ordinal();}
    private int SVR_RECORD_STATE_value() { return value();}
    /**
     * Scans all constants for a matching ordinal; an unmatched code, such as -1 or 5, yields
     * NO_RECORD.
     */
    static private RECORD_STATE valueOf(int value) {
        RECORD_STATE tmp = NO_RECORD;
        for(RECORD_STATE val : values()){
            if(val.value() == value){
                tmp = val;
                break;
            }
        }
        return tmp;
    }
}
