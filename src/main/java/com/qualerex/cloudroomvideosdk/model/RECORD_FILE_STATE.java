/*
 * Tracks a recording file's upload progress, coded by ordinal. valueOf maps int codes back to
 * states, and an unmatched code falls to RFS_NoUpload.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 录制文件上传状态
 */
public enum RECORD_FILE_STATE {
	/** 没有上传 */
	RFS_NoUpload,
	/** 正在上传 */
	RFS_Uploading,
	/** 上传成功 */
	RFS_Uploaded,
	/** 上传失败 */
	RFS_UploadFail;

	public int   value() { return this.ordinal();}
	private int RECORD_FILE_STATE_value() { return value();}
	static protected RECORD_FILE_STATE valueOf(int value) {
		RECORD_FILE_STATE tmp = RFS_NoUpload;
		for(RECORD_FILE_STATE val : values()){
			if(val.value() == value){
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
