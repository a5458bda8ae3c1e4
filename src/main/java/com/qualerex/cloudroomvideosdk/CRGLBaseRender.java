/*
 * Abstract base for GL video renderers. It holds the frame format, surface size and background
 * colour as state shared with subclasses, and subclasses implement frame upload, show-rect
 * calculation, render requests, clearing and teardown. onSurfaceChanged stores the new size, and
 * setBGColor turns a packed colour into 0–1 channel floats.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.SizeF;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

@SuppressLint("DefaultLocale")
abstract class CRGLBaseRender {

	private static final String CLASS_NAME = "CRGLBaseRender";
	protected String TAG = CLASS_NAME;
	protected static final int NULL_VALUE = -1;

	//原始帧格式
	protected VIDEO_FORMAT mFormat = VIDEO_FORMAT.VFMT_UNKNOW;
	//窗口宽
	protected int mSurfaceWidth = 0;
	//窗口高
	protected int mSurfaceHeight = 0;
	//背景色
	protected float mBGColorRed = 0, mBGColorGreen = 0, mBGColorBlue = 0, mBGColorAlpha = 1;
	
	abstract protected void updateShowRect(SizeF frameSize, RectF dstRect, float scaling, RectF srcSurfaceRect);
	abstract protected void updateFrame(RawFrame frame, SurfaceTexture surfaceTexture);
	abstract protected void requestRender();
	abstract protected void clearRender();
	
	abstract protected void destroyRender();
	
	public CRGLBaseRender(){
		//这个类必需由子类继承
	}
	
	/**
	 * Only when a size was already set (both above zero) does a change trigger the two
	 * requestRender calls; the first call just records the size.
	 */
	void onSurfaceChanged(int width, int height) {
		boolean bForce = false;
		if (mSurfaceHeight > 0 && mSurfaceWidth > 0) {
            bForce = true;
        }
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		if (bForce) {
            requestRender();
            requestRender();
        }
	}
	
	void updateLogTag(String method){
		// For example, "Local" gives the tag "Local-Render".
		TAG = String.format("%s-Render", method);
	}
	
	void setBGColor(int BGColor){
		// Example: 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha 128/255 ≈ 0.502.
		mBGColorRed = Color.red(BGColor) / 255f;
		mBGColorGreen = Color.green(BGColor) / 255f;
		mBGColorBlue = Color.blue(BGColor) / 255f;
		mBGColorAlpha = Color.alpha(BGColor) / 255f;
	}
}
