/*
 * Decodes H.264 packets with a platform MediaCodec decoder that renders straight onto a Surface
 * wrapping the base class's SurfaceTexture. onUpdateRenderFrame queues incoming packets, and
 * onRendererSurface takes one packet per call, reconfigures the decoder when the frame size
 * changes, feeds the packet in and drains decoded output to the surface. onRenderCreate must run
 * first so that the surface and codec exist. onRenderDestroy releases both and resets the stored
 * size, so the next frame forces a fresh configuration.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * H264解码类
 * 
 * */
@SuppressLint({ "DefaultLocale", "NewApi" })
class CRGLH264Render extends CRGLBaseRender {
	private final static String MIME = "video/avc";
	private final static String TAG = "CRH264FrameRender";
	
	// A value of -1 means the decoder is unconfigured, so any real frame size differs and triggers
	// configureMediaCodec.
	private int mVideoWidth = -1;
	private int mVideoHeight = -1;
	// Timestamp of the first frame after each (re)configuration; presentation times are measured
	// from it.
	private long firstFrameTime = -1;

	class Frame {
		byte[] dataBytes = null;
		int width = -1;
		int height = -1;
		VIDEO_FORMAT fmt = VIDEO_FORMAT.VFMT_UNKNOW;
		boolean bIFrame = false;
		long frameTime = 0;
	}

	// Pending packets, appended by onUpdateRenderFrame and taken one per onRendererSurface call.
	private LinkedList<Frame> mFrames = new LinkedList<Frame>();
	private Surface mSurface = null;
	private MediaCodec mMediaCodec = null;

	public CRGLH264Render(VIDEO_FORMAT fmt, SurfaceTexture surface) {
		super(fmt, surface);
	}

	@Override
	/// 获得一帧数据，并渲染
	protected final void onRendererSurface() {
		if (mSurface == null || mSurfaceTexture == null) {
			return;
		}

		final Frame frame = mFrames.pollFirst();
		if (frame == null || 
			frame.width <= 0 || frame.height <= 0 ||
			frame.dataBytes == null || frame.dataBytes.length <= 0) {
			return;
		}

		if (mVideoWidth != frame.width || mVideoHeight != frame.height) {
			if (!configureMediaCodec(frame.width, frame.height))
				return;
			// A new configuration restarts presentation times at zero.
			firstFrameTime = frame.frameTime;
		}

		try {
			// A zero timeout drains output that is already decoded without blocking, before new
			// input is fed.
			dequeueAndRenderOutputBuffer(0);
			final int MaxInputNum = 1000, TimeOut = 5000;
			ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
			int inputBufIndex = 0;
			// Tries at most 1001 non-blocking dequeues (count runs from 0 to 1000). If no input
			// buffer frees up, the frame is dropped.
			for (int count = 0; count <= MaxInputNum; count++) {
				inputBufIndex = mMediaCodec.dequeueInputBuffer(0L);
				if (inputBufIndex < 0) {
					continue;
				}
				ByteBuffer inputBuffer = inputBuffers[inputBufIndex];
				inputBuffer.clear();
				inputBuffer.rewind();
				inputBuffer.put(frame.dataBytes, 0, frame.dataBytes.length);
				// For example, frameTime 1040 with firstFrameTime 1000 gives a pts of 40000.
				long pts = (frame.frameTime - firstFrameTime) * 1000;
				mMediaCodec.queueInputBuffer(inputBufIndex, 0, frame.dataBytes.length, pts, 0);
				dequeueAndRenderOutputBuffer(TimeOut);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取出解码后的输出缓冲并渲染到Surface，返回是否渲染了帧
	 * */
	public boolean dequeueAndRenderOutputBuffer(int outtime) {
		int dequeueNum = 0;
		boolean bRetry = true;
		try {
			// Each real output buffer is rendered and released, and then the loop dequeues again.
			// Any status code ends the loop.
			while (bRetry) {
				bRetry = false;
				MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
				int outBufIndex = mMediaCodec.dequeueOutputBuffer(outInfo, outtime);
				switch (outBufIndex) {
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					break;
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					break;
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					break;
				default:
					bRetry = true;
					dequeueNum++;
					mMediaCodec.releaseOutputBuffer(outBufIndex, true);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dequeueNum > 0;
	}

	@Override
	/// 创建输出Surface和解码器
	protected void onRenderCreate() {
		try {
			mSurface = new Surface(mSurfaceTexture);
			mMediaCodec = MediaCodec.createDecoderByType(MIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onUpdateRenderFrame(byte[] av, int w, int h, long time) {
		boolean bIFrame = isIFrame(av);
		if (bIFrame) {
			// A packet led by an SPS header discards the frames still waiting, so decoding resumes
			// from this packet.
			mFrames.clear();
		}
		Frame frame = new Frame();
		frame.dataBytes = av;
		frame.width = w;
		frame.height = h;
		frame.bIFrame = bIFrame;
		frame.frameTime = time;
		mFrames.addLast(frame);
	}

	private boolean isIFrame(byte[] avpacket) {
		// Shorter packets cannot hold a start code plus the header byte.
		if (avpacket.length < 5) {
			return false;
		}
		// Matches an SPS NAL header (0x67) after either a 4-byte or 3-byte start code: byte 4 or
		// byte 3.
		return (avpacket[0] == 0x00 && avpacket[1] == 0x00 && avpacket[2] == 0x00 && avpacket[3] == 0x01 && avpacket[4] == 0x67)
				|| (avpacket[0] == 0x00 && avpacket[1] == 0x00 && avpacket[2] == 0x01 && avpacket[3] == 0x67);
	}

	@Override
	protected void onClearRender() {

	}

	@Override
	/// 销毁对象
	protected void onRenderDestroy() {
		if (mSurface != null) {
			mSurface.release();
		}
		mSurface = null;
		if (mMediaCodec != null) {
			mMediaCodec.release();
		}
		mMediaCodec = null;

		mVideoWidth = -1;
		mVideoHeight = -1;
	}

	/// 配置解码器参数
	private boolean configureMediaCodec(int width, int height) {
		try {
			// Stops the codec only when it was configured earlier, because a running codec must be
			// stopped before configure is called again.
			if (mVideoWidth != -1 && mVideoHeight != -1) {
				mMediaCodec.stop();
			}
			MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, 17);
			mMediaCodec.configure(format, mSurface, null, 0);
			mMediaCodec.start();
			mVideoWidth = width;
			mVideoHeight = height;
			Log.d(TAG, "configureMediaCodec width:" + width + " height:" + height);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the size is reset, so the next frame retries the configuration.
		mVideoWidth = -1;
		mVideoHeight = -1;
		return false;
	}
}
