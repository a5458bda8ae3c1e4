package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.MixerCotent;
import com.qualerex.cloudroomvideosdk.model.MixerOutPutCfg;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareCfg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VIRTUALBK_TYPE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoEffects;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;
import com.qualerex.cloudroomvideosdk.model.VirtualBkCfg;
import com.rtc.screencapture.ScreenCaptureService;
import com.rtc.tool.ThreadHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *  QualeRex Video Meeting SDK model.
 */
public final class QualerexVideoMeeting {
    private static String TAG = "QualerexVideoMeeting";

    private QualerexVideoMeeting() {
        // mMeetingHandler runs the bitmap drawing work off the main thread. mMainHandler is used
        // to bring state changes back to the main thread.
        mMeetingHandler = ThreadHandler.createHandler("VideoMeeting");
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    private Handler mMeetingHandler;
    private Handler mMainHandler;
    private static QualerexVideoMeeting mInstance = null;

    /**
     * Returns the singleton instance of {@link QualerexVideoMeeting}.
     *
     * @return The {@link QualerexVideoMeeting} object.
     */
    public static QualerexVideoMeeting getInstance() {
        // The instance is created lazily, under a lock on the TAG string, so concurrent first
        // calls build only one object. The constructor starts a meeting-thread handler, which must
        // happen once.
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new QualerexVideoMeeting();
        }

        return mInstance;
    }

    /**
     * Callback interface for {@link QualerexVideoMeeting}.
     */
    public interface QualerexVideoCallback extends ScreenCaptureService.ScreenCallback {
        void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err);

        void userEnterMeeting(String userID);
        void userLeftMeeting(String userID);
        /** Deprecated, using {@link #meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON)} */
        @Deprecated
        void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err);
        void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String strUserID, String nickName);
        /** Nickname is changed.*/
        void notifyNickNameChanged(String userID, String oldNickName, String newNickName);
        /** The meeting stopped actively on the end*/
        void meetingStopped();
        /** 
         * Deprecated, using {@link #meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON)}
         *  as following situations: network error, server fault in meeting, force terminate.
         */
        @Deprecated
        void meetingDropped();
        /** Network state changed.*/
        void netStateChanged(int netState);
        /** Deprecated, lock the meeting room. */
        @Deprecated
        void notifyRoomStateChanged(boolean locked);
        /** Deprecated, lock the meeting room. */
        @Deprecated
        void lockRoomRslt(final boolean bLock, final CRVIDEOSDK_ERR_DEF err);
        /** Deprecated, lock the meeting room. */
        @Deprecated
        void notifyLockRoomFail(boolean bLock);

        void audioDevChanged();
        void audioStatusChanged(String strUserId, ASTATUS oldStatus, ASTATUS newStatus);
        void notifySpeakerChanged(int speakerType);
        void notifyAllAudioClose(String userID);
        /** Microphone energy is updated.*/
        void micEnergyUpdate(String strUserID, int energy, int level);

        void openVideoRslt(String userID, boolean bOk);
        void videoStatusChanged(String strUserId, VSTATUS oldStatus, VSTATUS newStatus);
        void notifyVideoData(UsrVideoId usrVedioId, long timeStamp);
        void notifyVideoStreamStatic(VideoStreamStatic videoStreamStatic);

        void videoDevChanged(String currentCameraName);
        void defVideoChanged(String userID, short videoID);

        void notifyAudioPCMData(int samplingrate, byte[] audioPcmData);

        void recordErr(CRVIDEOSDK_ERR_DEF err);
        void recordStateChanged(int state);
        void uploadRecordFileErr(String fileName, int errCode);
        void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE state);
        void notifyRecordFileUploadProgress(String fileName, int progress);
        @Deprecated
        void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF err);
        @Deprecated
        void svrRecContentsChanged();
        void uploadRecordFileSuccess(String fileName, String fileID);
        void cancelUploadRecordFileErr(int errCode);

        void startScreenShareRslt(CRVIDEOSDK_ERR_DEF ret);
        void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF ret);
        void notifyScreenShareStarted();
        void notifyScreenShareStopped();
        void notifyScreenShareData(String userID, Rect rcScreen, Size szTotalScreen);
        void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF ret);
        void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF ret);
        void notifyGiveCtrlRight(String giverUserID, String revUserID);
        void notifyReleaseCtrlRight(String giverUserID, String revUserID);
        void notifyScreenMarkStarted();
        void notifyScreenMarkStopped();
        void enableOtherMark(boolean bEnable);
        void sendMarkData(ScreenMarkData markData);
        void sendAllMarkData(ArrayList<ScreenMarkData> markDatas);
        void clearAllMarks();
        void delMarkData(List<String> markIDs, String accountID);

        @Deprecated
        void sendIMmsgRlst(String sMsgID, CRVIDEOSDK_ERR_DEF ret, String toUserID);
        @Deprecated
        void notifyIMmsg(String sMsgID, String fromUserID, int contentType);

        void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage);
        void notifyVideoWallMode(VIDEO_WALL_MODE newMode);
        void notifyMainVideoChanged();

        void notifyInitBoardList(List<String> boardIDs);
        void notifyCreateBoard(BoardInfo boardInfo, String owerUserID);
        void notifyCloseBoard(String boardID, String closerUserID);
        void notifyCurrentBoard(String boardID, String accountID);
        void notifyBoardExinfoUpdated(String boardID, String exInfo, String accountID);

        void notifyMediaOpened(int fileSize, Size videoSize);
        void notifyMediaStart(String fileName);
        void notifyMediaStop(String fileName, MEDIA_STOP_REASON reason);
        void notifyMediaPause(String fileName, boolean bPause);
        void notifyMediaData(String fileName, int position);


        void getNetDiskSummaryRslt(DiskSummary longLinkNriveSummary);
        void getNetDiskFileListRslt(ArrayList<FileInfo> longLinkNriveFileList);
        void notifyNetDiskFileDeleteRslt(String fileID, boolean bDeleteFlag);
        void notifyNetDiskTransforProgress(String fileID, int progress, boolean upload);
        void listNetDiskDocFileRslt(String dirID, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir docDir);
        void getNetDiskDocFilePageInfoRslt(String fileID, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo fileDocPageInfo);
        void deleteNetDiskDocFileRslt(String fileID, CRVIDEOSDK_ERR_DEF err);
        void notifyNetDiskDocFileTrsfProgress(String fileID, int progress);

        void locMixerStateChanged(String mixerID, MIXER_STATE stat);
        void locMixerOutputInfo(String mixerID, String strCustomOutputId, MixerOutputInfo mixOutputInfo);
        /** Deprecated, using {@link #cloudMixerStateChanged} */
        @Deprecated
        void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF err);
        /** Deprecated, using {@link #cloudMixerStateChanged} */
        @Deprecated
        void svrMixerStateChanged(String mixerID, MIXER_STATE stat, CRVIDEOSDK_ERR_DEF err);
        /** Deprecated, using {@link #cloudMixerInfoChanged} / {@link #cloudMixerOutputInfoChanged} */
        @Deprecated
        void svrMixerCfgChanged();
        /** Deprecated, using {@link #cloudMixerOutputInfoChanged} */
        @Deprecated
        void svrMixerOutputInfo(MixerOutputInfo mixOutputInfo);
        /** Deprecated, using {@link #cloudMixerOutputInfoChanged} */
        @Deprecated
        void svrMixerOutputInfo(String mixerOutputInfoJson);

        void createCloudMixerFailed(String userID, CRVIDEOSDK_ERR_DEF errCode);
        void cloudMixerStateChanged(String userID, String mixerID, MIXER_STATE stat, String msg);
        void cloudMixerInfoChanged(String mixerInfo);
        void cloudMixerOutputInfoChanged(String mixerID, String mixerOutputInfo);

        void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF errCode, String userID);
        void notifyMeetingCustomMsg(String msgJson, String fromUserID);
        void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> meetingAttrMap);
        void notifyMediaVolumeChanged(int volume);

        void kickoutRslt(CRVIDEOSDK_ERR_DEF errCode, String uid);
        void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason);

        void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> meetingAttrMap, String cookie);
        void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> meetingAttrMap, String cookie);
        void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);

        void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> userAttrsMap, String cookie);
        void getUserAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);
        void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie);

        void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> newMeetingAttrMap, HashMap<String, MeetingAttr> addOrUpdateMeetingAttrMap
                , List<String> keys);
        void notifyUserAttrsChanged(String uid, HashMap<String, MeetingAttr> newUserAttrMap, HashMap<String, MeetingAttr> addOrUpdateUserAttrMap
                , List<String> keys);
    }

    private QualerexVideoCallback mCallback = null;

    /**
     * Deprecated, using {@link #registerCallback(QualerexVideoCallback)}/{@link #unregisterCallback(QualerexVideoCallback)}
     * Sets meeting callback.
     *
     * @param callback Refer to {@link QualerexVideoCallback}.
     */
    @Deprecated
    public void setMeetingCallBack(QualerexVideoCallback callback) {
        // The old callback is unregistered before the new one is registered, so this method keeps
        // at most one callback registered through this path. Passing null only removes the
        // previous one.
        if (mCallback != null)
            unregisterCallback(mCallback);

        if (callback != null)
            registerCallback(callback);

        mCallback = callback;
    }

    /**
     * Register meeting callback.
     *
     * @param callBack Refer to {@link QualerexVideoCallback}.
     */
    public void registerCallback(QualerexVideoCallback callBack) {
        MeetingCallback.getInstance().registerCallback(callBack);
    }

    /**
     * Unregister meeting callback.
     *
     * @param callBack Refer to {@link QualerexVideoCallback}.
     */
    public void unregisterCallback(QualerexVideoCallback callBack) {
        MeetingCallback.getInstance().unregisterCallback(callBack);
    }

    native void setCallback(QualerexVideoCallback callback);

    /**
     * Deprecated, using {@link #enterMeeting(int)}
     * Enter the meeting.
     *
     * @param iMeetID Meeting index.
     * @param strUserID User id.
     * @param strPassword The password for entering the room.
     * @param nickName Nickname you want to set.
     *
     * The result returns by callback {@link QualerexVideoCallback#enterMeetingRslt(CRVIDEOSDK_ERR_DEF)}.
     */
    @Deprecated
    public native void enterMeeting(int iMeetID, String strUserID, String strPassword, String nickName);

    /**
     * enter meet by meeting ID, must be called on the main thread.
     *
     * @param iMeetID Meeting index.
     * The result returns by callback {@link QualerexVideoCallback#enterMeetingRslt(CRVIDEOSDK_ERR_DEF)}.
     */
    public void enterMeeting(int iMeetID) {
        // Calls from any other thread are logged and ignored, and no enterMeetingRslt callback
        // follows.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CRLog.w("enterMeeting, Please call in the main thread!");
            return;
        }

        enterMeeting1(iMeetID);
    }

    private native void enterMeeting1(int iMeetID);

    /** return MyUserID.*/
    public native String getMyUserID();

    /** Is user in meeting room.*/
    public native boolean isUserInMeeting(String userID);

    /**
     * Set NickName.
     *
     * @param strUserID User who's nickname is to be set.
     * @param nickName Nickname you want to set.
     */
    public native void setNickName(String strUserID, String nickName);

    /** 
     * Exit current meeting, must be called on the main thread.
     */
    public void exitMeeting() {
        // Same main-thread rule as enterMeeting. Off the main thread, nothing is torn down.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CRLog.w("exitMeeting, Please call in the main thread!");
            return;
        }
        
        // The whiteboard views and the SDK UI state are cleared before the native exit is issued,
        // so no view is left holding data from the meeting being left.
        WBMgrHelper.getInstance().clearBoardView();
        SDKUIHelper.getInstance().exitMeeting();
        exitMeetingN();
    }


    /** Kick out user.*/
    public native void kickout(String strUserID);


    private native void exitMeetingN();

    /**
     * Deprecated, using {@link #setMeetingAttrs} Lock the meeting room.
     * @param bLock Lock or unlock.
     */
    @Deprecated
    public native void lockRoom(boolean bLock);

    /**
     * Deprecated, using {@link #getMeetingAttrs} Returns whether the room is locked or not. 
     * @return True locked.
     */
    @Deprecated
    public native boolean isRoomLocked();
 
    /** Returns a nickname of people. */
    public native String getNickName(String strUserID);

    private native void getAllMembers(ArrayList<MemberInfo> lisMember);

    /**
     * Returns all meeting member list
     *
     * @return {@link ArrayList}<{@link MemberInfo}>.
     */
    public ArrayList<MemberInfo> getAllMembers() {
        // The native call fills the list passed in. An empty list comes back when there are no
        // members.
        ArrayList<MemberInfo> lisMembers = new ArrayList<MemberInfo>();
        getAllMembers(lisMembers);
        return lisMembers;
    }

    private native boolean getMemberInfo(String strUserID, MemberInfo memberInfo);

    /**
     * Returns a info by meeting numbers.
     *
     * @param strUserID User id.
     *
     * @return {@link MemberInfo}, or null if not found.
     */
    public MemberInfo getMemberInfo(String strUserID) {
        MemberInfo memberInfo = new MemberInfo();
        // The native call fills memberInfo and reports whether the user was found. A false result
        // turns into null rather than a blank MemberInfo.
        if (getMemberInfo(strUserID, memberInfo))
            return memberInfo;
        else
            return null;
    }

    /** Close all audio. */
    public native void setAllAudioClose();

    /**
     * Returns all supported audio device name list
     *
     * @param devNamelist Microphone name list.
     * @param speakerNamelist Speaker name list.
     */
    public native void getAudioDeviceName(ArrayList<String> devNamelist, ArrayList<String> speakerNamelist);

    /**
     * Sets audio config.
     *
     * @param audioCfg Refer to {@link #getAudioCfg}
     */
    public native void setAudioCfg(AudioCfg audioCfg);

    /**
     * Returns audio config.
     *
     * @return Refer to {@link AudioCfg}.
     */
    public AudioCfg getAudioCfg() {
        AudioCfg audioCfg = new AudioCfg();
        getAudioCfg(audioCfg);

        return audioCfg;
    }

    private native void getAudioCfg(AudioCfg audioCfg);

    /**
     * Set Microphone volume.
     *
     * @param value Microphone volume. 0 <= value <= 1000
     * @return true is success.
     */
    public native boolean setMicVolumeScaling(int value);

    /**
     * Set Microphone volume.
     *
     * @param value volume, 0 <= value <= 255.
     * @return true is success.
     */
    public native boolean setMicVolume(int value);

    /**
     * Returns Microphone volume.
     *
     * @return Volume, 0 <= volume <= 255.
     */
    public native int getMicVolume();

    /**
     * Set speaker volume.
     *
     * @param value Speaker volume. 0 <= value <= 1000
     * @return true is success.
     */
    public native boolean setSpeakerVolumeScaling(int value);

    /**
     * Set speaker volume.
     *
     * @param value volume, 0 <= value <= 255.
     *
     * @return true is success.
     */
    public native boolean setSpeakerVolume(int value);

    /**
     * Returns speaker volume.
     *
     * @return Volume, 0 <= volume <= 255.
     */
    public native int getSpeakerVolume();

    /**
     * Whether speaker output is in use
     *
     * @return true is ok.
     */
    public native boolean getSpeakerOut();

    /**
     * Set speaker output
     *
     * @param bOut Whether use speaker output. 
     *
     * @return true is ok.
     */
    public native boolean setSpeakerOut(boolean bOut);

    /** Deprecated, Sets audio delay offset, default 0.*/
    @Deprecated
    public native void setAudioDelayOffset(int audioDelayOffset);

    /**
     * Returns microphone energy, for showing some microphone energy viewer which maybe the ring on the head image in the user interface.
     *
     * @param strUserID User id.
     *
     * @return Volume, 0 <= volume <= 15
     */
    public native int getMicEnergy(String strUserID);

    /**
     * Open mic, for anyone 
     *
     * @param strUserId User id.
     */
    public native void openMic(String strUserId);

    /**
     * Close mic, for anyone
     *
     * @param strUserId User id.
     */
    public native void closeMic(String strUserId);

    /**
     * Returns microphone status.
     *
     * @param strUserID User id.
     *
     * @return {@link com.qualerex.cloudroomvideosdk.model.ASTATUS}.
     */
    public ASTATUS getAudioStatus(String strUserID) {
        int iStatus = getAudioStatusInt(strUserID);
        ASTATUS[] eStatusArr = ASTATUS.values();
        // Raw native codes outside 1..length-1 (negative, or beyond the enum) map to the first
        // ASTATUS constant, as does code 0 itself. This relies on the enum's declaration order
        // matching the native numbering.
        if (iStatus > 0 && iStatus < eStatusArr.length)
            return eStatusArr[iStatus];

        return eStatusArr[0];
    }

    private native int getAudioStatusInt(String strUserID);

    /**
     * Returns video status.
     *
     * @param strUserID User id.
     *
     * @return {@link com.qualerex.cloudroomvideosdk.model.VSTATUS} .
     */
    public VSTATUS getVideoStatus(String strUserID) {
        int iStatus = getVideoStatusInt(strUserID);
        VSTATUS[] eStatusArr = VSTATUS.values();
        // Same mapping as audio status: any unknown or out-of-range code falls back to the first
        // VSTATUS constant, so the enum order must follow the native values.
        if (iStatus > 0 && iStatus < eStatusArr.length)
            return eStatusArr[iStatus];

        return eStatusArr[0];
    }

    /**
     * Returns video status.
     * @param strUserID User id.
     * @return status value.
     */
    private native int getVideoStatusInt(String strUserID);

    /**
     * Open video. 
     * 
     * @param strUserID Whose video is opened.
     */
    public native void openVideo(String strUserID);

    /**
     * Close video.
     *
     * @param strUserID Whose video is closed.
     */
    public native void closeVideo(String strUserID);

    /** Watch Video, used for switching Video to watch, the request is completed when callback notifyVideoData. */
    public native void watchVideos(ArrayList<UsrVideoId> listUsrVedioIDs);

    /**
     * Returns a frame image of Video bitmap. width and height in VideoFrame are rotated.
     *
     * @param usrVedioId Whose video is get image. usrVedioId.groupID = VIDEOGROUP_TYPE_MAIN, get video which used 
     *     in mainPage.videoWall; usrVedioId.groupID = VIDEOGROUP_TYPE_DESK, get video which used in mainPage.videoDesk;
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_SPEAKER, get video which used in mainPage.videoSpeaker; 
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_UNKNOWND, from first VideoGroup.
     * 
     * @param nFmt To get desired frame format, supports int and float and so on
     * 
     * @return Returns {@link VideoFrame} if successed, else null.
     */
    public VideoFrame getVideoImg(UsrVideoId usrVedioId, VIDEO_FORMAT nFmt) {
        // Requests a 0x0 frame size together with the chosen format.
        return getVideoImg(usrVedioId, new Size(0, 0), nFmt);
    }

    /**
     * Returns a frame image of Video bitmap. width and height in VideoFrame are rotated.
     *
     * @param usrVedioId Whose video is get image. usrVedioId.groupID = VIDEOGROUP_TYPE_MAIN, get video which used 
     *     in mainPage.videoWall; usrVedioId.groupID = VIDEOGROUP_TYPE_DESK, get video which used in mainPage.videoDesk;
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_SPEAKER, get video which used in mainPage.videoSpeaker; 
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_UNKNOWND, from first VideoGroup.
     * 
     * @param szFrameSize To get desired frame size
     * 
     * @return VideoFrame if successed, else null.
     */
    public VideoFrame getVideoImg(UsrVideoId usrVedioId, Size szFrameSize) {
        // Requests the given frame size with the YUV420P format.
        return getVideoImg(usrVedioId, szFrameSize, VIDEO_FORMAT.VFMT_YUV420P);
    }

    /**
     * Returns a frame image of Video bitmap.
     *
     * @param usrVedioId Whose video is get image. usrVedioId.groupID = VIDEOGROUP_TYPE_MAIN, get video which used 
     *     in mainPage.videoWall; usrVedioId.groupID = VIDEOGROUP_TYPE_DESK, get video which used in mainPage.videoDesk;
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_SPEAKER, get video which used in mainPage.videoSpeaker; 
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_UNKNOWND, from first VideoGroup.
     *
     * @param szFrameSize To get desired frame size
     * @param nFmt To get desired frame format, supports int and float and so on
     *
     * @return Returns {@link VideoFrame} if successed, else null.
     */
    public VideoFrame getVideoImg(UsrVideoId usrVedioId, Size szFrameSize, VIDEO_FORMAT nFmt) {
        // The frame size and format are written into the VideoFrame before the native call, which
        // reads them as the request. The same object then carries the result back.
        VideoFrame videoFrame = new VideoFrame();
        videoFrame.frameWidth = szFrameSize.width;
        videoFrame.frameHeight = szFrameSize.height;
        videoFrame.fmt = nFmt;
        if (getVideoImg(usrVedioId, videoFrame)) {
            return videoFrame;
        }

        return null;
    }

    /**
     * Returns a frame image of Video bitmap. width and height in VideoFrame are rotated.
     *
     * @param usrVedioId Whose video is get image. usrVedioId.groupID = VIDEOGROUP_TYPE_MAIN, get video which used 
     *     in mainPage.videoWall; usrVedioId.groupID = VIDEOGROUP_TYPE_DESK, get video which used in mainPage.videoDesk;
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_SPEAKER, get video which used in mainPage.videoSpeaker; 
     *     usrVedioId.groupID = VIDEOGROUP_TYPE_UNKNOWND, from first VideoGroup.
     *
     * @return {@link VideoFrame} if successed, else null.
     */
    public VideoFrame getVideoImg(UsrVideoId usrVedioId) {
        VideoFrame videoFrame = new VideoFrame();
        // A default-constructed VideoFrame is sent, so the request uses whatever size and format
        // VideoFrame starts with.
        if (getVideoImg(usrVedioId, videoFrame)) {
            return videoFrame;
        }

        return null;
    }

    native boolean getVideoImg(UsrVideoId usrVedioId, VideoFrame videoFrame);

    /**
     * Returns Video id, VideoInfoList sorted by index.
     *
     * @param strUserID User.
     * @return {@link ArrayList}<{@link UsrVideoInfo}>.
     */
    public native ArrayList<UsrVideoInfo> getAllVideoInfo(String strUserID);

    /**
     * Set the default video.
     *
     * @param strUserID User in meeting.
     * @param videoID Video ID.
     */
    public native void setDefaultVideo(String strUserID, short videoID);

    /**
     * Returns default video.
     * @param strUserID UserID who to get default video
     * @return default video
     */
    public native short getDefaultVideo(String strUserID);

    /**
     * Returns a video list can be watched.
     * 
     * @return {@link ArrayList}<{@link UsrVideoId}>.
     */
    public ArrayList<UsrVideoId> getWatchableVideos() {
        ArrayList<UsrVideoId> listUsrVideoId = new ArrayList<>();
        getWatchableVideos(listUsrVideoId);
        return listUsrVideoId;
    }

    private native void getWatchableVideos(ArrayList<UsrVideoId> lisUsrVideoId);

    /**
     * Returns specified local video configuration.
     * @param videoID Video ID
     * @return config Json string
     */
    public native String getLocalVideoParams(short videoID);

    /**
     * Sets a parameter of a local video.
     * @param videoID Video ID
     * @param name    Parameter name
     * @param value   Parameter value
     */
    public native void setLocalVideoParam(short videoID, String name, String value);

    /**
     * Creates a custom video device.
     * @param name      Device name
     * @param pixFmt    Pixel format of the input data
     * @param w         Width
     * @param h         Height
     * @param pExtParam Extra parameters
     * @return the video ID of the created device
     */
    public short createCustomVideoDev(String name, VIDEO_FORMAT pixFmt, int w, int h, String pExtParam){
        // The enum is passed to the native side as its numeric value().
        return createCustomVideoDev(name, pixFmt.value(), w, h, pExtParam);
    }
    private native short createCustomVideoDev(String name, int pixFmt, int w, int h, String pExtParam);


    /**
     * Destroys a custom video device.
     * @param nVideoID Video ID returned by createCustomVideoDev
     */
    public native void destroyCustomVideoDev(short nVideoID);


    /**
     * Inputs video data into a custom video device.
     * @param nVideoID   Video ID returned by createCustomVideoDev
     * @param pVideoData Video data
     * @param dataLen    Data length
     */
    public native void inputCustomVideoDat(short nVideoID , byte[] pVideoData , int dataLen);

    /**
     * Get whether to display a remote video of multiple users.
     * @param strUserID User ID
     * @return true if enabled
     */
    public native boolean getEnableMutiVideo(String strUserID);

    /**
     * Set whether to display a remote video of multiple users to video wall mode.
     * @param bMuti 
     */
    public native void setEnableMutiVideo(String strUserID, boolean bMuti);

    /** 
     * Set local video attributes, and apply it immediately.
     */
    public native void setLocVideoAttributes(short videoID, VideoAttributes videoAttribute);

    /** 
     * Returns local video attributes.
     */
    public native VideoAttributes getLocVideoAttributes(short videoID);

    /** 
     * Sets screen share configuration.
     *
     * @param screenShareCfg Refer to {@link ScreenShareCfg}.
     */
    public native void setScreenShareCfg(ScreenShareCfg screenShareCfg);

    /**
     * Gets screen share configuration.
     *
     * @param screenShareCfg Refer to {@link ScreenShareCfg}.
     */
    private native void getScreenShareCfg(ScreenShareCfg screenShareCfg);

    /**
     * Gets screen share configuration.
     *
     * @return Refer to {@link ScreenShareCfg}.
     */
    public ScreenShareCfg getScreenShareCfg() {
        ScreenShareCfg screenShareCfg = new ScreenShareCfg();
        getScreenShareCfg(screenShareCfg);
        return screenShareCfg;
    }

    /**
     * Identify screen share is started.
     *
     * @return true if started.
     */
    public native boolean isScreenShareStarted();

    /**
     * Start sharing screen, all results return from the callback {@link QualerexVideoCallback#notifyScreenShareStarted()}.
     */
    public void startScreenShare(ScreenCaptureService.ScreenCallback callback) {
        // The screen callback is stored in a static field before sharing starts. A later call
        // replaces it for every user of ScreenCaptureService.
        ScreenCaptureService.mCallback = callback;
        startScreenShare();
    }

    /**
     * Start screen share, need Call startScreenShare(ScreenCallback screenCallback) if use customize screen capture
     */
    public native void startScreenShare();

    /**
     * Stop Screen share, and the result return from the callback {@link QualerexVideoCallback#notifyScreenShareStopped()}.
     * If screen is mark, stop screen mark first.
     */
    public native void stopScreenShare();

    /** return screen sharer UserID. */
    public native String getScreenSharer();

    /**
     * Give up the remote control right.
     *
     * @param receiverUserID The one who receive control right. If receiverUserID = 0, all participants can use the Operation tools.
     */
    public native void giveCtrlRight(String receiverUserID);

    /**
     * Release CtrlRight.
     *
     * @param giverUserID The one who give the control right. if give UserID equals to 0, it mean the Sharer.
     */
    public native void releaseCtrlRight(String giverUserID);



    /**
     * @brief Returns the decoded image of the screen in share screen
     * @return {@link RawFrame}
     */
    public RawFrame getShareScreenDecodeImg() {
        RawFrame rawFrame = new RawFrame();
        // Returns null when the native side reports that no decoded screen image is available.
        if (getShareScreenDecodeImg(rawFrame)) {
            return rawFrame;
        }

        return null;
    }

    native boolean getShareScreenDecodeImg(RawFrame rawFrame);


    /**
     * @brief Returns the max size screen supported by the current device
     * @return {@link Size}
     */
    public native Size getSupportMaxScreenSize();

    /**
     * @brief Set whether SDK use customize screen image interface
     * @param bEnable
     */
    public native void setCustomizeCatchScreen(boolean bEnable);

    /**
     * @brief Get whether SDK use customize screen image interface
     * @return true use customize screen image interface
     */
    public native boolean isCustomizeCatchScreen();

    /** Set screen image, screen size > 1280x1280 or something incomplete will be zoomed by the SDK */
    public void setCustomizeScreenImg(final View rootView) {
        // Only one custom-screen capture runs at a time. While a capture is queued or running on
        // the meeting thread, further calls return at once and that frame is dropped rather than
        // queued. The flag is set here on the caller's thread and cleared through mMainHandler, so
        // callers are expected to be on the main thread.
        if (mUpatingCustomizeScreen) {
            return;
        }

        if (rootView == null) {
            return;
        }

        final int width = rootView.getWidth();
        final int height = rootView.getHeight();
        // A view that has not been laid out yet reports zero or negative size. It is skipped here,
        // so no zero-sized bitmap is ever created.
        if (width <= 0 || height <= 0) {
            return;
        }

        mUpatingCustomizeScreen = true;
        // The supported maximum is read on the caller's thread before posting, so the worker uses
        // the value that held at the moment of the call.
        final Size size = getSupportMaxScreenSize();
        // Draw the view and copy the pixels on the meeting thread
        mMeetingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Size dstSize = size;
                    // Any missing, non-positive or oversized maximum is replaced by the 1280x1280
                    // cap. The target box is therefore never larger than 1280 on either side.
                    if (dstSize == null || dstSize.width <= 0 || dstSize.height <= 0 ||
                            dstSize.width > 1280 || dstSize.height > 1280) {
                        dstSize = new Size(1280, 1280);
                    }

                    // The view is only ever scaled down, never up, and its aspect ratio is kept.
                    // When either ratio is below 1, the smaller ratio wins. Example: a 2560x1440
                    // view against 1280x1280 gives scaleWidth 0.5 and scaleHeight about 0.889, so
                    // scale 0.5 and an output of 1280x720. A 800x600 view stays at scale 1.
                    float scale = 1;
                    float scaleWidth = (float)dstSize.width / width;
                    float scaleHeight = (float)dstSize.height / height;
                    if (scaleWidth < 1 || scaleHeight < 1) {
                        if (scaleWidth > scaleHeight) {
                            scale = scaleHeight;
                        } else {
                            scale = scaleWidth;
                        }
                    }

                    // The cast truncates, so the bitmap can be one pixel smaller than the exact
                    // product. For example, 0.889 * 1000 gives 888.
                    dstSize = new Size((int)(scale * width), (int)(scale * height));
                    final Bitmap bitmap = Bitmap.createBitmap(dstSize.width, dstSize.height, Bitmap.Config.ARGB_8888);
                    // 这里view.draw放在子线程处理了
                    Canvas c = new Canvas(bitmap);
                    // The scale is applied to the canvas before drawing, so the view renders at
                    // full layout size into the smaller bitmap.
                    c.scale(scale, scale);
                    // Shifts the canvas by the view's scroll offset, so the currently visible
                    // region lands at the bitmap's origin instead of the top of the content.
                    c.translate(-rootView.getScrollX(), -rootView.getScrollY());
                    rootView.draw(c);
                    // The bitmap is handed to the native layer and then recycled right away, so
                    // the native call must be done with the pixels by the time it returns.
                    setCustomizeScreenBitmap(bitmap);
                    bitmap.recycle();
                } catch (Exception e) {
                    CRLog.w("setCustomizeScreenImg ex:" + e.getMessage());
                }

                // Clearing the flag runs after the try/catch, so a failed capture still releases
                // the lock. It is posted to the main thread so that the flag is only cleared
                // there.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpatingCustomizeScreen = false;
                    }
                });
            }
        });
    }

    /** Set screen image, screen size > 1280x1280 or something incomplete will be zoomed by the SDK */
    public void setCustomizeScreenImg(final Bitmap bitmap) {
        // A null bitmap is ignored without taking the lock.
        if (bitmap == null) {
            return;
        }

        if (mUpatingCustomizeScreen) {
            return;
        }
        mUpatingCustomizeScreen = true;


        mMeetingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The native layer is given only ARGB_8888 pixels. Other configs are copied
                    // first, and only that temporary copy is recycled after the hand-off.
                    if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        setCustomizeScreenBitmap(bmp);
                        bmp.recycle();
                    } else {
                        setCustomizeScreenBitmap(bitmap);
                    }

                    // The caller's bitmap is recycled here in both branches. Once this method is
                    // called, the caller must not draw or reuse that bitmap.
                    bitmap.recycle();
                } catch (Exception e) {
                    CRLog.w("setCustomizeScreenImg ex:" + e.getMessage());
                }

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpatingCustomizeScreen = false;
                    }
                });
            }
        });
    }

    /** Set screen image, screen size > 1280x1280 or something incomplete will be zoomed by the SDK */
    private native void setCustomizeScreenBitmap(Bitmap bitmap);


    /** Start Screen mark.*/
    public native void startScreenMark();
    /** Stop Screen mark.*/
    public native void stopScreenMark();
    /** identify screen is marked state.*/
    public native boolean isMarkedState();
    /**
     *  identify Sharer is enable his screen mark when screen is sharing.
     *
     *  @return true if all user can use mark tools.
     */
    public native boolean isEnableOtherMark();
    /** 
     * set enable Sharer his screen mark when screen is sharing.
     *
     * @param bEnable true if all user can use mark tools.
     */
    public native void enableOtherMark(boolean bEnable);
    /** Send mark data.*/
    public native void sendMarkData(ScreenMarkData markData);
    /** Delete marks by mark IDs. */
    public native void delMarkData(List<String> markIDs);
    /** Clear all marks from the screen. */
    public native void clearAllMarks();

    /** Deprecated.
     *  send IMmsg.
     *
     *  @param content IMmsg
     *  @param toUserID If is 0, Send msg to everyone, else send to single one.
     *  @param replyMsgID reply last message
     *
     *  Call callback sendIMmsgRlst to get the result.
     */
    @Deprecated
    public native String sendIMmsg(String content, String toUserID, String replyMsgID);

    /** Deprecated.
     *  send IMmsg.
     *
     *  @param content IMmsg
     *  @param toUserID If is 0, Send msg to everyone, else send to single one.
     *
     *  Call callback sendIMmsgRlst to get the result.
     */
    @Deprecated
    public String sendIMmsg(String content, String toUserID) {
        // An empty replyMsgID means the message is not a reply.
        return sendIMmsg(content, toUserID, "");
    }

    private boolean  mUpatingCustomizeScreen = false;


    /** server system time, Unix timestamp */
    public native int getCurrentSvrTime();

    /**
     * Mute speaker, only mute the audio output of SDK, will not mute the audio output of
     * the application
     *
     * @param bMute Whether enable Mute.
     */
    public native void setSpeakerMute(boolean bMute);

    /** Whether Mute the speaker. */
    public native boolean getSpeakerMute();

    /** 
     * Set configuration for output video, call it before insert/report the video, 
     * Taking effect immediately and lasting to exit of meeting or reset of this configuration
     * 
     * @param cfg Refer to {@link VideoCfg}。
     *
     * */
    public native void setVideoCfg(VideoCfg cfg);

    /* Get output video configuration */
    public native VideoCfg getVideoCfg();

    /* Set video effects */
    public native void setVideoEffects(VideoEffects effects);

    /* Get video effects */
    public native VideoEffects getVideoEffects();

    /** Enable Video Blur. */
    public native void setVideoBlur(boolean startBlur);

    /** Get whether enable Video Blur. */
    public native boolean getVideoBlur();

    /** Set video dress frame */
    public void setVideoDressFrame(Bitmap bitmap) {
        try {
            boolean bNewBmp = false;
            // A null bitmap is passed through unchanged to the native call. Only a non-ARGB_8888
            // bitmap is converted, and bNewBmp records that the copy belongs to this method.
            if (bitmap != null && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bNewBmp = true;
            }

            setVideoDressFrame1(bitmap);

            // Only the converted copy is recycled. The caller's own bitmap is left untouched.
            if (bNewBmp) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private native void setVideoDressFrame1(Bitmap bitmap);

    /** Has start video dress. */
    public native boolean hasStartDress();

    /**
     * Set pic resource from an image file.
     * @param strResId
     * @param strPicFile 修饰装饰元素时，strResId=（image#frame）；修改虚拟背景时，strResId=（virtual#background）
     * @return true is success.
     */
    public boolean setPicResource(String strResId, String strPicFile) {
        // decodeFile yields null for an unreadable or undecodable file, and the overload below
        // then returns false.
        Bitmap bmp = BitmapFactory.decodeFile(strPicFile);
        return setPicResource(strResId, bmp);
    }

    /**
     * Set pic resource from a bitmap.
     * @param strResId 修饰装饰元素时，strResId=（image#frame）；修改虚拟背景时，strResId=（virtual#background）
     * @param bmp bitmap
     * @return true is success.
     */
    public boolean setPicResource(String strResId, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }

        try {
            // The native call accepts ARGB_8888 only, so other configs are converted first.
            if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            }

            return setPicResourceBitmap(strResId, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    private native boolean setPicResourceBitmap(String strResId, Bitmap bmp);

    /**
     * set pic resource from a view, size = same with the view width and height
     * @param strResId
     * @param rootView
     * @return true if the view has a valid size.
     */
    public boolean setPicResource(final String strResId, final View rootView) {
        if (rootView == null) {
            return false;
        }

        final int width = rootView.getWidth();
        final int height = rootView.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }

        // Passing null for szMax makes the worker fall back to the 1280x1280 cap.
        return setPicResource(strResId, rootView, null);
    }

    /**
     * set pic resource from a view, size = the same as view.size or szMax
     *
     * @param strResId
     * @param rootView
     * @param szMax max size the SDK supported, if the size > szMax, the size will be zoomed
     * @return true if the view has a valid size.
     */
    public boolean setPicResource(final String strResId, final View rootView, final Size szMax) {
        if (rootView == null) {
            return false;
        }

        final int width = rootView.getWidth();
        final int height = rootView.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }

        // The return value only says that the work was queued. Whether the drawing and native call
        // succeed is not reported back; failures on the meeting thread are only logged.
        mMeetingHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    
                    // The size is read again on the meeting thread, because the view may have been
                    // resized or detached between posting and running. A zero size then abandons
                    // the work silently.
                    int width = rootView.getWidth();
                    int height = rootView.getHeight();
                    if (width <= 0 || height <= 0) {
                        return;
                    }
                    
                    // Same clamp and down-only scaling as the custom screen path. Example: a
                    // 1920x1080 view with szMax 960x960 gives scale 0.5 and a 960x540 bitmap.
                    Size dstSize = szMax;
                    if (dstSize == null || dstSize.width <= 0 || dstSize.height <= 0 ||
                            dstSize.width > 1280 || dstSize.height > 1280) {
                        dstSize = new Size(1280, 1280);
                    }

                    float scale = 1;
                    float scaleWidth = (float)dstSize.width / width;
                    float scaleHeight = (float)dstSize.height / height;
                    if (scaleWidth < 1 || scaleHeight < 1) {
                        if (scaleWidth > scaleHeight) {
                            scale = scaleHeight;
                        } else {
                            scale = scaleWidth;
                        }
                    }
        
                    dstSize = new Size((int)(scale * width), (int)(scale * height));
                    final Bitmap bitmap = Bitmap.createBitmap(dstSize.width, dstSize.height, Bitmap.Config.ARGB_8888);
                    // 这里view.draw放在子线程处理了
                    Canvas c = new Canvas(bitmap);
                    c.scale(scale, scale);
                    c.translate(-rootView.getScrollX(), -rootView.getScrollY());
                    rootView.draw(c);
                    // This goes through the Bitmap overload, so it gets the same ARGB_8888 check.
                    // The drawn bitmap is recycled after the call returns.
                    setPicResource(strResId, bitmap);
                    bitmap.recycle();
                } catch (Exception e) {
                    CRLog.w("setPicResource resID:" + strResId + " ex:" + e.getMessage());
                }
            }
        });

        return true;
    }


    /** switch to main page
     *
     * @param  eObject main page
     * @param  subPage sub page
     * */
    public native void switchToPage(MAIN_PAGE eObject, SubPage subPage);

    /**
     * Returns the current page.
     *
     * @return {@link MAIN_PAGE}.
     */
    public MAIN_PAGE getCurrentMainPage() {
        int iObect = getCurrentMainPageInt();
        MAIN_PAGE[] eObjectArray = MAIN_PAGE.values();
        // Pages map by their code, not their position; unknown codes give MAINPAGE_UNKNOW.
        for (MAIN_PAGE page : eObjectArray)
            if (page.value() == iObect)
                return page;

        return eObjectArray[0];
    }

    private native int getCurrentMainPageInt();
    public SubPage getCurrentSubPage() {
        SubPage subPage = new SubPage();
        // Returns null when the native side reports that there is no current sub page.
        if (!getCurrentSubPage(subPage)) {
            return null;
        }

        return subPage;
    }
    private native boolean getCurrentSubPage(SubPage subPage);

    /** 
     * Show Video wall on MainPage, only for display, not affect the server status of speaker 
     */
    public native VIDEO_WALL_MODE getVideoWallMode();

    /**
     * Show Video wall on MainPage, only for display, not affect the server status of speaker
     */
    public native void setVideoWallMode(VIDEO_WALL_MODE videoWallMode);

    /** 
     * Set the main video source.
     *
     * @param strUserID Whose video is the main video source.
     */
    public native void setMainVideo(String strUserID);

    /** Returns UserID that main page.videoTrack in use. */
    public native String getMainVideo();


    /** 创建白板,白板ID可以为空字符串,白板创建成功后，回调 notifyCreateBoard 通知白板ID */
    public native void createWhiteBoard(int width, int height, int indexPageCount, PageMode pageMode, String boardID);

    /** 关闭白板,关闭成功后，回调 notifyCloseBoard 通知 */
    public native void closeBoard(String boardID);

    /** @return 当前主显示白板ID， 其他与会者是否同步，由是否设置跟随决定 */
    public native String getCurrentBoard();

    /** @return 所有白板信息 */
    public ArrayList<BoardInfo> getAllBoard() {
        return WBMgrHelper.getInstance().getAllBoard();
    }

    /** 设置白板为主显示，boardID为空字符串时，则不显示任何白板 */
    public native void setCurrentBoard(String boardID);

    /** 更新白板扩展信息，自己或他人更新扩展信息成功后，回调 notifyBoardExinfoUpdated 通知 */
    public native void updateBoardExInfo(String boardID, String exInfo);

    /**
     * Board lookups are answered by WBMgrHelper on the Java side, not by a native call.
     */
    public BoardInfo getBoardInfo(String boardID) {
        return WBMgrHelper.getInstance().getBoardInfo(boardID);
    }


    /** 设置白板回调 */
    protected native void setWBHelper(WBMgrHelper wbHelper);

    /** 添加形状 */
    protected native void addShape(String boardID, int pageIndex, WBShapeData pWBShapeData);

    /** 修改形状属性 */
    protected native void modifyShapeAttr(String boardID, int pageIndex, String shapeID, String shapeAttrJson);

    /** 移动形状 */
    protected native void moveShape(String boardID, int pageIndex, ArrayList<WBShapePos> moveShapePosList);

    /** 删除形状，shapeIDs={0:[],1:[]} */
    protected native void delShape(String boardID, HashMap<Integer, ArrayList<String>> shapeIDs);

    /** 向指定形状添加数据 */
    protected native void appendShapeDat(String boardID, int pageIndex, String shapeID, byte[] pDat);

    /** 设置当前页面缩放 */
    protected native void setWBScale(String boardID, int scale);

    /** 设置当前页面位置， 坐标为像素值 boardID=设置的白板ID  centerX 显示区域中心点在页面上的坐标X,y 显示区域中心点在页面上的坐标Y*/
    protected native void setWBCurrentPos(String boardID, float centerX, float centerY);


    /** 获取网络硬盘总使用量和总容量回调到 getNetDiskSummaryRslt */
    public native void getNetDiskSummary();

    /** 获取网络硬盘文件列表回调到 getNetDiskFileListRslt */
    public native void getNetDiskFileList();

    /** make网络硬盘文件ID */
    public native String makeNetDiskFileID(int userID, String fileName);

    /** 请求上传网络硬盘文件，上传进度通过 notifyNetDiskTransforProgress  通知 */
    public native void uploadNetDiskFile(String fileID, String localPath);

    /** 请求下载网络硬盘文件，下载进度通过 notifyNetDiskTransforProgress  通知 */
    public native void downloadNetDiskFile(String fileID, String localPath);

    /** 取消网络硬盘文件传输 */
    public native void cancleNetDiskFile(String fileID);

    /** 请求删除网络硬盘文件, 删除结果通过 notifyNetDiskFileDeleteRslt 通知 */
    public native void deleteNetDiskFile(String fileID);

    /** 设置上传、下载暂停、恢复, pause true:暂停, false:恢复上传、下载 */
    public native void setNetDiskTransportPause(String fileID, boolean pause);

    /** 列出网络硬盘文档文件 */
    public native void listNetDiskDocFile(String dir);

    /** 上传网络硬盘文档文件 */
    public native void uploadDocFileToNetDisk(String localPath, String dirPath);

    /** 下载网络硬盘文档文件 */
    public native void downloadNetDiskDocFile(String filePath, String dirPath);

    /** 取消网络硬盘文档文件传输 */
    public native void cancelTransforNetDiskDocFile(String fileID);

    /** 删除云硬盘文档文件 */
    public native void deleteNetDiskDocFile(String filePath);

    /** 获取云硬盘文档文件页信息 */
    public native void getNetDiskDocFilePageInfo(String filePath);

    /** 下载云硬盘文档文件指定页 */
    public native void downloadNetDiskDocFilePage(String filePath, String localPath);


    /** 设置文件上传速率 kb/s */
    public native void setFileUploadRate(int uploadRate);

    /** 设置文件下载速率 kb/s */
    public native void setFileDownloadRate(int downloadRate);

    public native boolean startGetAudioPCM(int nSamplingRate, int nChannelCnt, String strUserID);

    public native void stopGetAudioPCM(int nSamplingRate);

    /* 设置本地媒体文件设置 */
    public native boolean setMediaCfg(VideoCfg mediaCfg);
    /* 获取本地媒体文件设置 */
    private native void getMediaCfg(VideoCfg mediaCfg);
    public VideoCfg getMediaCfg() {
        VideoCfg mediaCfg = new VideoCfg();
        // The native call fills a freshly created config, so each call returns a new object.
        getMediaCfg(mediaCfg);
        return mediaCfg;
    }

    /* 播放本地的多媒体文件，bLocPlay 是否需要本地播放 */
    public void startPlayMedia(String fileName, boolean bLocPlay) {
        // Plays the file once; looping is off.
        startPlayMedia(fileName, bLocPlay, false);
    }
    public native void startPlayMedia(String fileName, boolean bLocPlay, boolean bLoopPlay);
    public native void stopPlayMedia();
    public native void pausePlayMedia(boolean bPause);
    public native void setMediaPlayPos(int sec);

    private native void getAllFilesInMediaPath(ArrayList<String> files);
    public ArrayList<String> getAllFilesInMediaPath() {
        ArrayList<String> matches = new ArrayList<String>();
        // The list is filled by the native layer and comes back empty when no media files are
        // found.
        getAllFilesInMediaPath(matches);
        return matches;
    }

    /* 获取当前播放的媒体信息，失败时返回 null */
    public MediaInfo getMediaInfo() {
        MediaInfo mediaInfo = new MediaInfo();
        // Returns null when nothing is playing or the query fails.
        if (getMediaInfo(mediaInfo)) {
            return mediaInfo;
        }
        return null;
    }
    private native boolean getMediaInfo(MediaInfo mediaInfo);

    /**
     * 获取媒体播放的图像
     * @param fileName
     * @return {@link RawFrame}，失败时返回 null
     */
    public RawFrame getMediaImg(String fileName) {
        RawFrame rawFrame = new RawFrame();
        // Returns null when no image is available for fileName.
        if (getMediaImg(fileName, rawFrame)) {
            return rawFrame;
        }

        return null;
    }
    native boolean getMediaImg(String fileName, RawFrame rawFrame);

    /* 设置播放文件的音量 */
    public native void setMediaVolume(int volume);

    /** 获取播放文件的音量 */
    public native int getMediaVolume();


    /* 本地录制设置 */
    public native void setRecordVideos(ArrayList<RecContentItem> listContent);
    public native boolean startRecording(RecordCfg recordCfg);
    public native void stopRecording();
    /* 获取录制文件大小*/
    public native int recordFileSize();
    /* 获取录制时长(S) */
    public native int recordDuration();

    /* 设置录制文件加密 */
    public native void setRecordFileEncrypt(boolean bEncrypt);
    /*  播放录制文件 */
    public native void playbackRecordFile(String strFileName);

    /* 获取所有录制文件 */
    private native void getAllRecordFiles(ArrayList<RecordFileShow> fileList);
    public ArrayList<RecordFileShow> getAllRecordFiles() {
        ArrayList<RecordFileShow> fileList = new ArrayList<RecordFileShow>();
        // The list is filled by the native layer and comes back empty when no record files exist.
        getAllRecordFiles(fileList);
        return fileList;
    }

    /* 将本地录制文件添加到录制文件管理器 */
    public native int addFileToRecordMgr(String strFileName, String strNewName);
    /* 将文件从录制文件管理器删除 */
    public native void removeFromFileMgr(String strFileName);


    /* 上传录制文件, 上传结果通过回调uploadRecordFileSuccess、uploadRecordFileErr通知 */
    public void uploadRecordFile(String fileName) {
        // An empty svrPath is passed as the server path.
        uploadRecordFile(fileName, "");
    }
    public native void uploadRecordFile(String fileName, String svrPath);
    /* 取消录制文件上传 */
    public native void cancelUploadRecordFile(String fileName);

    /* 在线录制设置, 设置结果回调svrRecordStateChanged 和 svrRecContentsChanged通知 */
    @Deprecated
    public native void startSvrRecording(RecordCfg recordCfg, ArrayList<RecContentItem> listContent);
    /* 修改在线录制内容，设置结果回调通过svrRecContentsChanged通知 */
    @Deprecated
    public native void updateSvrRecordContents(ArrayList<RecContentItem> listContent);
    /* 停止在线录制，设置结果回调通过svrRecordStateChanged通知  */
    @Deprecated
    public native void stopSvrRecording();
    /* 获取在线录制状态 */
    @Deprecated 
    private native RECORD_STATE getSvrRecordState();


    /* 创建本地画面合成流，合成流ID */
    public native CRVIDEOSDK_ERR_DEF createLocMixer(String mixerID, MixerCfg mixerCfg, ArrayList<MixerCotent> listMixerCotent);
    /* 更新本地画面合成内容 */
    public native CRVIDEOSDK_ERR_DEF updateLocMixerContent(String mixerID, ArrayList<MixerCotent> listMixerCotent);
    public native void destroyLocMixer(String mixerID);
    public native MIXER_STATE getLocMixerState(String mixerID);
    /* 添加自定义音视频输出 */
    public native CRVIDEOSDK_ERR_DEF addLocMixerOutput(String mixerID, ArrayList<MixerOutPutCfg> listMixerOptCfg);
    /* 删除自定义音视频输出 */
    public native void rmLocMixerOutput(String mixerID, ArrayList<String> listOutPutID);

    /* Deprecated, using {@link #createCloudMixer} */
    /* 设置服务端合画面合成 */
    @Deprecated
    public CRVIDEOSDK_ERR_DEF startSvrMixer(Map<String, MixerCfg> mapMixerCfg, Map<String, ArrayList<MixerCotent>> mapMixerCotent, Map<String, ArrayList<MixerOutPutCfg>> mapMixerOptCfg) {
        // Only forwards the typed maps to the native object-based entry point.
        return startSvrMixerObj(mapMixerCfg, mapMixerCotent, mapMixerOptCfg);
    }

    @Deprecated
    private native CRVIDEOSDK_ERR_DEF startSvrMixerObj(Map<String, MixerCfg> mapMixerCfg, Map<String, ArrayList<MixerCotent>> mapMixerCotent, Map<String, ArrayList<MixerOutPutCfg>> mapMixerOptCfg);
    /* 更新合画面内容 */
    @Deprecated
    public CRVIDEOSDK_ERR_DEF updateSvrMixerContent(Map<String, ArrayList<MixerCotent>> mapMixerCotent) {
        return updateSvrMixerContentObj(mapMixerCotent);
    }
    @Deprecated
    private native CRVIDEOSDK_ERR_DEF updateSvrMixerContentObj(Map<String, ArrayList<MixerCotent>> mapMixerCotent);
    @Deprecated
    public native void stopSvrMixer();

    @Deprecated
    public native CRVIDEOSDK_ERR_DEF startSvrMixer(String strMapMixerCfg, String strMapMixerCotent, String strMapMixerOptCfg);
    /* 更新合画面内容 */
    @Deprecated
    public native CRVIDEOSDK_ERR_DEF updateSvrMixerContent(String strMapMixerContent);
    /* get mixer State */
    @Deprecated
    public native MIXER_STATE getSvrMixerState();


    /* createMixerID 为空时，将使用服务器生成的id，获取回调 cloudMixerStateChanged*/
    public native String createCloudMixer(String createMixerID);
    /* 更新合画面内容 */
    public native CRVIDEOSDK_ERR_DEF updateCloudMixerContent(String mixerID, String cloudMixerSetting);
    /* 删除自定义合流， mixerID="" 删除所有自定义合流, mixerID!=""时删除指定ID合流 */
    public native void destroyCloudMixer(String mixerID);


    /* 获取自定义合流信息 */
    public native String getCloudMixerInfo(String mixerID);
    /* 获取所有自定义合流信息 */
    public native String getAllCloudMixerInfo();



    /* 发送用户自定义数据 */
    public native void sendMeetingCustomMsg(String customMsgContent, String toUserID);


    /** 获会议所有属性 */
    public native void getMeetingAllAttrs(String strCookie);
    /** 获会议指定属性 */
    private native void getMeetingAttrs(String keysJson, String strCookie);

    /** 获会议指定属性 */
    public void getMeetingAttrs(List<String> keyList, String strCookie) {
        // The key list is sent to the native side as a JSON array string. For example, ["a","b"]
        // becomes "[\"a\",\"b\"]".
        String strKeys = new JSONArray(keyList).toString();
        getMeetingAttrs(strKeys, strCookie);
    }
    /** 设置指定会议属性信息 */
    private native void setMeetingAttrs(String meetingAttrMapJson, String optionsJson, String strCookie);

    /** 设置指定会议属性信息 */
    public void setMeetingAttrs(HashMap<String, String> meetingAttrMap, HashMap<String, Object> options, String strCookie) {
        // The attributes and options are serialized to JSON strings before crossing into native
        // code. The result arrives later through the callback, matched by strCookie.
        String keyValuesJson = CRJsonHelper.stringMapToJsonStr(meetingAttrMap);
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        setMeetingAttrs(keyValuesJson, optionsJson, strCookie);
    }
    /** 添加或设置指定会议属性信息 */
    private native void addOrUpdateMeetingAttrs(String meetingAttrMapJson, String optionsJson, String strCookie);

    /** 添加或设置指定会议属性信息 */
    public void addOrUpdateMeetingAttrs(HashMap<String, String> meetingAttrMap, HashMap<String, Object> options, String strCookie) {
        // Same serialization as setMeetingAttrs. The result comes back through
        // addOrUpdateMeetingAttrsRslt with the same cookie.
        String keyValuesJson = CRJsonHelper.stringMapToJsonStr(meetingAttrMap);
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        addOrUpdateMeetingAttrs(keyValuesJson, optionsJson, strCookie);
    }
    /** 删除指定会议属性信息 */
    private native void delMeetingAttrs(String keysJson, String optionsJson, String strCookie);
    /** 删除指定会议属性信息 */
    public void delMeetingAttrs(List<String> keys, HashMap<String, Object> options, String strCookie) {
        // The keys become a JSON array. The result comes back through delMeetingAttrsRslt with the
        // same cookie.
        String keysJson = CRJsonHelper.stringListToJsonStr(keys);
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        delMeetingAttrs(keysJson, optionsJson, strCookie);
    }
    /** 清空会议属性信息 */
    private native void clearMeetingAttrs(String optionJson, String strCookie);
    /** 清空会议属性信息 */
    public void clearMeetingAttrs(HashMap<String, Object> options, String strCookie) {
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        clearMeetingAttrs(optionsJson, strCookie);
    }


    /** 获取用户指定属性信息 */
    private native void getUserAttrs(String uIdsJson, String keysJson, String strCookie);
    /** 获取用户指定属性信息 */
    public void getUserAttrs(List<String> uIds, List<String> keyList, String strCookie) {
        // Both the user ids and the keys are sent as JSON arrays. The reply comes back through
        // getUserAttrsSuccess or getUserAttrsFail, matched by strCookie.
        String keysJson = CRJsonHelper.stringListToJsonStr(keyList);
        String uIdsJson = CRJsonHelper.stringListToJsonStr(uIds);
        getUserAttrs(uIdsJson, keysJson, strCookie);
    }
    /** 设置用户指定属性信息 */
    private native void setUserAttrs(String uID, String keyValuesJson, String optionsJson, String strCookie);
    /** 设置用户指定属性信息 */
    public void setUserAttrs(String uID, HashMap<String, String> keyValuesMap, HashMap<String, Object> options, String strCookie) {
        // The values for a single user are serialized as a JSON object. The result comes back
        // through setUserAttrsRslt.
        String keyValuesJson = CRJsonHelper.stringMapToJsonStr(keyValuesMap);
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        setUserAttrs(uID, keyValuesJson, optionsJson, strCookie);
    }
    /** 添加或设置用户指定属性信息 */
    private native void addOrUpdateUserAttrs(String uID, String keyValuesJson, String optionsJson, String strCookie);
    /** 添加或设置用户指定属性信息 */
    public void addOrUpdateUserAttrs(String uID, HashMap<String, String> keyValuesMap, HashMap<String, Object> options, String strCookie) {
        String keyValuesJson = CRJsonHelper.stringMapToJsonStr(keyValuesMap);
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        addOrUpdateUserAttrs(uID, keyValuesJson, optionsJson, strCookie);
    }
    /** 删除用户指定属性信息 */
    private native void delUserAttrs(String uID, String keysJson, String optionsJson, String strCookie);
    /** 删除用户指定属性信息 */
    public void delUserAttrs(String uID, List<String> keys, HashMap<String, Object> options, String strCookie) {
        String keysJson = CRJsonHelper.stringListToJsonStr(keys);
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        delUserAttrs(uID, keysJson, optionsJson, strCookie);
    }
    /** 清空所有用户的属性信息 */
    private native void clearAllUserAttrs(String optionJson, String strCookie);
    /** 清空所有用户的属性信息 */
    public void clearAllUserAttrs(HashMap<String, Object> options, String strCookie) {
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        clearAllUserAttrs(optionsJson, strCookie);
    }
    /** 清空指定用户的属性信息 */
    private native void clearUserAttrs(String uID, String optionJson, String strCookie);
    /** 清空指定用户的属性信息 */
    public void clearUserAttrs(String uID, HashMap<String, Object> options, String strCookie) {
        String optionsJson = CRJsonHelper.objectMapToJsonStr(options);
        clearUserAttrs(uID, optionsJson, strCookie);
    }


    public native boolean bSupportVirtualBackground(VIRTUALBK_TYPE vbkType);
    /** 设置虚拟背景 */
    public native CRVIDEOSDK_ERR_DEF setVirtualBackground(VirtualBkCfg vbkCfg);
    public native VirtualBkCfg getVirtualBackground();


    private native boolean getFrameBuffer(RawFrame rawFrame, ByteBuffer[] byteBuffer);

    /**
     * Sizes the output array by format before the native call fills it. VFMT_YUV420P gets three
     * slots, one per plane (Y, U, V); every other format gets a single slot. Returns null when the
     * native side reports failure, so callers must check for null before indexing the planes.
     */
    protected ByteBuffer[] getFrameBuffer(RawFrame rawFrame) {
        ByteBuffer[] byteBuffer = null;
        if (rawFrame.fmt == VIDEO_FORMAT.VFMT_YUV420P) {
            byteBuffer = new ByteBuffer[3];
        } else {
            byteBuffer = new ByteBuffer[1];
        }


        if (!getFrameBuffer(rawFrame, byteBuffer)) {
            return null;
        }

        return byteBuffer;
    }
}
