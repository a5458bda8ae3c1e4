/*
 * Reports a mixer output's state, duration, file size and error code. The constructor starts it at
 * OUTPUT_NONE with no error and zero counts. Private accessors take state and error in as enums
 * and return them as int codes.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.annotation.SuppressLint;

/**
 * Mixer录屏全局状态
 */
@SuppressLint("DefaultLocale")
public class MixerOutputInfo {
	/**
	 * 录制状态
	 */
	public MIXER_OUTPUT_STATE state;
	/**
	 * 录制时长
	 */
	public long               duration;
	/**
	 * 录制文件大小
	 */
	public long               fileSize;
	/**
	 * 录制出错时的错误码
	 */
	public CRVIDEOSDK_ERR_DEF errCode;

	public MixerOutputInfo() {
		this.state = MIXER_OUTPUT_STATE.OUTPUT_NONE;
		this.duration = 0;
		this.fileSize = 0;
		this.errCode = CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
	}

	private int MixerOutputInfo_getState() { return this.state.value();}
	private void MixerOutputInfo_setState(MIXER_OUTPUT_STATE state) { this.state = state;}
	private long MixerOutputInfo_getDuration() { return this.duration;}
	private void MixerOutputInfo_setDuration(long duration) { this.duration = duration;}
	private long MixerOutputInfo_getFileSize() { return this.fileSize;}
	private void MixerOutputInfo_setFileSize(long fileSize) { this.fileSize = fileSize;}
	private int MixerOutputInfo_getErrCode() { return this.errCode.value();}
	private void MixerOutputInfo_setErrCode(CRVIDEOSDK_ERR_DEF errCode) { this.errCode = errCode;}

	@Override
	public String toString() {
		// Calls toString on both state and errCode, so neither may be null here.
		return String.format("MixerOutputInfo[state:%s errCode:%s duration:%d fileSize:%d]",
				state.toString(), errCode.toString(), duration, fileSize);
	}
}
