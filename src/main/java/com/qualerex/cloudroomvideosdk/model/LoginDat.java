package com.qualerex.cloudroomvideosdk.model;

/**
 * Log-in data for QualerexVideoMgr.login(LoginDat).
 */
public class LoginDat {
	/**
	 * All fields start as "", never null.
	 */
	public String authAcnt = "";     //授权账号
	public String authPswd = "";     //授权密码
	public String nickName = "";     //昵称
	public String privAcnt = "";     //用户名，登录用户的唯一标识
	public String privAuthCode = ""; //用户认证串
}
