/*
 * Relays meeting, device, media, whiteboard, recording, net-disk, mixer and attribute events from
 * the SDK to any number of application listeners through one process-wide instance. Each
 * QualerexVideoCallback override wraps its final arguments in an anonymous PostHandler and hands
 * it to a CRCallBackMgr that holds the registered listeners, so every listener of one event shares
 * the same argument objects. A few events first update SDKUIHelper directly, before the hand-off:
 * the enter result, each video frame, and a video leaving the open states. init turns speaker-type
 * broadcasts on the application context into notifySpeakerChanged calls, and uninit removes that
 * receiver. The constructor is private, so all use goes through getInstance.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;
import com.rtc.screencapture.ScreenCaptureService;
import com.rtc.screencapture.ScreenCaptureService.ScreenCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Single relay object that receives SDK events as a QualerexVideoCallback and screen-capture
 * events as a ScreenCallback. It is final and its constructor is private, so getInstance is the
 * only source of an instance.
 */
@SuppressLint("HandlerLeak")
final class MeetingCallback implements QualerexVideoCallback, ScreenCallback {
	/**
	 * Besides naming the dispatch manager, this constant is the monitor that getInstance locks
	 * while it creates the singleton.
	 */
	private final static String TAG = "MeetingCallback";

    // 回调分发管理，将通知转发给所有已注册的callback
    private CRCallBackMgr<QualerexVideoCallback> mCallBackMgr = new CRCallBackMgr<>(TAG);
    /**
     * Delegates straight to the manager. This class keeps no listener list of its own, so rules
     * such as what happens when the same listener is registered twice come from CRCallBackMgr.
     */
    public void registerCallback(QualerexVideoCallback callback) {
        mCallBackMgr.registerCallback(callback);
    }
    /**
     * Removal is delegated the same way. Unregistering a listener that was never registered is
     * left entirely to the manager.
     */
    public void unregisterCallback(QualerexVideoCallback callback) {
        mCallBackMgr.unregisterCallback(callback);
    }

    // 单实例
    private MeetingCallback() {
        // Installs this instance in ScreenCaptureService's static mCallback1 field so
        // screen-capture notifications reach the relay. Because only getInstance runs the
        // constructor, this assignment happens once, on first access.
        ScreenCaptureService.mCallback1 = this;
    }
    /**
     * Stays null until the first getInstance call. uninit never clears it, and uninit does not
     * touch mCallBackMgr, so listeners registered before uninit remain registered afterwards.
     */
    private static MeetingCallback mInstance = null;
    /**
     * Builds the instance under the TAG lock on the first call and returns that same object on
     * every later call. The first call also installs the instance as ScreenCaptureService's
     * callback, as a side effect.
     */
    public static MeetingCallback getInstance() {
        // The check and the assignment both sit inside the lock. Without it, two threads arriving
        // together could each build an instance, and each would overwrite
        // ScreenCaptureService.mCallback1.
        synchronized (TAG) {
            if (null == mInstance) {
                mInstance = new MeetingCallback();
            }
        }

        return mInstance;
    }

    /*----------------设备状态回调----------------*/
    private Context mAppContext = null;

    /**
     * Registers the speaker-type receiver at most once while initialised. A non-null mAppContext
     * serves as the "already initialised" flag, so a repeated init returns early, while an init
     * after uninit registers again.
     */
    void init(Context context) {
        if (mAppContext != null)
            return;

        // The application context is stored instead of the passed one, so the registration is tied
        // to the process rather than to an Activity or Service that could be destroyed first.
        mAppContext = context.getApplicationContext();
        // Only broadcasts whose action is exactly this string reach the receiver. The sending side
        // has to use the identical literal, including the dotted prefix.
        IntentFilter filter = new IntentFilter("CRAudioHelper.ACTION_SPEAKERTYPE_CHANGED");
        // The receiver stays registered from here until uninit runs. If uninit is never called, it
        // remains attached to the application context.
        mAppContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Turns speaker-type broadcasts into notifySpeakerChanged calls, so listeners get them through
     * the same fan-out path as SDK events.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
			// If the extra is missing, the default 0 is returned, and the next check discards it.
			int speaker = intent.getIntExtra("NewSpeakerType", 0);
			// Only positive types are relayed. An intent with NewSpeakerType 2 leads to
			// notifySpeakerChanged(2), while 0, a negative value or a missing extra produces no
			// callback at all.
			if (speaker <= 0)
				return;

			notifySpeakerChanged(speaker);
        }
    };

    /**
     * Undoes init. If init never ran or uninit already ran, mAppContext is null and nothing
     * happens, so unregisterReceiver is never called for a receiver that is not registered;
     * Android throws IllegalArgumentException in that case.
     */
    void uninit() {
        if (mAppContext != null) {
            mAppContext.unregisterReceiver(mBroadcastReceiver);
            // Clearing the field is what allows a later init to register the receiver again.
            mAppContext = null;
        }
    }

    /**
     * Reached from the SDK and from the broadcast receiver above. Either way, the speaker type
     * arrives at the listeners unchanged.
     */
    @Override
    public void notifySpeakerChanged(final int speakType) {
        // This is the shape of every relay in the class. An anonymous PostHandler captures the
        // final parameters, and CRCallBackMgr invokes handle for the listeners, so this method
        // never calls a listener itself.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifySpeakerChanged(speakType);
            }
        });
    }

    /**
     * No device list travels with this event; only the fact that something changed is relayed, and
     * this class records nothing about it.
     */
    @Override
    public void audioDevChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.audioDevChanged();
            }
        });
    }

    /**
     * userID is passed through unchecked. The relay does not record which users have had their
     * audio closed.
     */
    @Override
    public void notifyAllAudioClose(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyAllAudioClose(userID);
            }
        });
    }
    
    /**
     * bSuccess is a primitive captured by value, so every listener sees this call's result even if
     * the method runs again before the handlers do.
     */
    @Override
    public void openVideoRslt(final String userID, final boolean bSuccess) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.openVideoRslt(userID, bSuccess);
            }
        });    	
    }

    /*-----------------------音频回调-----------------------*/
    @Override
    public void audioStatusChanged(final String userID, final ASTATUS oldStatus, final ASTATUS newStatus) {
        // The old and new statuses are forwarded as a pair, and no per-user audio status is kept
        // in this class.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.audioStatusChanged(userID, oldStatus, newStatus);
            }
        });
    }

    /**
     * videoID is a short carried as-is. Nothing here checks that it belongs to userID.
     */
    @Override
    public void defVideoChanged(final String userID , final short videoID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.defVideoChanged(userID , videoID);
            }
        });    	
    }

    /*-----------------------会议回调-----------------------*/
	@Override
	@Deprecated
	public void stopMeetingRslt(final CRVIDEOSDK_ERR_DEF code) {
    }
    
    /**
     * Unlike most relays, the code first goes synchronously to SDKUIHelper and only then to the
     * manager. The UI helper has therefore handled the result before any listener handler exists.
     */
    @Override
    public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF code) {
        SDKUIHelper.getInstance().enterMeetingRslt(code);
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.enterMeetingRslt(code);
            }
        });
    }    
    
    /**
     * sdkErr is not inspected. Success and failure reach listeners through the same call and
     * differ only in the code.
     */
    @Override
    public void setNickNameRsp(final CRVIDEOSDK_ERR_DEF sdkErr, final String userid, final String newname) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.setNickNameRsp(sdkErr, userid, newname);
            }
        });    	
    }

    /**
     * Both the old and the new name are forwarded. This class keeps no nickname table to reconcile
     * them against.
     */
    @Override
    public void notifyNickNameChanged(final String userID, final String oldname, final String newname) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyNickNameChanged(userID, oldname, newname);
            }
        });    	
    }
    
	/**
	 * This deprecated, parameterless drop event is still forwarded. The overload taking a reason,
	 * further down, is relayed separately, and neither calls the other, so listeners get only the
	 * variant the SDK raised.
	 */
	@Deprecated
	@Override
    public void meetingDropped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.meetingDropped();
            }
        });    	
    }

	/**
	 * Relayed with no side effect in this class. Unlike enterMeetingRslt, it does not touch
	 * SDKUIHelper.
	 */
	@Override
    public void meetingStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.meetingStopped();
            }
        });    	
    }
    
	/**
	 * Levels pass through unscaled. A call with oldLevel 3 and newLevel 5 reaches each listener as
	 * exactly (3, 5).
	 */
	@Override
    public void micEnergyUpdate(final String userID, final int oldLevel, final int newLevel) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.micEnergyUpdate(userID, oldLevel, newLevel);
            }
        });    	
    }

    /**
     * The boolean is the only payload. The locked state is not cached here, so code that needs it
     * must track it from these notifications.
     */
    @Override
    public void notifyRoomStateChanged(final boolean lock) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyRoomStateChanged(lock);
            }
        });    	    	
    }

    /**
     * The arguments come in the order (lock, sdkErr), the reverse of several relays below that put
     * the error first. The handler keeps that order when it calls listeners.
     */
    @Override
    public void lockRoomRslt(final boolean lock, final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.lockRoomRslt(lock, sdkErr);
            }
        });    	
    }

    @Override
    public void notifyLockRoomFail(final boolean lock) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyLockRoomFail(lock);
            }
        });    	    	
    }
    
    /**
     * level is forwarded as received, with no range check or smoothing applied in this class.
     */
    @Override
    public void netStateChanged(final int level) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.netStateChanged(level);
            }
        });    	    	    	
    }

    /**
     * changedRect and frameSize are object references shared by all listeners of this event. A
     * listener that modifies the Rect changes what listeners called after it receive.
     */
    @Override
    public void notifyScreenShareData(final String userID, final Rect changedRect, final Size frameSize) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyScreenShareData(userID, changedRect, frameSize);
            }
        });    	    	    		
    }

    /**
     * This start result and the stop, mark-start and mark-stop results after it relay only their
     * error codes. None of them changes any state in this class.
     */
    @Override
    public void startScreenShareRslt(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.startScreenShareRslt(sdkErr);
            }
        });    	    	    		
    }

    @Override
    public void stopScreenShareRslt(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.stopScreenShareRslt(sdkErr);
            }
        });    	    	    		
    }
    
    @Override
    public void startScreenMarkRslt(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.startScreenMarkRslt(sdkErr);
            }
        });    	    	    		
    }

    @Override
    public void stopScreenMarkRslt(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.stopScreenMarkRslt(sdkErr);
            }
        });    	    	    		
    }
    
    /**
     * operId and targetId are forwarded in the same order for both the give and the release
     * events, and nothing here checks that the two differ.
     */
    @Override
    public void notifyGiveCtrlRight(final String operId, final String targetId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyGiveCtrlRight(operId, targetId);
            }
        });    	    	    		
    }

    @Override
    public void notifyReleaseCtrlRight(final String operId, final String targetId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyReleaseCtrlRight(operId, targetId);
            }
        });    	    	    		        
    }
    
    /**
     * The started and stopped notifications carry no payload and leave this class's state
     * untouched.
     */
    @Override
    public void notifyScreenShareStarted() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyScreenShareStarted();
            }
        });    	    	    		        
    }

    @Override
    public void notifyScreenShareStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyScreenShareStopped();
            }
        });    	    	    		        
    }
    
	/**
	 * Runs once per video frame. SDKUIHelper is called synchronously before the hand-off, so any
	 * work added to this method is paid on every frame.
	 */
	@Override
    public void notifyVideoData(final UsrVideoId usrVideoID, final long frameTime) {
        SDKUIHelper.getInstance().notifyVideoData(usrVideoID, frameTime);
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyVideoData(usrVideoID, frameTime);
            }
        });    	
    }

	/**
	 * Every listener receives the same statistics object; no copy is made per listener.
	 */
	@Override
    public void notifyVideoStreamStatic(final VideoStreamStatic videoStreamStatic) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyVideoStreamStatic(videoStreamStatic);
            }
        });    	
    }
    
    @Override
    public void notifyScreenMarkStarted() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyScreenMarkStarted();
            }
        });    	    	    		        
    }

    @Override
    public void notifyScreenMarkStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyScreenMarkStopped();
            }
        });    	    	    		        
    }
    
    /**
     * bEnable is the only payload. Whether other users may mark is not stored in this class.
     */
    @Override
    public void enableOtherMark(final boolean bEnable){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
            	callback.enableOtherMark(bEnable);
            }
        });    	
    }

    @Override
    public void sendMarkData(final ScreenMarkData mkDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.sendMarkData(mkDat);
            }
        });    	    	    		
    }

    /**
     * The same ArrayList reference goes to every listener. Adding or removing marks in one
     * listener changes the list that later listeners see.
     */
    @Override
    public void sendAllMarkData(final ArrayList<ScreenMarkData> mkDatList) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.sendAllMarkData(mkDatList);
            }
        });    	    	    		
    }

	@Override
    public void clearAllMarks() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.clearAllMarks();
            }
        });    	
    }
    
    /**
     * The ID list and the operator are forwarded as given. An empty list is relayed too, since
     * nothing here checks its size.
     */
    @Override
    public void delMarkData(final List<String> markIDList, final String operatorID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.delMarkData(markIDList, operatorID);
            }
        });    	    	    		
    }

    /**
     * The enter and leave events pass only the user ID. This class keeps no roster, so membership
     * has to be tracked by listeners.
     */
    @Override
    public void userEnterMeeting(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.userEnterMeeting(userID);
            }
        });    	    	        	    	
    }
    
    @Override
    public void userLeftMeeting(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.userLeftMeeting(userID);
            }
        });    	        	    	    	
    }
    
    /**
     * Only the user ID travels with the event. Device details have to be fetched elsewhere.
     */
    @Override
    public void videoDevChanged(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.videoDevChanged(userID);
            }
        });    	        	        	    	
    }
    
    // 视频由打开变为关闭时，清理该用户的视频界面
    @Override
    public void videoStatusChanged(final String userID, final VSTATUS oldStatus, final VSTATUS newStatus) {
        // Clears the UI only when a video leaves the open states. VOPEN to any status other than
        // VOPEN or VOPENING clears it; VOPENING to VOPEN does not; any change that starts outside
        // those two states does not.
        if( (oldStatus == VSTATUS.VOPEN || oldStatus == VSTATUS.VOPENING) 
        		&& (newStatus != VSTATUS.VOPEN && newStatus != VSTATUS.VOPENING) ){
            // This is called before the handler is handed to the manager, so the clear has already
            // been requested when listeners process the status change.
            SDKUIHelper.getInstance().clearVideoUIView(userID);
        }
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.videoStatusChanged(userID, oldStatus, newStatus);
            }
        });    	    	            	        	        	
    }   

    /**
     * totalTime and picSZ are passed through without any unit conversion in this class.
     */
    @Override
    public void notifyMediaOpened(final int totalTime, final Size picSZ){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyMediaOpened(totalTime, picSZ);
            }
        });    	    	        	    	    	    	
    }
    
    /**
     * Pausing and resuming both go through this one method and differ only in bPause.
     */
    @Override
    public void notifyMediaPause(final String fileName , final boolean bPause){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyMediaPause(fileName, bPause);
            }
        });    	    	        	    	    	    	    	
    }

    @Override
    public void notifyMediaStart(final String fileName){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyMediaStart(fileName);
            }
        });    	    	        	    	    	    	    	    	
    }

    /**
     * reason is forwarded without inspection. Every stop reason produces the same single relay.
     */
    @Override
    public void notifyMediaStop(final String fileName, final MEDIA_STOP_REASON reason){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyMediaStop(fileName, reason);
            }
        });    	    	        	    	    	    	    	    	    	
    }

    /**
     * curPos is forwarded on every update. How often this fires depends on how often the SDK calls
     * it.
     */
    @Override
    public void notifyMediaData(final String fileName, final int curPos){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyMediaData(fileName, curPos);
            }
        });    	    	        	    	    	    	    	    	    	        	
    }

    /*-----------------------文字聊天-----------------------*/
    @Override
    @Deprecated
    public void notifyIMmsg(final String sMsgID, final String fromUserID, final int contentType) {
        // This deprecated text-chat event is still relayed. contentType is an int passed on
        // without being mapped to any type.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyIMmsg(sMsgID, fromUserID, contentType);
            }
        });    	    	        	    	    	    	    	    	    	        	                
    }

    @Override
    @Deprecated
    public void sendIMmsgRlst(final String sMsgID, final CRVIDEOSDK_ERR_DEF sdkErr, final String toUserID) {
        // The send result keeps its parameter order (message ID, error, recipient) unchanged for
        // listeners.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.sendIMmsgRlst(sMsgID, sdkErr, toUserID);
            }
        });    	    	        	    	    	    	    	    	    	        	                    	
    }

    /*-----------------------界面通知-----------------------*/
    @Override
    public void notifySwitchToPage(final MAIN_PAGE main, final SubPage sub) {
        // The main page and the sub page are always forwarded together in one call, never split.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifySwitchToPage(main, sub);
            }
        });    	    	        	    	    	    	    	
    }

    @Override
    public void notifyVideoWallMode(final VIDEO_WALL_MODE wallMode){
        // wallMode is relayed. The current layout is not recorded here.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
            	callback.notifyVideoWallMode(wallMode);
            }
        });    	    	        	    	    	    	    	    	
    }
    
    @Override
    public void notifyMainVideoChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
            	callback.notifyMainVideoChanged();
            }
        });    	
    }
    
    @Override
    public void startSvrMixerFailed(final CRVIDEOSDK_ERR_DEF err) {
        // Only the error code travels with this failure. Mixer state kept elsewhere is not
        // touched.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.startSvrMixerFailed(err);
            }
        });    	        	
    }
    
    /*-----------------------电子白板-----------------------*/
    @Override
    public void notifyInitBoardList(final List<String> infoList) {
        // The board list reference is shared by all listeners. Changes made by one listener are
        // visible to those after it.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyInitBoardList(infoList);
            }
        });    	        	        	
    }

    /**
     * Board events carry the operator ID as given. This class keeps no list of open boards, so
     * create, close and current-board events are not cross-checked.
     */
    @Override
    public void notifyCreateBoard(final BoardInfo desc, final String opId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyCreateBoard(desc, opId);
            }
        });    	            	        	        	
    }

    @Override
    public void notifyCloseBoard(final String wId, final String opId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyCloseBoard(wId, opId);
            }
        });
    }

    @Override
    public void notifyCurrentBoard(final String wId, final String opId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyCurrentBoard(wId, opId);
            }
        });
    }

    /**
     * extInfo is an opaque string forwarded without parsing.
     */
    @Override
    public void notifyBoardExinfoUpdated(final String wId, final String extInfo, final String opId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyBoardExinfoUpdated(wId, extInfo, opId);
            }
        });
    }
    
	@Override
	public void recordErr(final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.recordErr(err);
            }
        });		
	}
	
	/**
	 * The local record state arrives as a raw int, while svrRecordStateChanged below uses a
	 * RECORD_STATE enum. Neither is converted here.
	 */
	@Override
	public void recordStateChanged(final int state) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.recordStateChanged(state);
            }
        });		
	}	
	
	@Override
	public void cancelUploadRecordFileErr(final int err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.cancelUploadRecordFileErr(err);
            }
        });		
	}
    
	@Override
	public void notifyRecordFileStateChanged(final String fileName, final RECORD_FILE_STATE state) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyRecordFileStateChanged(fileName,state);
            }
        });		
	}	
	
	@Override
	public void uploadRecordFileSuccess(final String fileName, final String fileUrl) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.uploadRecordFileSuccess(fileName,fileUrl);
            }
        });		
	}
	
	/**
	 * percent is not clamped. A value of 150 would reach listeners as 150.
	 */
	@Override
	public void notifyRecordFileUploadProgress(final String fileName, final int percent) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyRecordFileUploadProgress(fileName,percent);
            }
        });		
	} 	

	@Override
	public void uploadRecordFileErr(final String fileName, final int err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.uploadRecordFileErr(fileName,err);
            }
        });		
	}
	
	@Override
	public void svrRecordStateChanged(final RECORD_STATE state, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.svrRecordStateChanged(state,err);
            }
        });		
	}
	
	@Override
	public void svrRecContentsChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.svrRecContentsChanged();
            }
        });		
	}
	
	/**
	 * The same PCM byte array goes to every listener. If one listener writes into it, later
	 * listeners see the altered samples.
	 */
	@Override
	public void notifyAudioPCMData(final int aSide,final byte[] audioDat){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoCallback callback) {
                callback.notifyAudioPCMData(aSide,audioDat);
            }
        });		
	}
	
	// net disk
	@Override
	public void getNetDiskSummaryRslt(final DiskSummary statRs) {
		// Net-disk results are relayed as-is. The summary and list objects are shared references,
		// not per-listener copies.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getNetDiskSummaryRslt(statRs);
			}
		});
	}
	
	@Override
	public void getNetDiskFileListRslt(final ArrayList<FileInfo> list) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getNetDiskFileListRslt(list);
			}
		});
	}
	
	@Override
	public void notifyNetDiskFileDeleteRslt(final String fileID, final boolean isSucceed) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyNetDiskFileDeleteRslt(fileID, isSucceed);
			}
		});
	}
	
	/**
	 * Uploads and downloads share this one progress event and differ only in isUpload.
	 */
	@Override
	public void notifyNetDiskTransforProgress(final String fileID, final int percent, final boolean isUpload) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyNetDiskTransforProgress(fileID, percent, isUpload);
			}
		});
	}
	
	/**
	 * The directory, error and listing arrive together. A failed listing still reaches listeners
	 * with whatever docDir the SDK supplied.
	 */
	@Override
	public void listNetDiskDocFileRslt(final String dir, final CRVIDEOSDK_ERR_DEF sdkERR, final NetDiskDocDir docDir) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.listNetDiskDocFileRslt(dir, sdkERR, docDir);
			}
		});		
	}
	
	@Override
	public void getNetDiskDocFilePageInfoRslt(final String svrPathFileName, final CRVIDEOSDK_ERR_DEF sdkErr, final NetDiskDocFilePageInfo docFilePageInfo) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getNetDiskDocFilePageInfoRslt(svrPathFileName, sdkErr, docFilePageInfo);
			}
		});		
	}
	
	@Override
	public void deleteNetDiskDocFileRslt(final String svrPathFileName, final CRVIDEOSDK_ERR_DEF sdkErr) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.deleteNetDiskDocFileRslt(svrPathFileName, sdkErr);
			}
		});		
	}
	
	@Override
	public void notifyNetDiskDocFileTrsfProgress(final String svrPathFileName, final int percent) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyNetDiskDocFileTrsfProgress(svrPathFileName, percent);
			}
		});		
	}	
	
	// mixer
	@Override
	public void locMixerOutputInfo(final String mixerID, final String nameOrUrl, final MixerOutputInfo info) {
		// Local mixer events forward the mixer ID unchanged. No mixer registry is kept in this
		// class.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.locMixerOutputInfo(mixerID, nameOrUrl, info);
			}
		});	
	}
	
	@Override
	public void locMixerStateChanged(final String mixerID, final MIXER_STATE state) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.locMixerStateChanged(mixerID, state);
			}
		});	
	}
	
	@Override
	public void svrMixerStateChanged(final String mixerID, final MIXER_STATE state, final CRVIDEOSDK_ERR_DEF err) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.svrMixerStateChanged(mixerID, state, err);
			}
		});	
	}
	
	@Override
	public void svrMixerCfgChanged() {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.svrMixerCfgChanged();
			}
		});	
	}
	
	/**
	 * Overload taking a structured info object. The string overload below is relayed separately,
	 * and neither converts into the other.
	 */
	@Override
	public void svrMixerOutputInfo(final MixerOutputInfo info) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.svrMixerOutputInfo(info);
			}
		});	
	}
	
	/**
	 * jsonInfo is forwarded as text. Any parsing happens in listeners.
	 */
	@Override
	public void svrMixerOutputInfo(final String jsonInfo) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.svrMixerOutputInfo(jsonInfo);
			}
		});	
	}
	
	// custom messages
	@Override
	public void sendMeetingCustomMsgRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String userID) {
		// The send result for custom messages carries only the error and the user ID.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.sendMeetingCustomMsgRslt(sdkErr, userID);
			}
		});	
	}
	
	@Override
	public void notifyMeetingCustomMsg(final String msgJson, final String fromUserID) {
		// msgJson is not parsed or validated here before it is relayed.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyMeetingCustomMsg(msgJson, fromUserID);
			}
		});			
	}
	
	/**
	 * This overload carries the full attribute map. The three-argument overload further down
	 * carries added, updated and deleted parts separately, and the two are relayed independently.
	 */
	@Override
	public void notifyMeetingAttrsChanged(final HashMap<String, MeetingAttr> attrSeq) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyMeetingAttrsChanged(attrSeq);
			}
		});			
	}
	
	@Override
	public void notifyMediaVolumeChanged(final int vol) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyMediaVolumeChanged(vol);
			}
		});
	}
	
	@Override
	public void kickoutRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String userID) {
		// The kick-out result is relayed with no change to any membership state in this class.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.kickoutRslt(sdkErr, userID);
			}
		});
	}	
	
	/**
	 * This is the overload of the drop event that includes a reason. It is forwarded on its own,
	 * without also triggering the parameterless variant.
	 */
	@Override
	public void meetingDropped(final CRVIDEOSDK_MEETING_DROPPED_REASON reason) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.meetingDropped(reason);
			}
		});
	}	
	
	// about meeting common attributes
	@Override
	public void getMeetingAllAttrsSuccess(final HashMap<String, MeetingAttr> attrSeq, final String cookie) {
		// The cookie is passed back untouched, so a listener can match this result to the request
		// that carried it. The same holds for every cookie-bearing result below.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getMeetingAllAttrsSuccess(attrSeq, cookie);
			}
		});
	}	

	@Override
	public void getMeetingAllAttrsFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getMeetingAllAttrsFail(err, cookie);
			}
		});		
	}
	
	@Override
	public void getMeetingAttrsSuccess(final HashMap<String, MeetingAttr> attrSeq, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getMeetingAttrsSuccess(attrSeq, cookie);
			}
		});				
	}	

	@Override
	public void getMeetingAttrsFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getMeetingAttrsFail(err, cookie);
			}
		});	
	}
	
	@Override
	public void resetMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.resetMeetingAttrsRslt(err, cookie);
			}
		});	
	}
	
	@Override
	public void addOrUpdateMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.addOrUpdateMeetingAttrsRslt(err, cookie);
			}
		});	
	}
	
	@Override
	public void delMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.delMeetingAttrsRslt(err, cookie);
			}
		});	
	}
	
	@Override
	public void clearMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.clearMeetingAttrsRslt(err, cookie);
			}
		});	
	}
	
	// about user attributes
	@Override
	public void getUserAttrsSuccess(final HashMap<String, HashMap<String, MeetingAttr>> attrMap, final String cookie) {
		// The nested map (user, then attribute key) is a single shared reference for all
		// listeners.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getUserAttrsSuccess(attrMap, cookie);
			}
		});	
	}
	
	@Override
	public void getUserAttrsFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.getUserAttrsFail(err, cookie);
			}
		});			
	}
	
	@Override
	public void setUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.setUserAttrsRslt(err, cookie);
			}
		});			
	}
	
	@Override
	public void addOrUpdateUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.addOrUpdateUserAttrsRslt(err, cookie);
			}
		});			
	}
	
	@Override
	public void delUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.delUserAttrsRslt(err, cookie);
			}
		});			
	}
	
	@Override
	public void clearAllUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.clearAllUserAttrsRslt(err, cookie);
			}
		});			
	}
	
	@Override
	public void clearUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.clearUserAttrsRslt(err, cookie);
			}
		});			
	}
	
	@Override
	public void notifyMeetingAttrsChanged(final HashMap<String, MeetingAttr> add, final HashMap<String, MeetingAttr> updates,
			final List<String> delKeys) {
		// Added, updated and deleted attributes are forwarded as three separate collections.
		// Nothing here merges them or checks that they are disjoint.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyMeetingAttrsChanged(add, updates, delKeys);
			}
		});			
	}
	
	@Override
	public void notifyUserAttrsChanged(final String uid, final HashMap<String, MeetingAttr> add,
			final HashMap<String, MeetingAttr> updates, final List<String> delKeys) {
		// Same split as the meeting-level diff, with the owning user's ID passed first.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.notifyUserAttrsChanged(uid, add, updates, delKeys);
			}
		});			
	}

	@Override
	public void configNotification(final Notification.Builder notice) {
		// Every listener receives the same Notification.Builder object. Settings applied by one
		// listener stay on the builder for the listeners called after it.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.configNotification(notice);
			}
		});
	}

	// cloud mixer
	@Override
	public void createCloudMixerFailed(final String userID, final CRVIDEOSDK_ERR_DEF err) {
		// The cloud-mixer failure forwards only the user ID and the error code.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.createCloudMixerFailed(userID, err);
			}
		});			
	}
	
	@Override
	public void cloudMixerStateChanged(final String operatorID, final String mixerID, final MIXER_STATE state, final String exParam) {
		// exParam is an opaque string relayed without parsing.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.cloudMixerStateChanged(operatorID, mixerID, state, exParam);
			}
		});			
	}
	
	@Override
	public void cloudMixerInfoChanged(final String mixerID) {
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.cloudMixerInfoChanged(mixerID);
			}
		});			
	}
	
	@Override
	public void cloudMixerOutputInfoChanged(final String mixerID, final String jsonStr) {
		// jsonStr is forwarded as text, keyed by mixerID. No output info is cached here.
		mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoCallback>() {
			@Override
			public void handle(QualerexVideoCallback callback) {
				callback.cloudMixerOutputInfoChanged(mixerID, jsonStr);
			}
		});	
	}
}
