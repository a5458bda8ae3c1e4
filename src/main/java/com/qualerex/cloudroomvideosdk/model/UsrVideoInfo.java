package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: UserVideoInfo contains all the informations of user's camera view.<br/>
 *</p>
 *
 */

public class UsrVideoInfo extends UsrVideoId {
    public String videoName = "";	//视频显示名称 
    public String devID = "";
    public boolean isDisabled = false;	//false=可用,true=不可用
    public boolean isIPCamera = false;	//是否是ipcamera
    public boolean isCustomCamera = false;	//是否为由上层传入的自定义摄像头
    public boolean isScreenCamera = false;	//是否为桌面摄像头

}
