/*
 * Whiteboard background kinds coded by ordinal, 0 to 3.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum WB_BKIMG_TYPE {
	WB_BKIMG_NULL, //空白网页
	WB_BKIMG_EMF, //生成一张emf图片，填充到网页中
	WB_BKIMG_JPG, //白板的背景图片
	WB_BKIMG_HTML;//自定义html文件
	
	public int value() {
		return this.ordinal();
	}
	/**
	 * Any code outside 0..3 falls back to WB_BKIMG_NULL.
	 */
	protected static WB_BKIMG_TYPE valueOf(final int value) {
		WB_BKIMG_TYPE tmp = WB_BKIMG_NULL;
		WB_BKIMG_TYPE[] vals = WB_BKIMG_TYPE.values();
		for (WB_BKIMG_TYPE val : vals) {
			if (val.value() == value) {
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
