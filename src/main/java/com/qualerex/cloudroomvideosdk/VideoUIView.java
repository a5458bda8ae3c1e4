/*
 * Shows one user's video at a chosen quality level and keeps the shared SDKUIHelper informed.
 * Attaching and detaching register and unregister the view, and each change of ID, level or
 * visibility asks the helper to recompute the watched streams. The stream is identified by a
 * quality-adjusted camera ID built from the user's video ID and the level, and frame notifications
 * are drawn only when they carry that ID. getFrame fetches the latest image from
 * QualerexVideoMeeting and returns null for a frame time it has already returned.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

/**
 * 视频窗口类
 */
public class VideoUIView extends CRGLTextureView {

    private static final String CLASS_NAME = "VideoUIView";
    private UsrVideoId mUsrVideoId = null;
    /**
     * Level 1 is the default; setUsrVideoId forces level 1 for the local user's own video.
     */
    private int mQualityLevel = 1;//视频质量等级
    /**
     * Quality-adjusted camera ID from makeBatVideoID, -1 until an ID is set; the watch list and
     * frame matching use this value.
     */
    private short mBatVideoID = -1;

    public VideoUIView(Context context) {
        super(context);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    @SuppressLint("NewApi")
    public VideoUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView();
    }

    private void initVideoView() {
        // TAG is the logging prefix; setUsrVideoId later adds the current quality-adjusted ID to
        // it.
        TAG = CLASS_NAME;
    }

    /* (non-Javadoc)
	 * @see android.view.View#onAttachedToWindow()
	 */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SDKUIHelper.getInstance().addVideoUIView(this);
    }

    /* (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SDKUIHelper.getInstance().removeVideoUIView(this);
    }

    /* (non-Javadoc)
     * @see com.qualerex.cloudroomvideosdk.CRGLTextureView#onTextureLayoutChanged(int, int, int, int)
     */
    @Override
    protected void onTextureLayoutChanged(int left, int top, int right,
                                          int bottom) {

    }

    /* (non-Javadoc)
     * @see android.view.View#onVisibilityChanged(android.view.View, int)
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // When the view becomes visible it asks for a frame of its quality-adjusted ID at once.
        // Every visibility change triggers a watch refresh, because hidden views are left out of
        // the watch list.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (mUsrVideoId != null) {
                notifyFrameReady(new UsrVideoId(mUsrVideoId.userId, mBatVideoID));
            }
        }
        SDKUIHelper.getInstance().updateWatchVideos();
    }

    @Override
    protected void onTextureVisibilityChanged(int visibility) {

    }

    public UsrVideoId getUsrVideoId() {
        return mUsrVideoId;
    }

    public int getQualityLevel() {
        return mQualityLevel;
    }

    /**
     * Returns the quality-adjusted ID, not the raw videoID from getUsrVideoId.
     */
    short getCamID(){
        return mBatVideoID;
    }

    public void setUsrVideoId(UsrVideoId usrVideoId, int qualityLevel) {
        // The early return needs both the same level and an equal ID, or both IDs null.
        if (mQualityLevel == qualityLevel &&
                ((mUsrVideoId == null && usrVideoId == null)
                        || mUsrVideoId != null && mUsrVideoId.equals(usrVideoId))) {
            return;
        }

        if (usrVideoId == null) {
            clear();
        } else {
            if (usrVideoId.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID())) {
                qualityLevel = 1;
            }
            // The picture is cleared when the ID becomes null or the user changes; switching to
            // another camera of the same user keeps the current picture.
            if (!usrVideoId.equals(mUsrVideoId)) {
                if (mUsrVideoId == null || !usrVideoId.userId.equals(mUsrVideoId.userId)) {
                    clear();
                }
            }
        }
        mUsrVideoId = usrVideoId;
        // mQualityLevel must be stored before makeBatVideoID runs, since that method reads the
        // level through getQualityLevel.
        mQualityLevel = qualityLevel;
        mBatVideoID = makeBatVideoID();
        if (mUsrVideoId != null) {
            UsrVideoId batUsrVideoId = new UsrVideoId(mUsrVideoId.userId, mBatVideoID);

            TAG = CLASS_NAME + ":" + batUsrVideoId.toString();

            notifyFrameReady(batUsrVideoId);
        } else {
            TAG = CLASS_NAME;
        }

        SDKUIHelper.getInstance().updateWatchVideos();
    }

    /**
     * Levels 2 and 3 raise a non-negative videoID by 100 for each level above 1, so videoID 1
     * gives 101 at level 2 and 201 at level 3. Any negative videoID maps to -101 or -201. Level 1,
     * or any level outside 1 to 3, keeps the videoID, and with no ID set the base value is -1.
     */
    private short makeBatVideoID() {
        short camID = -1;
        if (mUsrVideoId != null) {
            camID = mUsrVideoId.videoID;
        }
        int level = getQualityLevel();
        if (level > 1 && level <= 3) {
            if (camID >= 0) {
                camID += 100 * (level - 1);
            } else {
                camID = (short) ((-1) - 100 * (level - 1));
            }
        }

        return camID;
    }

    /**
     * 设置视频ID
     *
     * @param usrVideoId 视频id
     * @see #setQualityLevel(int)
     */
    public void setUsrVideoId(UsrVideoId usrVideoId) {
        setUsrVideoId(usrVideoId, mQualityLevel);
    }

    /**
     * 设置视频清晰度等级
     * 最高清晰度是1，数字增大则清晰度依次降低，取值区间为[1~3]
     *
     * @param qualityLevel 取值区间为[1~3]
     * @see #setUsrVideoId(UsrVideoId)
     */
    public void setQualityLevel(int qualityLevel) {
        setUsrVideoId(mUsrVideoId, qualityLevel);
    }

    /* (non-Javadoc)
	 * @see com.qualerex.cloudroomvideosdk.CRGLTextureView#getShowPic()
	 */
    @Override
    public Bitmap getShowPic() {
        // Uses the raw user video ID, not the quality-adjusted one, and returns null when the
        // picture width or height is not positive.
        if (mUsrVideoId == null) {
            return null;
        }
        if (getPicWidth() <= 0 || getPicHeight() <= 0) {
            return null;
        }

        return getVideoBitmap(mUsrVideoId);
    }

    public boolean handleMessage(Message message) {
        return false;
    }

    private long mLastDataCountTime = 0;
    private int mVideoDataCount = 0;

    void notifyVideoData(UsrVideoId usrVideoID, long frameTime) {
        if (mUsrVideoId == null || usrVideoID == null) {
            return;
        }

        // Only frames for the same user and the quality-adjusted ID are drawn, so a level-2 view
        // ignores the level-1 stream of the same camera.
        boolean showData = usrVideoID != null
                && usrVideoID.userId.equals(mUsrVideoId.userId)
                && usrVideoID.videoID == mBatVideoID;
        if (showData) {
            notifyFrameReady(usrVideoID);
        }

        // Every notification that reaches this point is counted, whether drawn or not. The first
        // call only starts the window, and a rate is logged once more than 5000 ms have passed:
        // 150 calls over 6000 ms log 150 * 1000 / 6000 = 25.
        ++mVideoDataCount;
        if (mLastDataCountTime > 0) {
            long curTime = SystemClock.elapsedRealtime();
            long interval = curTime - mLastDataCountTime;
            if (interval <= 5000) {
                return;
            }

            float fps = mVideoDataCount * 1000.0f / interval;
            mLastDataCountTime = curTime;
            mVideoDataCount = 0;
            CRLog.i(TAG + " notifyVideoDataFps:" + fps);
        } else {
            mLastDataCountTime = SystemClock.elapsedRealtime();
        }
    }


    /* (non-Javadoc)
	 * @see com.qualerex.cloudroomvideosdk.CRGLTextureView#getFrame(java.lang.Object)
	 */
    private VideoFrame mVideoFrame = null;
    @Override
    protected RawFrame getFrame(Object usrVideoId) {
        VideoFrame videoFrame = new VideoFrame();
        // The previous frame's dat buffer is handed to the new VideoFrame before the fetch.
        if (mVideoFrame != null) {
            videoFrame.dat = mVideoFrame.dat;
        }
        if (!QualerexVideoMeeting.getInstance().getVideoImg((UsrVideoId) usrVideoId, videoFrame)) {
            return null;
        }

        // An unchanged frameTime means no new image, so null is returned and mVideoFrame keeps the
        // earlier frame.
        if (mVideoFrame != null && videoFrame.frameTime == mVideoFrame.frameTime) {
            return null;
        }
        mVideoFrame = videoFrame;

        return mVideoFrame;
    }

    @Override
    protected void onLayoutTureView(int left, int top, int right, int bottom){
    }

    private VIDEO_FORMAT lastFramefmt = null;

    @Override
    public void clear() {
        super.clear();
        if (lastFramefmt == VIDEO_FORMAT.VFMT_H264) {
            if (this.getVisibility() == View.VISIBLE) {
                resetTextureView();
            }
            lastFramefmt = null;
        }
    }

    private native Bitmap getVideoBitmap(UsrVideoId usrVideoId);
}
