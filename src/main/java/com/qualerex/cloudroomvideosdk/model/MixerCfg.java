/*
 * Carries the mixer's encoding settings: frame rate, resolution, bit rate, QP and GOP. The
 * constructor sets the defaults, and private accessors read and write each value.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * Mixer录屏参数
 */
public class MixerCfg {
	private static final int DEFAULT_FPS = 15;   //默认帧率

	/**
	 * 录制帧率
	 */
	public int       frameRate;


	/**
	 * 录制分辨率
	 */
	public Size      dstResolution;
	/**
	 * 录制最大码率
	 */
	public int       bitRate;
	/**
	 * 编码时候压缩的QP
	 */
	public int       defaultQP;
	/**
	 * 编码的Gop参数
	 */
	public int       gop;

	/**
	 * Defaults are 15 fps, 864x480, a bit rate of 500000, QP 26, and a GOP of 15*15 = 225 frames.
	 */
	public MixerCfg() {
		this.frameRate = DEFAULT_FPS;
		this.dstResolution = new Size(864, 480);
		this.bitRate = 500*1000;
		this.defaultQP = 26;
		this.gop = DEFAULT_FPS*15;
	}

	private int MixerCfg_getFps() { return frameRate;}
	private void MixerCfg_setFps(int fps) { this.frameRate = fps;}
	private Size MixerCfg_getDstResolution() { return dstResolution;}
	private void MixerCfg_setDstResolution(Size dstResolution) { this.dstResolution = dstResolution;}
	private int MixerCfg_getMaxBPS() { return bitRate;}
	private void MixerCfg_setMaxBPS(int maxBPS) { this.bitRate = maxBPS;}
	private int MixerCfg_getDefaultQP() { return defaultQP;}
	private void MixerCfg_setDefaultQP(int defaultQP) { this.defaultQP = defaultQP;}
	/**
	 * A GOP of zero or less is replaced, and stored, as 15 times the current frame rate; for
	 * example, a frame rate of 20 gives 300.
	 */
	private int MixerCfg_getGop() {
		if(this.gop <=0){
			this.gop = this.frameRate*15;
		}

		return this.gop;
	}
	private void MixerCfg_setGop(int gop) { this.gop = gop;}
}
