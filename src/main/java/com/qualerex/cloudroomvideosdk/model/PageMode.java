/*
 * Chooses whether output is written as one whole page or split into several, coded by ordinal. An
 * unknown code maps to PageModeFullPage.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 切割文件方式
 */
public enum PageMode {
	/** 整页输出 */
	PageModeFullPage(0),
	/** 分多页输出 */
	PageModeMutilPage(1);

	private int value;
	PageMode(int value) {
		this.value = value;
	}
	/**
	 * The ordinal matches the constructor code for both constants.
	 */
	public int   value() { return this.ordinal();}
	private int PageMode_value() { return value();}
	static private PageMode valueOf(int value) {
		PageMode tmp = PageModeFullPage;
		for(PageMode val : values()){
			if(val.value() == value){
				tmp = val;
				break;
			}
		}
		return tmp;
	}
}
