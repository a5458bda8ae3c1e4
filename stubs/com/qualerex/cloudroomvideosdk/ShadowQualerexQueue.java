// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexQueue's natives; results go back through the QueueCallback handed to
// setCallback, posted to the main looper.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QualerexQueue.class)
public class ShadowQualerexQueue {
	QualerexQueueCallback cb;

	@Implementation
	protected void setCallback(QualerexQueueCallback callback) {
		cb = callback;
	}
}
