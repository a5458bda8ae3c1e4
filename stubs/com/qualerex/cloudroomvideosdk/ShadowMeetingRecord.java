// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the part of the shadow of QualerexVideoMeeting for recording, mixers, the net disk and video effects.
package com.qualerex.cloudroomvideosdk;

import org.robolectric.annotation.Implements;

@Implements(QualerexVideoMeeting.class)
public class ShadowMeetingRecord extends ShadowMeetingShare {
}
