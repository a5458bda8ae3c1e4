// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the part of the shadow of QualerexVideoMeeting for screen share, screen marking and media playback.
package com.qualerex.cloudroomvideosdk;

import org.robolectric.annotation.Implements;

@Implements(QualerexVideoMeeting.class)
public class ShadowMeetingShare extends ShadowMeetingBase {
}
