// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the last part of the shadow of QualerexVideoMeeting, for whiteboards; the one robolectric.properties lists.
package com.qualerex.cloudroomvideosdk;

import org.robolectric.annotation.Implements;

@Implements(QualerexVideoMeeting.class)
public class ShadowQualerexVideoMeeting extends ShadowMeetingRecord {
}
