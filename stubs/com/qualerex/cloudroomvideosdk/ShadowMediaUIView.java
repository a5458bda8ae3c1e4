// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of MediaUIView's native, which draws the media frame that the meeting's stand-in
// (ShadowMeetingShare) played last.
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MediaUIView.class)
public class ShadowMediaUIView extends ShadowViewGroup {
	/** A new bitmap of the last frame of the media keyed userId (the file name), null when there is none. */
	@Implementation
	protected Bitmap getMediaBitmap(String userId) {
		ShadowMeetingShare meeting = Shadow.extract(QualerexVideoMeeting.getInstance());
		if (!meeting.hasMediaFrame(userId)) {
			return null;
		}
		Bitmap b = Bitmap.createBitmap(meeting.mediaCfg.size.width, meeting.mediaCfg.size.height, Bitmap.Config.ARGB_8888);
		b.eraseColor(meeting.mediaPixel());
		return b;
	}
}
