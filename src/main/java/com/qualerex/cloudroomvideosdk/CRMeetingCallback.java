/*
 * Supplies a do-nothing body for every QualerexVideoMeeting.QualerexVideoCallback method, so a
 * listener can extend it and override only what it handles. No method reads its arguments, keeps
 * state or returns anything, so null or empty arguments never fail here.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.graphics.Rect;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method here is an empty no-op, so a subclass overrides only the meeting events it cares
 * about and inherits silent handling for the rest.
 */
public class CRMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback {

    /**
     * The result comes as an error enum; work that depends on being in the meeting should first
     * compare it with CRVIDEOSDK_NOERR.
     */
    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void userEnterMeeting(String userID) {
    }

    @Override
    public void userLeftMeeting(String userID) {
    }

    @Override
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF err, String strUserID, String nickName) {
    }

    @Override
    public void notifyNickNameChanged(String userID, String oldNickName, String newNickName) {
    }

    /**
     * Separate from meetingDropped, which also has an overload taking a reason; each of the three
     * is a distinct callback.
     */
    @Override
    public void meetingStopped() {
    }

    /**
     * This no-argument form and meetingDropped(reason) are distinct overloads, so overriding one
     * leaves the other silent; override both to see every drop.
     */
    @Override
    public void meetingDropped() {
    }

    /**
     * The state arrives as a bare int with no enum here.
     */
    @Override
    public void netStateChanged(int netState) {
    }

    @Override
    public void notifyRoomStateChanged(boolean locked) {
    }

    /**
     * The final modifiers are not part of the signature, so an override may declare these
     * parameters without them.
     */
    @Override
    public void lockRoomRslt(final boolean bLock, final CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void notifyLockRoomFail(boolean bLock) {
    }

    @Override
    public void audioDevChanged() {
    }

    @Override
    public void audioStatusChanged(String strUserId, ASTATUS oldStatus, ASTATUS newStatus) {
    }

    @Override
    public void notifySpeakerChanged(int speakerType) {
    }

    @Override
    public void notifyAllAudioClose(String userID) {
    }

    @Override
    public void micEnergyUpdate(String strUserID, int energy, int level) {
    }

    @Override
    public void openVideoRslt(String userID, boolean bOk) {
    }

    @Override
    public void videoStatusChanged(String strUserId, VSTATUS oldStatus, VSTATUS newStatus) {
    }

    /**
     * UsrVideoId equality compares both user id and video id, and hashCode uses both, so the
     * argument can serve as a HashMap key.
     */
    @Override
    public void notifyVideoData(UsrVideoId usrVedioId, long timeStamp) {
    }

    @Override
    public void notifyVideoStreamStatic(VideoStreamStatic videoStreamStatic) {
    }

    @Override
    public void videoDevChanged(String currentCameraName) {
    }

    /**
     * videoID is a short, the same type as UsrVideoId.videoID, so new UsrVideoId(userID, videoID)
     * can be built directly.
     */
    @Override
    public void defVideoChanged(String userID, short videoID) {
    }

    /**
     * By default the PCM byte array and its sampling rate are dropped unread.
     */
    @Override
    public void notifyAudioPCMData(int samplingrate, byte[] audioPcmData) {
    }

    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void recordStateChanged(int state) {
    }

    @Override
    public void uploadRecordFileErr(String fileName, int errCode) {
    }

    @Override
    public void notifyRecordFileStateChanged(String fileName, RECORD_FILE_STATE state) {
    }

    @Override
    public void notifyRecordFileUploadProgress(String fileName, int progress) {
    }

    @Override
    public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void svrRecContentsChanged() {
    }

    @Override
    public void uploadRecordFileSuccess(String fileName, String fileID) {
    }

    @Override
    public void cancelUploadRecordFileErr(int errCode) {
    }

    @Override
    public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF ret) {
    }

    @Override
    public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF ret) {
    }

    @Override
    public void notifyScreenShareStarted() {
    }

    @Override
    public void notifyScreenShareStopped() {
    }

    /**
     * rcScreen is an android.graphics.Rect, while szTotalScreen is the model Size, whose toString
     * prints width*height.
     */
    @Override
    public void notifyScreenShareData(String userID, Rect rcScreen, Size szTotalScreen) {
    }

    @Override
    public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF ret) {
    }

    @Override
    public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF ret) {
    }

    @Override
    public void notifyGiveCtrlRight(String giverUserID, String revUserID) {
    }

    @Override
    public void notifyReleaseCtrlRight(String giverUserID, String revUserID) {
    }

    @Override
    public void notifyScreenMarkStarted() {
    }

    @Override
    public void notifyScreenMarkStopped() {
    }

    @Override
    public void enableOtherMark(boolean bEnable) {
    }

    /**
     * A single mark arrives here and a whole list arrives in sendAllMarkData; to follow every
     * mark, override both.
     */
    @Override
    public void sendMarkData(ScreenMarkData markData) {
    }

    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> markDatas) {
    }

    @Override
    public void clearAllMarks() {
    }

    /**
     * Removals come as a list of mark ids together with an account id.
     */
    @Override
    public void delMarkData(List<String> markIDs, String accountID) {
    }

    @Override
    public void sendIMmsgRlst(String sMsgID, CRVIDEOSDK_ERR_DEF ret, String toUserID) {
    }

    @Override
    public void notifyIMmsg(String sMsgID, String fromUserID, int contentType) {
    }

    @Override
    public void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage) {
    }

    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE newMode) {
    }

    @Override
    public void notifyMainVideoChanged() {
    }

    @Override
    public void notifyInitBoardList(List<String> boardIDs) {
    }

    /**
     * The board's id is read from boardInfo.boardID, as the example listener does.
     */
    @Override
    public void notifyCreateBoard(BoardInfo boardInfo, String owerUserID) {
    }

    @Override
    public void notifyCloseBoard(String boardID, String closerUserID) {
    }

    @Override
    public void notifyCurrentBoard(String boardID, String accountID) {
    }

    @Override
    public void notifyBoardExinfoUpdated(String boardID, String exInfo, String accountID) {
    }

    @Override
    public void notifyMediaOpened(int fileSize, Size videoSize) {
    }

    @Override
    public void notifyMediaStart(String fileName) {
    }

    @Override
    public void notifyMediaStop(String fileName, MEDIA_STOP_REASON reason) {
    }

    @Override
    public void notifyMediaPause(String fileName, boolean bPause) {
    }

    @Override
    public void notifyMediaData(String fileName, int position) {
    }

    /**
     * DiskSummary carries totalSize and usedSize as longs, each 0 unless set.
     */
    @Override
    public void getNetDiskSummaryRslt(DiskSummary longLinkNriveSummary) {
    }

    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> longLinkNriveFileList) {
    }

    @Override
    public void notifyNetDiskFileDeleteRslt(String fileID, boolean bDeleteFlag) {
    }

    @Override
    public void notifyNetDiskTransforProgress(String fileID, int progress, boolean upload) {
    }

    /**
     * NetDiskDocDir starts with empty, non-null subDirs and files lists from its own field
     * initialisers.
     */
    @Override
    public void listNetDiskDocFileRslt(String dirID, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir docDir) {
    }

    @Override
    public void getNetDiskDocFilePageInfoRslt(String fileID, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo fileDocPageInfo) {
    }

    @Override
    public void deleteNetDiskDocFileRslt(String fileID, CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void notifyNetDiskDocFileTrsfProgress(String fileID, int progress) {
    }

    @Override
    public void locMixerStateChanged(String mixerID, MIXER_STATE stat) {
    }

    @Override
    public void locMixerOutputInfo(String mixerID, String strCustomOutputId, MixerOutputInfo mixOutputInfo) {
    }

    @Override
    public void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void svrMixerStateChanged(String mixerID, MIXER_STATE stat, CRVIDEOSDK_ERR_DEF err) {
    }

    @Override
    public void svrMixerCfgChanged() {
    }

    /**
     * This object form and the JSON-string overload below are separate callbacks; overriding one
     * leaves the other a no-op.
     */
    @Override
    public void svrMixerOutputInfo(MixerOutputInfo mixOutputInfo) {
    }

    @Override
    public void svrMixerOutputInfo(String mixerOutputInfoJson) {
    }

    @Override
    public void createCloudMixerFailed(String userID, CRVIDEOSDK_ERR_DEF errCode) {
    }

    @Override
    public void cloudMixerStateChanged(String userID, String mixerID, MIXER_STATE stat, String msg) {
    }

    @Override
    public void cloudMixerInfoChanged(String mixerInfo) {
    }

    @Override
    public void cloudMixerOutputInfoChanged(String mixerID, String mixerOutputInfo) {
    }

    @Override
    public void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF errCode, String userID) {
    }

    @Override
    public void notifyMeetingCustomMsg(String msgJson, String fromUserID) {
    }

    /**
     * This one-map form and the three-argument overload further down are distinct; each must be
     * overridden on its own.
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> meetingAttrMap) {
    }

    @Override
    public void notifyMediaVolumeChanged(int volume) {
    }

    @Override
    public void kickoutRslt(CRVIDEOSDK_ERR_DEF errCode, String uid) {
    }

    @Override
    public void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason) {
    }

    /**
     * Each attribute result carries a cookie string beside the map or the error code.
     */
    @Override
    public void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> meetingAttrMap, String cookie) {
    }

    @Override
    public void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> meetingAttrMap, String cookie) {
    }

    @Override
    public void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> userAttrsMap, String cookie) {
    }

    @Override
    public void getUserAttrsFail(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    @Override
    public void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
    }

    /**
     * Unlike the one-map overload, this form also carries the changed entries and a list of keys.
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> newMeetingAttrMap, HashMap<String, MeetingAttr> addOrUpdateMeetingAttrMap , List<String> keys) {
    }

    @Override
    public void notifyUserAttrsChanged(String uid, HashMap<String, MeetingAttr> newUserAttrMap, HashMap<String, MeetingAttr> addOrUpdateUserAttrMap , List<String> keys) {
    }

    /**
     * The default leaves the given Notification.Builder untouched; an override can set fields on
     * that same builder.
     */
    @Override
    public void configNotification(Notification.Builder builder) {
    }
}
