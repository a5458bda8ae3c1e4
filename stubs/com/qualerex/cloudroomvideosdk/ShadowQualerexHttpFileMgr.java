// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexHttpFileMgr's natives; results go back through the HttpFileMgrCallback
// handed to setCallback, posted to the main looper.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr.QualerexHttpFileMgrCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QualerexHttpFileMgr.class)
public class ShadowQualerexHttpFileMgr {
	QualerexHttpFileMgrCallback cb;

	@Implementation
	protected void setCallback(QualerexHttpFileMgrCallback callback) {
		cb = callback;
	}
}
