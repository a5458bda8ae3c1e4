// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the part of the shadow of QualerexVideoMeeting for screen share, screen marking and media playback.
// The shared screen is the last image the app handed to setCustomizeScreenBitmap; media is not decoded:
// an opened file plays flat frames of the size set by setMediaCfg.
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STATE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

@Implements(QualerexVideoMeeting.class)
public class ShadowMeetingShare extends ShadowMeetingBase {
	/** The frame rate media plays at while setMediaCfg leaves fps at -1 (default). */
	static final int DEFAULT_MEDIA_FPS = 15;

	/** Who shares the screen, null when nobody does. */
	String sharer;
	boolean customCatch, marking, otherMark;
	/** The shared screen: the last custom image, null until one arrives; screenSeq counts the images. */
	volatile Bitmap screen;
	long screenSeq;

	final Handler main = new Handler(Looper.getMainLooper());
	VideoCfg mediaCfg = new VideoCfg();
	/** The file playing (the key of the media notifications and getMediaImg), null when none. */
	String mediaFile;
	MEDIA_STATE mediaState = MEDIA_STATE.MEDIA_STOP;
	int mediaFrames, mediaVolume;
	final Runnable mediaTick = new Runnable() {
		@Override
		public void run() {
			mediaFrames++;
			cb.notifyMediaData(mediaFile, mediaFrames * mediaInterval());
			main.postDelayed(this, mediaInterval());
		}
	};

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A new bitmap of the shared screen, null while there is none. */
	Bitmap screenBitmap() {
		Bitmap b = screen;
		return b == null ? null : b.copy(Bitmap.Config.ARGB_8888, true);
	}

	// ---- screen share: the engine asks the user through the SDK's PermissionActivity, which starts the capture service
	@Implementation
	protected void startScreenShare() {
		if (meetID == 0) {
			post(() -> cb.startScreenShareRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_MEETNOTEXIST));
			return;
		}
		app().startActivity(new Intent(app(), com.qualerex.screencapture.PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		sharer = me();
		post(() -> {
			cb.startScreenShareRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
			cb.notifyScreenShareStarted();
		});
	}

	@Implementation
	protected void stopScreenShare() {
		app().stopService(new Intent(app(), com.qualerex.screencapture.ScreenCaptureService.class));
		sharer = null;
		screen = null;
		marking = false;
		post(() -> {
			cb.stopScreenShareRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
			cb.notifyScreenShareStopped();
		});
	}

	@Implementation
	protected boolean isScreenShareStarted() {
		return sharer != null;
	}

	@Implementation
	protected String getScreenSharer() {
		return sharer == null ? "" : sharer;
	}

	@Implementation
	protected void setCustomizeCatchScreen(boolean bEnable) {
		customCatch = bEnable;
	}

	@Implementation
	protected boolean isCustomizeCatchScreen() {
		return customCatch;
	}

	/** Runs on the meeting thread; the caller recycles the bitmap after it, so its pixels are copied. */
	@Implementation
	protected void setCustomizeScreenBitmap(Bitmap bitmap) {
		String uid = sharer;
		if (!customCatch || uid == null) {
			return;
		}
		Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		synchronized (this) {
			screen = b;
			screenSeq++;
		}
		post(() -> cb.notifyScreenShareData(uid, new Rect(0, 0, b.getWidth(), b.getHeight()), new Size(b.getWidth(), b.getHeight())));
	}

	@Implementation
	protected boolean getShareScreenDecodeImg(RawFrame frame) {
		Bitmap b;
		synchronized (this) {
			b = screen;
			frame.frameTime = screenSeq;
		}
		if (b == null) {
			return false;
		}
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		fill(frame, b.getWidth(), b.getHeight(), px);
		return true;
	}

	/** An ARGB32 frame: each pixel's bytes in B, G, R, A order (GL_BGRA). */
	static void fill(RawFrame frame, int w, int h, int[] argb) {
		frame.fmt = VIDEO_FORMAT.VFMT_ARGB32;
		frame.frameWidth = w;
		frame.frameHeight = h;
		frame.dat = new byte[w * h * 4];
		ByteBuffer.wrap(frame.dat).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(argb);
	}

	// ---- screen marking: marks go to every member, this client included
	@Implementation
	protected void startScreenMark() {
		CRVIDEOSDK_ERR_DEF err = sharer == null ? CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_CATCH_SCREEN_ERR : CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
		marking = sharer != null;
		post(() -> {
			cb.startScreenMarkRslt(err);
			if (err == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
				cb.notifyScreenMarkStarted();
			}
		});
	}

	@Implementation
	protected void stopScreenMark() {
		marking = false;
		post(() -> {
			cb.stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR);
			cb.notifyScreenMarkStopped();
		});
	}

	@Implementation
	protected boolean isMarkedState() {
		return marking;
	}

	@Implementation
	protected boolean isEnableOtherMark() {
		return otherMark;
	}

	@Implementation
	protected void enableOtherMark(boolean bEnable) {
		otherMark = bEnable;
		post(() -> cb.enableOtherMark(bEnable));
	}

	/** The members get the mark as it went over the wire: a copy with the same mark id. */
	@Implementation
	protected void sendMarkData(ScreenMarkData markData) {
		if (!marking) {
			return;
		}
		ScreenMarkData d = new ScreenMarkData();
		d.type = markData.type;
		d.userID = markData.userID;
		d.markID = markData.markID;
		d.mousePosSeq = markData.mousePosSeq.clone();
		post(() -> cb.sendMarkData(d));
	}

	@Implementation
	protected void delMarkData(List<String> markIDs) {
		String uid = me();
		post(() -> cb.delMarkData(markIDs, uid));
	}

	@Implementation
	protected void clearAllMarks() {
		post(() -> cb.clearAllMarks());
	}

	// ---- media playback
	int mediaInterval() {
		return 1000 / (mediaCfg.fps > 0 ? mediaCfg.fps : DEFAULT_MEDIA_FPS);
	}

	@Implementation
	protected boolean setMediaCfg(VideoCfg cfg) {
		if (cfg.size == null || cfg.size.width <= 0 || cfg.size.height <= 0) {
			return false;
		}
		copy(cfg, mediaCfg);
		return true;
	}

	@Implementation
	protected void getMediaCfg(VideoCfg cfg) {
		copy(mediaCfg, cfg);
	}

	@Implementation
	protected void startPlayMedia(String fileName, boolean bLocPlay, boolean bLoopPlay) {
		File f = new File(fileName);
		if (!f.isFile()) {
			// a file that cannot be opened leaves the one playing as it is
			post(() -> cb.notifyMediaStop(fileName, MEDIA_STOP_REASON.MEDIA_FILEOPEN_ERR));
			return;
		}
		main.removeCallbacks(mediaTick);
		mediaFile = fileName;
		mediaState = MEDIA_STATE.MEDIA_START;
		mediaFrames = 0;
		Size sz = new Size(mediaCfg.size.width, mediaCfg.size.height);
		post(() -> {
			cb.notifyMediaOpened((int) f.length(), sz);
			cb.notifyMediaStart(fileName);
		});
		main.postDelayed(mediaTick, mediaInterval());
	}

	/** The frames that follow go on from sec. */
	@Implementation
	protected void setMediaPlayPos(int sec) {
		if (mediaFile != null && sec >= 0) {
			mediaFrames = sec * 1000 / mediaInterval();
		}
	}

	@Implementation
	protected void pausePlayMedia(boolean bPause) {
		String file = mediaFile;
		if (file == null) {
			return;
		}
		mediaState = bPause ? MEDIA_STATE.MEDIA_PAUSE : MEDIA_STATE.MEDIA_START;
		main.removeCallbacks(mediaTick);
		if (!bPause) {
			main.postDelayed(mediaTick, mediaInterval());
		}
		post(() -> cb.notifyMediaPause(file, bPause));
	}

	@Implementation
	protected void stopPlayMedia() {
		String file = mediaFile;
		if (file == null) {
			return;
		}
		main.removeCallbacks(mediaTick);
		mediaFile = null;
		mediaState = MEDIA_STATE.MEDIA_STOP;
		post(() -> cb.notifyMediaStop(file, MEDIA_STOP_REASON.MEDIA_CLOSE));
	}

	@Implementation
	protected boolean getMediaInfo(MediaInfo info) {
		if (mediaFile == null) {
			return false;
		}
		info.state = mediaState;
		info.userID = me();
		info.mediaName = mediaFile;
		return true;
	}

	/** Whether a frame of fileName has been played. */
	boolean hasMediaFrame(String fileName) {
		return mediaFile != null && mediaFile.equals(fileName) && mediaFrames > 0;
	}

	/** The colour of the frame played last: flat, its grey level the frame's number (mod 256). */
	int mediaPixel() {
		return 0xFF000000 | (mediaFrames & 0xFF) * 0x010101;
	}

	@Implementation
	protected boolean getMediaImg(String fileName, RawFrame frame) {
		if (!hasMediaFrame(fileName)) {
			return false;
		}
		int[] px = new int[mediaCfg.size.width * mediaCfg.size.height];
		Arrays.fill(px, mediaPixel());
		fill(frame, mediaCfg.size.width, mediaCfg.size.height, px);
		frame.frameTime = (long) mediaFrames * mediaInterval();
		return true;
	}

	@Implementation
	protected void setMediaVolume(int volume) {
		mediaVolume = volume;
		post(() -> cb.notifyMediaVolumeChanged(volume));
	}

	@Implementation
	protected int getMediaVolume() {
		return mediaVolume;
	}
}
