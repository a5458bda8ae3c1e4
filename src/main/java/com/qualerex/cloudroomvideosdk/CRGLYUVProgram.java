/*
 * Renders YUV420P frames with OpenGL ES. updateFrame splits one planar byte array into a full-size
 * Y plane followed by quarter-size U and V planes, and uploads each plane to its own luminance
 * texture. onDraw points the three samplers at texture units 0 to 2 and draws a four-vertex strip,
 * whose fragment shader converts to RGB. The textures are reallocated only when the frame size
 * changes.
 */
package com.qualerex.cloudroomvideosdk;

import android.opengl.GLES20;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;

/**
 * OpenGLES YUV420P渲染program：Y、U、V三个平面各为一张亮度纹理，在片段shader中转换为RGB
 */
final class CRGLYUVProgram extends CRGLProgram {

	/**
	 * 纹理数量
	 */
	private static final int TEXTURE_NUM = 3;

	/**
	 * Worked example: a Y texel of 0.0625 with U and V at 0.5 gives y = 0 and u = v = 0, so the
	 * output is black (0, 0, 0).
	 */
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
					+ "varying vec2 vTextureCoord;\n"
					+ "uniform sampler2D s_textureY;\n"
					+ "uniform sampler2D s_textureU;\n"
					+ "uniform sampler2D s_textureV;\n"
					+ "void main() {\n"
					+ "  float y = 1.164 * (texture2D(s_textureY, vTextureCoord).r - 0.0625);\n"
					+ "  float u = texture2D(s_textureU, vTextureCoord).r - 0.5;\n"
					+ "  float v = texture2D(s_textureV, vTextureCoord).r - 0.5;\n"
					+ "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
					+ "}";

	/**
	 * The order matches both mTextureIds and the unit index i used in onDraw, so Y, U and V must
	 * stay in this sequence.
	 */
	private static final String[] SAMPLERS = {"s_textureY", "s_textureU", "s_textureV"};

	CRGLYUVProgram() {
		super(TEXTURE_NUM, FRAGMENT_SHADER);
	}

	@Override
	protected void onDraw() {
		// 纹理单元i对应updateFrame上传时的GL_TEXTURE0 + i
		for (int i = 0; i < TEXTURE_NUM; i++) {
			// The uniform locations are looked up again on every draw rather than cached.
			GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, SAMPLERS[i]), i);
		}
		checkGlError("glUniform1i samplers");
		// 画图形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	@Override
	protected void updateFrame(RawFrame frame) {
		if ((frame == null) || (frame.dat == null) || (mTextureIds == null)) {
			return;
		}
		super.updateFrame(frame);

		int w = frame.frameWidth, h = frame.frameHeight;
		// Example: 640x480 gives ySize 307200 and uvSize 320*240 = 76800, so at least 460800 bytes
		// are needed, with U starting at 307200 and V at 384000. Odd sizes round the chroma planes
		// down.
		int ySize = w * h, uvSize = (w / 2) * (h / 2);
		// Short buffers are dropped, keeping the previous textures.
		if (ySize <= 0 || frame.dat.length < ySize + 2 * uvSize) {
			return;
		}

		// 行宽不一定是4的倍数，按字节对齐读取
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		// The textures are (re)allocated only when the frame size changes.
		if (w != frameWidth || h != frameHeight) {
			setFrameSize(w, h);
			setupTexture(GLES20.GL_TEXTURE0, mTextureIds[0], GLES20.GL_LUMINANCE, w, h);
			setupTexture(GLES20.GL_TEXTURE1, mTextureIds[1], GLES20.GL_LUMINANCE, w / 2, h / 2);
			setupTexture(GLES20.GL_TEXTURE2, mTextureIds[2], GLES20.GL_LUMINANCE, w / 2, h / 2);
		}
		// wrap(array, offset, length) sets the position to the plane's offset, and slice() turns
		// that offset into index 0 of the buffer that is uploaded.
		updateTexture(GLES20.GL_TEXTURE0, mTextureIds[0], ByteBuffer.wrap(frame.dat, 0, ySize).slice(),
				GLES20.GL_LUMINANCE, w, h);
		updateTexture(GLES20.GL_TEXTURE1, mTextureIds[1], ByteBuffer.wrap(frame.dat, ySize, uvSize).slice(),
				GLES20.GL_LUMINANCE, w / 2, h / 2);
		updateTexture(GLES20.GL_TEXTURE2, mTextureIds[2], ByteBuffer.wrap(frame.dat, ySize + uvSize, uvSize).slice(),
				GLES20.GL_LUMINANCE, w / 2, h / 2);
	}

	@Override
	protected VIDEO_FORMAT getFormat() {
		return VIDEO_FORMAT.VFMT_YUV420P;
	}
}
