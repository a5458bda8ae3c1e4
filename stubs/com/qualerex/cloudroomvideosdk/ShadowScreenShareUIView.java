// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of ScreenShareUIView's native, which hands out the shared screen that the meeting's
// stand-in (ShadowMeetingShare) keeps.
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ScreenShareUIView.class)
public class ShadowScreenShareUIView extends ShadowViewGroup {
	/** A new bitmap of the shared screen; this one client's own capture and what it receives are the same. */
	@Implementation
	protected Bitmap getShareScreenBitmap(boolean isShareSource) {
		ShadowMeetingShare meeting = Shadow.extract(QualerexVideoMeeting.getInstance());
		return meeting.screenBitmap();
	}
}
