package com.qualerex.cloudroomvideosdk.model;

/**
 *<p>
 *Description: Local video image special effects. Including : mirror, rotation, denoise and etc.<br/>
 *</p>
 *
 */

public class VideoEffects {
	/**
	 * mirror and degree start at -1, apart from 0, while the boolean effects start off.
	 */
	public boolean denoise = false; // video denoise: on | off. OFF by default.
	public boolean upsideDown =false; //图像倒置，如倒置摄像头
	public int mirror = -1; //图像镜像反转左右反转
	public int degree= -1 ;//图像旋转角度
}
