/*
 * Relays the events of the video manager's callback interface to listeners kept in one
 * CRCallBackMgr. The class implements the same QualerexVideoMgrCallback interface that its
 * listeners implement, so a single object can receive every event and pass it on. Each overriding
 * method wraps its arguments in an anonymous CRCallBackMgr.PostHandler whose handle method calls
 * the same-named method, with the same arguments in the same order, on the callback it is given.
 * Which listeners get the call, and on what thread and when, is left to CRCallBackMgr's
 * postCallbackList. Listeners are added and removed through registerCallback and
 * unregisterCallback on the one instance returned by getInstance.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Final, and with a private constructor, so the only instance is the one getInstance creates and
 * all events share one listener set.
 */
final class MgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {
    /**
     * Serves both as the lock object in getInstance and as the name handed to the CRCallBackMgr
     * constructor.
     */
    private final static String TAG = "MgrCallback";
    /**
     * Private so that outside code cannot build a second relay with its own separate listener
     * list.
     */
    private MgrCallback(){}
    /**
     * Null until the first getInstance call creates the instance, and it is never reset
     * afterwards.
     */
    private static MgrCallback mInstance = null;
    /**
     * The null check and the construction run together under the lock, so two threads making the
     * first call at the same moment still create only one instance. Later calls find the field set
     * and return it.
     */
    public static MgrCallback getInstance(){
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MgrCallback();
            }
        }
        return mInstance;
    }

    /**
     * One listener manager for the single instance. The generic type restricts registered objects
     * to QualerexVideoMgrCallback, which is what every handle method below calls into.
     */
    private CRCallBackMgr<QualerexVideoMgrCallback> mCallBackMgr = new CRCallBackMgr<QualerexVideoMgrCallback>(TAG);

    /**
     * Hands the listener straight to CRCallBackMgr. No null or duplicate check is done here, so
     * those cases behave however CRCallBackMgr treats them.
     */
    public void registerCallback(final QualerexVideoMgrCallback callback) {
        mCallBackMgr.registerCallback(callback);
    }

    /**
     * Also passes straight through with no check of its own. A listener that was never registered
     * is handed over the same way.
     */
    public void unregisterCallback(final QualerexVideoMgrCallback callback) {
        mCallBackMgr.unregisterCallback(callback);
    }


    /**
     * This sets the pattern for every override below. The parameters are final so the anonymous
     * PostHandler can capture them. The handler carries no state other than those captured values.
     */
    @Override
    public void createMeetingFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                // Runs once for each callback CRCallBackMgr passes in. sdkErr and cookie reach the
                // listener as received, because this class neither reads nor stores the cookie.
                callback.createMeetingFail(sdkErr, cookie);
            }
        });
    }

    /**
     * The MeetInfo reference itself is captured, not a copy. A listener therefore reads that
     * object's fields as they stand when handle runs.
     */
    @Override
    public void createMeetingSuccess(final MeetInfo meetInfo, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.createMeetingSuccess(meetInfo, cookie);
            }
        });
    }

    /**
     * Carries only an error code and no cookie, so a listener cannot tie this event to a
     * particular earlier request through this call.
     */
    @Override
    public void lineOff(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.lineOff(sdkErr);
            }
        });
    }

    /**
     * This is the failure half of the login pair. Its success counterpart below carries the user
     * ID in place of the error code.
     */
    @Override
    public void loginFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.loginFail(sdkErr, cookie);
            }
        });
    }

    @Override
    public void loginSuccess(final String usrID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                // usrID comes first and cookie second, the same order loginSuccess received them
                // in.
                callback.loginSuccess(usrID, cookie);
            }
        });
    }

    /**
     * The do-not-disturb result is split into separate Fail and Success methods. The Success
     * method carries only the cookie.
     */
    @Override
    public void setDNDStatusFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.setDNDStatusFail(sdkErr, cookie);
            }
        });
    }

    @Override
    public void setDNDStatusSuccess(final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.setDNDStatusSuccess(cookie);
            }
        });
    }

    /**
     * A single method covers both outcomes of destroying a meeting, with the result held in
     * sdkErr. The create and get operations instead have separate success and failure methods.
     */
    @Override
    public void destroyMeetingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.destroyMeetingRslt(sdkErr, cookie);
            }
        });
    }

    /**
     * The ArrayList is captured by reference. The list a listener sees is whatever that object
     * contains when handle runs, not a snapshot taken at posting time.
     */
    @Override
    public void getMeetingSuccess(final ArrayList<MeetInfo> meetings, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.getMeetingSuccess(meetings, cookie);
            }
        });
    }

    /**
     * Named getMeetingFailed, not getMeetingFail like the other failure methods. An override must
     * match this exact interface name.
     */
    @Override
    public void getMeetingFailed(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.getMeetingFailed(sdkErr, cookie);
            }
        });
    }

    /**
     * Every call-related event from here on puts callID first, so a listener can key its state by
     * call.
     */
    @Override
    public void acceptCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.acceptCallFail(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * callID and cookie are forwarded in that order, matching acceptCallFail without its error
     * argument.
     */
    @Override
    public void acceptCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.acceptCallSuccess(callID, cookie);
            }
        });
    }

    /**
     * The outgoing-call failure keeps the callID, sdkErr, cookie order used by every call failure
     * method in this class.
     */
    @Override
    public void callFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.callFail(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * The success half of the outgoing call pair carries callID and cookie only.
     */
    @Override
    public void callSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.callSuccess(callID, cookie);
            }
        });
    }

    /**
     * The hang-up failure follows the same three-argument shape as the other call failures.
     */
    @Override
    public void hangupCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.hangupCallFail(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * The hang-up success forwards callID and cookie.
     */
    @Override
    public void hangupCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.hangupCallSuccess(callID, cookie);
            }
        });
    }

    /**
     * This notification has no cookie. Its last argument is usrExtDat, which is forwarded as
     * received.
     */
    @Override
    public void notifyCallAccepted(final String callID, final MeetInfo meetInfo,final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCallAccepted(callID, meetInfo, usrExtDat);
            }
        });
    }

    /**
     * The remote hang-up notification carries only callID and usrExtDat.
     */
    @Override
    public void notifyCallHungup(final String callID, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCallHungup(callID, usrExtDat);
            }
        });
    }

    /**
     * The incoming call is the only call notification here that carries both usrExtDat and a
     * cookie. All four values are forwarded in the order received.
     */
    @Override
    public void notifyCallIn(final String callID, final MeetInfo meetInfo, final String usrExtDat, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCallIn(callID, meetInfo, usrExtDat, cookie);
            }
        });
    }

    /**
     * The rejection cause arrives in a CRVIDEOSDK_ERR_DEF named reason and is forwarded in the
     * same middle position, between callID and usrExtDat.
     */
    @Override
    public void notifyCallRejected(final String callID, final CRVIDEOSDK_ERR_DEF reason,final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCallRejected(callID, reason, usrExtDat);
            }
        });
    }

    /**
     * The reject failure keeps callID, sdkErr, cookie order.
     */
    @Override
    public void rejectCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.rejectCallFail(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * The reject success forwards callID and cookie.
     */
    @Override
    public void rejectCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.rejectCallSuccess(callID, cookie);
            }
        });
    }

    /**
     * The third argument here is sendID, not a cookie. It is passed on after userID and errCode.
     */
    @Override
    public void sendCmdRlst(final String userID, final CRVIDEOSDK_ERR_DEF errCode, final String sendID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.sendCmdRlst(userID, errCode, sendID);
            }
        });
    }

    /**
     * This has the same argument layout as sendCmdRlst: userID, errCode, sendID.
     */
    @Override
    public void sendBufferRlst(final String userID, final CRVIDEOSDK_ERR_DEF errCode, final String sendID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.sendBufferRlst(userID, errCode, sendID);
            }
        });
    }

    /**
     * The file result adds filePath between userID and errCode. All four values keep their order
     * on the way to the listener.
     */
    @Override
    public void sendFileRlst(final String userID, final String filePath, final CRVIDEOSDK_ERR_DEF errCode, final String sendID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.sendFileRlst(userID, filePath, errCode, sendID);
            }
        });
    }

    /**
     * sendedLen and totalLen are ints passed through unchanged. No percentage is computed here,
     * because percent arrives as a String and is forwarded as is.
     */
    @Override
    public void sendProgress(final String sendId, final int sendedLen, final int totalLen, final String percent) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.sendProgress(sendId, sendedLen, totalLen, percent);
            }
        });
    }

    /**
     * Only this one of the send methods carries a cookie. It follows the id, sdkErr, cookie
     * layout.
     */
    @Override
    public void cancelSendRlst(final String sendId, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.cancelSendRlst(sendId, sdkErr, cookie);
            }
        });
    }

    /**
     * The incoming command data is forwarded as the same String reference, together with the
     * sender's user ID.
     */
    @Override
    public void notifyCmdData(final String sourceUserId, final String data) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCmdData(sourceUserId, data);
            }
        });
    }

    /**
     * Buffer data is relayed with the same two-argument shape as notifyCmdData.
     */
    @Override
    public void notifyBufferData(final String sourceUserId, final String data) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyBufferData(sourceUserId, data);
            }
        });
    }

    /**
     * Incoming files carry fileName and filePath as separate strings, and both are forwarded
     * unchanged.
     */
    @Override
    public void notifyFileData(final String sourceUserId, final String fileName, final String filePath) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyFileData(sourceUserId, fileName, filePath);
            }
        });
    }

    /**
     * Only the send ID is carried, with no sender or error code.
     */
    @Override
    public void notifyCancelSend(final String sendId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCancelSend(sendId);
            }
        });
    }

    /**
     * The error code comes first, followed by the status list and the cookie. The list is captured
     * by reference, as in getMeetingSuccess.
     */
    @Override
    public void getUserStatusRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final ArrayList<UserStatus> userStatus, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.getUserStatusRslt(sdkErr, userStatus, cookie);
            }
        });
    }

    /**
     * A single UserStatus object is forwarded here, unlike the list form in getUserStatusRslt.
     */
    @Override
    public void notifyUserStatus(final UserStatus uStatus) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyUserStatus(uStatus);
            }
        });
    }

    /**
     * Status push start and stop each report a single result method with sdkErr and cookie, with
     * no separate success method.
     */
    @Override
    public void startStatusPushRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.startStatusPushRslt(sdkErr, cookie);
            }
        });
    }

    /**
     * Same shape as startStatusPushRslt.
     */
    @Override
    public void stopStatusPushRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.stopStatusPushRslt(sdkErr, cookie);
            }
        });
    }

    /**
     * The multi-party call result is one method for both outcomes, keyed by callID.
     */
    @Override
    public void callMorePartyRslt(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.callMorePartyRslt(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * The cancellation result mirrors callMorePartyRslt's arguments.
     */
    @Override
    public void cancelCallMorePartyRslt(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.cancelCallMorePartyRslt(callID, sdkErr, cookie);
            }
        });
    }

    /**
     * Progress is reported as an INVITE_STATUS value, which is forwarded unchanged with the
     * callID.
     */
    @Override
    public void notifyCallMorePartyStatus(final String callID, final INVITE_STATUS inviteStatus) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyCallMorePartyStatus(callID, inviteStatus);
            }
        });
    }

    /**
     * Takes no arguments, so the handler captures nothing and only triggers the listener method.
     */
    @Override
    public void notifyTokenWillExpire() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyTokenWillExpire();
            }
        });
    }

    /**
     * From here on, invite events put inviteID first, the way call events put callID first.
     */
    @Override
    public void inviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.inviteSuccess(inviteID, cookie);
            }
        });
    }

    /**
     * The invite failure keeps the id, sdkErr, cookie order used by the call failures.
     */
    @Override
    public void inviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.inviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    /**
     * Cancel-invite success forwards inviteID and cookie.
     */
    @Override
    public void cancelInviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.cancelInviteSuccess(inviteID, cookie);
            }
        });
    }

    /**
     * Cancel-invite failure forwards inviteID, sdkErr and cookie.
     */
    @Override
    public void cancelInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.cancelInviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    /**
     * Accept-invite success forwards inviteID and cookie.
     */
    @Override
    public void acceptInviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.acceptInviteSuccess(inviteID, cookie);
            }
        });
    }

    /**
     * Accept-invite failure forwards inviteID, sdkErr and cookie.
     */
    @Override
    public void acceptInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.acceptInviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    /**
     * Reject-invite success forwards inviteID and cookie.
     */
    @Override
    public void rejectInviteSuccess(final String inviteID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.rejectInviteSuccess(inviteID, cookie);
            }
        });
    }

    /**
     * Reject-invite failure forwards inviteID, sdkErr and cookie.
     */
    @Override
    public void rejectInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.rejectInviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    /**
     * The incoming invite names the other user in userID and adds usrExtDat. It carries no cookie.
     */
    @Override
    public void notifyInviteIn(final String inviteID, final String userID, final String usrExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyInviteIn(inviteID, userID, usrExtDat);
            }
        });
    }

    /**
     * The accepted notification carries only inviteID and the user ID.
     */
    @Override
    public void notifyInviteAccepted(final String inviteID, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyInviteAccepted(inviteID, userID);
            }
        });
    }

    /**
     * userID comes last here, after the error code. That order differs from notifyInviteIn, so a
     * listener must not assume the second argument is the user.
     */
    @Override
    public void notifyInviteRejected(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyInviteRejected(inviteID, sdkErr, userID);
            }
        });
    }

    /**
     * This has the same argument order as notifyInviteRejected: inviteID, sdkErr, userID.
     */
    @Override
    public void notifyInviteCanceled(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgrCallback callback) {
                callback.notifyInviteCanceled(inviteID, sdkErr, userID);
            }
        });
    }

    private interface PostHandler {
        void handle(QualerexVideoMgrCallback callback);
    }

}
