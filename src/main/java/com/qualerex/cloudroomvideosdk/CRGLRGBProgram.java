/*
 * Renders 32-bit frames through one texture, with the fragment shader sampling that texture at the
 * interpolated coordinate. updateFrame drops frames that are empty or too short. It reallocates
 * the texture when the frame size changes and uploads the bytes as BGRA into texture unit 0.
 * onDraw points the sampler at unit 0 and draws a four-vertex strip. getFormat reports the ARGB32
 * format.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;

/**
 * OpenGLES ARGB渲染program
 */
final class CRGLRGBProgram extends CRGLProgram {
	
	/**
	 * 纹理数量
	 */
	private static final int TEXTURE_NUM = 1;
	
	private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D s_texture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(s_texture, vTextureCoord);\n"
                    + "}";
	
	/**
	 * 构造函数，初始化纹理数和fragmetn_shader
	 */
	CRGLRGBProgram() {
		super(TEXTURE_NUM, FRAGMENT_SHADER);
		
	}

	@Override
	protected void onDraw() {
		int textureHandle = GLES20.glGetUniformLocation(mProgram, "s_texture");
		checkGlError("glGetUniformLocation s_texture");
		// Unit 0 matches the GL_TEXTURE0 that updateFrame uploads into.
		GLES20.glUniform1i(textureHandle, 0);
		// 画图形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	protected void updateFrame(RawFrame frame) {
		// Null or empty frames return before the base updateFrame runs.
		if ((frame == null) || (frame.dat == null) || 
			(frame.dat.length < 1)) {
          return;
      	}
		
		super.updateFrame(frame);
		
		int bufCount = 0;
		int lineWidth = 0, lineHeight = 0;
		
		// wrap gives a buffer backed by the frame's array without copying, and its limit is the
		// array length.
		ByteBuffer datBuf = ByteBuffer.wrap(frame.dat);
		bufCount = datBuf.limit();
		lineWidth = frame.frameWidth;
		lineHeight = frame.frameHeight;
		
		// Four bytes per pixel for the 32-bit format, so a 640x480 frame needs 1228800 bytes.
		int frameBytes = lineWidth * lineHeight * 4;
		
		// Example: a 640x480 frame with only 1000000 bytes is skipped here, leaving the texture
		// unchanged.
		if(bufCount < frameBytes){
			return;
		}
		
		// The texture is (re)allocated only when the frame size changes.
		if (lineWidth != frameWidth || lineHeight != frameHeight) {
			setFrameSize(lineWidth, lineHeight);
			setupTexture(GLES20.GL_TEXTURE0, mTextureIds[0], GLES11Ext.GL_BGRA, lineWidth, lineHeight);
		}
		
		// Runs for every accepted frame and overwrites the texture contents in BGRA order.
		updateTexture(GLES20.GL_TEXTURE0, mTextureIds[0], datBuf, 
				GLES11Ext.GL_BGRA, 
				lineWidth, lineHeight);
	}

	@Override
	protected VIDEO_FORMAT getFormat() {
		return VIDEO_FORMAT.VFMT_ARGB32;
	}
}
