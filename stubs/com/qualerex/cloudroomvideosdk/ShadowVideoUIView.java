// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of VideoUIView's native getVideoBitmap, which turns the last frame of the video
// (kept by the QualerexVideoMeeting stand-in) into a new bitmap.
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;

import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(VideoUIView.class)
public class ShadowVideoUIView extends ShadowViewGroup {
	@Implementation
	protected Bitmap getVideoBitmap(UsrVideoId usrVideoId) {
		ShadowMeetingBase meeting = Shadow.extract(QualerexVideoMeeting.getInstance());
		VideoFrame f = new VideoFrame();
		if (!meeting.getVideoImg(usrVideoId, f)) {
			return null;
		}
		int w = f.frameWidth, h = f.frameHeight;
		int[] px = new int[w * h];
		byte[] d = f.dat;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				if (f.fmt == VIDEO_FORMAT.VFMT_ARGB32) { // bytes B, G, R, A
					px[i] = (d[4 * i + 3] & 255) << 24 | (d[4 * i + 2] & 255) << 16 | (d[4 * i + 1] & 255) << 8 | d[4 * i] & 255;
					continue;
				}
				int c = (y / 2) * (w / 2) + x / 2;
				int yy = d[i] & 255, u = (d[w * h + c] & 255) - 128, v = (d[w * h * 5 / 4 + c] & 255) - 128;
				px[i] = 0xff000000 | clamp(yy + 1.402f * v) << 16 | clamp(yy - 0.344f * u - 0.714f * v) << 8 | clamp(yy + 1.772f * u);
			}
		}
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(float c) {
		return Math.max(0, Math.min(255, Math.round(c)));
	}
}
