/*
 * Relays HTTP file transfer events from QualerexHttpFileMgr to any number of listeners.
 * QualerexVideoSDK.init installs the single lazily created instance as the manager's callback.
 * Application code adds or removes its own listeners through registerCallback and
 * unregisterCallback, which keep them in mCallBackMgr. Each event method wraps its arguments in a
 * PostHandler and passes it to mCallBackMgr.postCallbackList, which decides when and on which
 * registered listeners handle runs.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

final class HttpFileMgrCallback implements QualerexHttpFileMgr.QualerexHttpFileMgrCallback {

    private static final String TAG = "HttpFileMgrCallback";
    private HttpFileMgrCallback() {

    }
    private static HttpFileMgrCallback mInstance = null;
    /**
     * The instance is created lazily under a lock on TAG, so concurrent first calls still get one
     * object; later calls return the stored instance.
     */
    public static HttpFileMgrCallback getInstance() {
        synchronized(TAG) {
            if (mInstance == null) {
                mInstance = new HttpFileMgrCallback();
            }
        }
        return mInstance;
    }
    /**
     * Holds the registered listeners; events arriving here are only seen by listeners registered
     * in it.
     */
    private CRCallBackMgr<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> mCallBackMgr = new CRCallBackMgr<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>(TAG);
    public void registerCallback(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
        mCallBackMgr.registerCallback(callback);
    }

    public void unregisterCallback(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
        mCallBackMgr.unregisterCallback(callback);
    }
    @Override
    public void fileStateChanged(final String fileID, final HTTP_TRANSFER_STATE state) {
        // The parameters are final so the anonymous handler can capture them; every handle call
        // receives the same fileID and state, unchanged.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
                callback.fileStateChanged(fileID, state);
            }
        });
    }

    @Override
    public void fileProgress(final String fileID, final int finisedSize, final int totalSize) {
        // finisedSize and totalSize are forwarded as received; no percentage is computed here.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
                callback.fileProgress(fileID, finisedSize, totalSize);
            }
        });
    }

    @Override
    public void fileFinished(final String fileID, final int rslt) {
        // rslt is passed through as a raw int, with no mapping to an error enum at this layer.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback) {
                callback.fileFinished(fileID, rslt);
            }
        });
    }
}
