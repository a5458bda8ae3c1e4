/*
 * Relays queue and user-assignment events from QualerexQueue to any number of listeners.
 * QualerexVideoSDK.init installs the single lazily created instance as the queue's callback.
 * Application code registers or unregisters listeners, which are held in mCallBackMgr. Every event
 * method captures its arguments in a PostHandler and passes it to postCallbackList, which decides
 * when and on which listeners handle runs. No state is kept beyond the listener store.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

final class QueueCallback implements QualerexQueue.QualerexQueueCallback {

    private static final String TAG = "QueueCallback";
    private QueueCallback() {

    }
    private static QueueCallback mInstance = null;
    public static QueueCallback getInstance() {
        // The instance is created lazily under a lock on TAG, so concurrent first calls share one
        // object; the stored instance is returned afterwards.
        synchronized(TAG) {
            if (mInstance == null) {
                mInstance = new QueueCallback();
            }
        }
        return mInstance;
    }

    /**
     * Listener store shared by every event method below; a listener registered here receives every
     * queue event type.
     */
    private CRCallBackMgr<QualerexQueue.QualerexQueueCallback> mCallBackMgr = new CRCallBackMgr<QualerexQueue.QualerexQueueCallback>(TAG);
    public void registerCallback(QualerexQueue.QualerexQueueCallback callback) {
        mCallBackMgr.registerCallback(callback);
    }

    public void unregisterCallback(QualerexQueue.QualerexQueueCallback callback) {
        mCallBackMgr.unregisterCallback(callback);
    }

    @Override
    public void initQueueDatRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // sdkErr and cookie are captured as final and forwarded unchanged; no error handling
        // happens at this layer.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.initQueueDatRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void queueStatusChanged(final QueueStatus queStatus) {
        // The same QueueStatus reference is passed to each handle call, so listeners see one
        // shared object.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.queueStatusChanged(queStatus);
            }
        });
    }

    @Override
    public void queuingInfoChanged(final QueuingInfo queuingInfo) {
        // queuingInfo is forwarded as the same reference to each listener, with no copy made here.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.queuingInfoChanged(queuingInfo);
            }
        });
    }

    @Override
    public void startQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // The start result is forwarded as is; listeners decide what a non-success sdkErr means.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.startQueuingRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // The stop result is forwarded in the same way as the start result, with the same
        // arguments and order.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.stopQueuingRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void startServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // queID comes first and is passed through together with sdkErr and cookie.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.startServiceRslt(queID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // queID, sdkErr and cookie are handed over in the same order in which they were received.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.stopServiceRslt(queID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void responseAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // This carries the outcome of an assignment response; only the error code and cookie are
        // forwarded.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.responseAssignUserRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void autoAssignUser(final UserInfo usr) {
        // The assigned UserInfo reference is handed on unchanged; it is not checked for null here.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.autoAssignUser(usr);
            }
        });
    }

    @Override
    public void reqAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final UserInfo usr, final String cookie) {
        // Both the error code and the UserInfo are forwarded, so listeners receive usr alongside
        // sdkErr.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.reqAssignUserRslt(sdkErr, usr, cookie);
            }
        });
    }

    @Override
    public void cancelAssignUser(final int queID, final String usrID) {
        // queID and usrID are forwarded as received, with no lookup or check done here.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexQueue.QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueue.QualerexQueueCallback callback) {
                callback.cancelAssignUser(queID, usrID);
            }
        });
    }
}
