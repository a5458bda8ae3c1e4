package com.qualerex.cloudroomvideosdk.model;

import java.util.HashMap;

/**
 *<p>
 *Description: SdkInitDat contains informations to initiate the SDK.
 *</p>
 */

public class SdkInitDat {
	@Deprecated
	public String oemID = ""; //如果授权用的是oem，需要填
	/**
	 * Null by default, so it must be set before use.
	 */
	public String sdkDatSavePath = null;  // path where the SDK saves its data files.
	public boolean showSDKLogConsole = false; // System.out
	public boolean noCall = false; //不使用call/answer/reject
	public boolean noQueue = false;  //不使用排队
	public boolean noMediaDatToSvr = false;	//为true则media数据不上报到服务器
	/**
	 * 60 * 1000 = 60000 ms, one minute.
	 */
	public int timeOut = 60 * 1000; //超时时间(ms)
	public String datEncType = "1"; //数据编码类型，默认为"1"
	/**
	 * Extra key/value settings; a new empty map per instance.
	 */
	public HashMap<String, String> params = new HashMap<String, String>();	//extra params
}
