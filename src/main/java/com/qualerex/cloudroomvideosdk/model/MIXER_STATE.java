/*
 * Enumerates the mixer recording states, coded by ordinal. valueOf maps an int code back to a
 * state and falls back to MIXER_NULL when no state matches.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 录屏状态
 */
public enum MIXER_STATE {
	/** 空闲，可以开始录制 */
	MIXER_NULL,
	/** 启动中 */
	MIXER_STARTING,
	/** 录制中 */
	MIXER_RUNNING,
	/** 已暂停 */
	MIXER_PAUSED,
	/** 停止中 */
	MIXER_STOPPING;

	public int   value() { return this.ordinal();}
	static protected MIXER_STATE valueOf(int value) {
		MIXER_STATE tmp = MIXER_NULL;
		for(MIXER_STATE val : values()){
			if(val.value() == value){
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
