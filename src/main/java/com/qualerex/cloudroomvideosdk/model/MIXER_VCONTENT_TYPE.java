/*
 * Lists the mixer content types. Each type has a fixed int code, and value returns that code
 * instead of the ordinal; valueOf maps codes back to types.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 录屏内容类型
 */
public enum MIXER_VCONTENT_TYPE {
	/** 视频 */
	MIXVTP_VIDEO(0),
	/** 图片 */
	MIXVTP_PIC(1),
	/** 共享桌面 */
	MIXVTP_SCREEN(2),
	/** 媒体文档 */
	MIXVTP_MEDIA(3),
	/** 当前时间 */
	@Deprecated
	MIXVTP_TIMESTAMP(4),
	/** 远程桌面窗口 */
	MIXVTP_REMOTE_SCREEN(5),
	/** 白板 */
	MIXVTP_WBOARD(6),
	/** html文本 */
	@Deprecated
	MIXVTP_HTMLTEXT(7),
	/** 文本 */
	MIXVTP_TEXT(10);

	private int value = 0;
	public int   value() {
		return value;
	}

	MIXER_VCONTENT_TYPE(int val){
		this.value = val;
	}

	/**
	 * A code with no match, such as 8, yields MIXVTP_VIDEO; the code 10 yields MIXVTP_TEXT even
	 * though its ordinal is 8.
	 */
	static MIXER_VCONTENT_TYPE valueOf(int value) {
		MIXER_VCONTENT_TYPE tmp = MIXVTP_VIDEO;
		for(MIXER_VCONTENT_TYPE val : values()){
			if(val.value() == value){
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
