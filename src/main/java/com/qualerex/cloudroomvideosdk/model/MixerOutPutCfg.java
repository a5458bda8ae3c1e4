/*
 * Describes where a mixer recording goes: output type, local file name, encryption mode, upload
 * timing, server path, live address and retry count. The constructor gives every field a default,
 * and private accessors move the values, with the type crossing as an int code.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MixerOutPutCfg {
	/**
	 * 录制输出类型
	 */
	public MIXER_OUTPUT_TYPE type;
	/**
	 * 输出的文件名
	 */
	public String             fileName;

	/** 文件是否要加密，加密的文件使用播放器无法播放
	 * 0:不加密， 1:密码为会议码， 2:密码为录制码*/
	public int                encryptType;
	/**
	 * true:直接上传至服务器，跟录制同步。 false: 录制完成后再切割文件上传至服务器。
	 */
	public boolean            isUploadOnRecording;
	/**
	 * 服务器保存录制文件的路径及文件名
	 */
	public String             serverPathFileName;

	/** 允许重试的次数，0: 不重试 */
	public int                errRetryTimes;

	/**
	 * Defaults are file output, empty names and live address, no encryption, upload after
	 * recording, and 3 retries.
	 */
	public MixerOutPutCfg() {
		this.type = MIXER_OUTPUT_TYPE.MIXOT_FILE;
		this.fileName = "";
		this.encryptType = 0;
		this.isUploadOnRecording = false;
		this.serverPathFileName = "";
		this.liveUrl = "";
		this.errRetryTimes = 3;
	}

	/**
	 * Converts between the enum and its int code; the getter needs a non-null type.
	 */
	private int OutPutCfg_getType() { return this.type.value();}
	private void OutPutCfg_setType(int type) { this.type = MIXER_OUTPUT_TYPE.valueOf(type);}
	private String OutPutCfg_getFileName() { return this.fileName;}
	private void OutPutCfg_setFileName(String fileName) { this.fileName = fileName;}
	private int OutPutCfg_getEncryptType() { return this.encryptType;}
	private void OutPutCfg_setEncryptType(int encryptType) { this.encryptType = encryptType;}
	private boolean OutPutCfg_isUploadOnRecording() { return this.isUploadOnRecording;}
	private void OutPutCfg_setUploadOnRecording(boolean isUploadOnRecording) { this.isUploadOnRecording = isUploadOnRecording;}
	private String OutPutCfg_getServerPathFileName() { return this.serverPathFileName;}
	private void OutPutCfg_setServerPathFileName(String serverPathFileName) { this.serverPathFileName = serverPathFileName;}
	/**
	 * 直播地址
	 */
	public String             liveUrl;
	private String OutPutCfg_getLiveUrl() { return this.liveUrl;}
	private void OutPutCfg_setLiveUrl(String liveUrl) { this.liveUrl = liveUrl;}

	private int OutPutCfg_getErrRetryTimes() {
		return this.errRetryTimes;
	}
	private void OutPutCfg_setErrRetryTimes(int errRetryTimes) {
		this.errRetryTimes = errRetryTimes;
	}
}
