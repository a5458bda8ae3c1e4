/*
 * Shows media playback frames in a GL texture view. While attached to a window, the view listens
 * to QualerexVideoMeeting. A media start records the playing user's ID, each media data notice
 * calls notifyFrameReady with a user ID, and a stop clears the view and forgets the ID. getFrame
 * pulls the frame through getMediaImg, and getShowPic takes a snapshot from native code; both
 * return null when there is nothing to show.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.Size;

/**
 * <p> 媒体播放UI视图。
 *
 * @see CRGLTextureView
 */
public class MediaUIView extends CRGLTextureView {

    /**
     * ID of the user whose media is playing, or null when none is; while it is null or empty,
     * getShowPic returns null.
     */
    private String mMediaUserID = null;

    /**
     * 构造函数
     *
     * @param context 此View的上下文，通常为其父窗口
     */
    public MediaUIView(Context context) {
        super(context);
        initMediaView();
    }

    /**
     * 构造函数
     *
     * @param context 此View的上下文，通常为其父窗口
     * @param attrs 属性集，可在XML中设置宽高等
     */
    public MediaUIView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initMediaView();
    }

    /**
     * 构造函数
     *
     * @param context 此View的上下文，通常为其父窗口
     * @param attrs 属性集，可在XML中设置宽高等
     * @param defStyle 更具体的属性集
     */
    public MediaUIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMediaView();
    }

    /**
     * 构造函数
     *
     * @param context 此View的上下文，通常为其父窗口
     * @param attrs 属性集，可在XML中设置宽高等
     * @param defStyle 更具体的属性集，包含attrs
     * @param defStyleRes 资源文件中的style, 优先于 defStyle 和 attrs
     */
    @SuppressLint("NewApi")
    public MediaUIView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initMediaView();
    }
    private void initMediaView() {
        // TAG is a field inherited from CRGLTextureView; every constructor calls this after super
        // so that the field carries this view's name.
        TAG = "MediaUIView";
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so a detached view stops receiving media
        // notices; onDetachedFromWindow holds the matching unregister.
        QualerexVideoMeeting.getInstance().registerCallback(mCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
   }

    @Override
    protected void onTextureVisibilityChanged(int visibility) {

    }

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom) {

    }

    @Override
    public Bitmap getShowPic() {
        if (TextUtils.isEmpty(mMediaUserID)) {
            return null;
        }
        // A snapshot is taken only while getPicWidth and getPicHeight are both positive; otherwise
        // null is returned.
        if (getPicWidth() > 0 && getPicHeight() > 0) {
            return getMediaBitmap(mMediaUserID);
        } else {
            return null;
        }
    }

    @Override
    protected RawFrame getFrame(Object data) {
        // Frames are skipped while the view is INVISIBLE or GONE, so no native image is fetched
        // for a hidden view.
        if (getVisibility() != View.VISIBLE) {
            return null;
        }
        RawFrame mediaFrame = new RawFrame();
        // data is cast to a user ID string; when getMediaImg returns false, mediaFrame is
        // discarded and nothing is drawn.
        if (!QualerexVideoMeeting.getInstance().getMediaImg((String)data, mediaFrame)) return null;
        
        // A frame whose dat array is null or has length 0 is treated as no frame.
        boolean showFrame = mediaFrame.dat != null && mediaFrame.dat.length > 0;
        if (!showFrame) {
            return null;
        }
        return mediaFrame;
    }

    @Override
    protected void onLayoutTureView(int left, int top, int right, int bottom) {

    }
    private CRMeetingCallback mCallback = new CRMeetingCallback() {
        @Override
        public void notifyMediaStart(String usrID) {
            // What was drawn is cleared before the new ID is stored, so a frame from earlier media
            // is not left on screen.
            clear();
            mMediaUserID = usrID;
        }

        @Override
        public void notifyMediaStop(String usrID, MEDIA_STOP_REASON rslt) {
            clear();
            // Resetting the ID makes getShowPic return null until media starts again.
            mMediaUserID = null;
        }

        @Override
        public void notifyMediaPause(String usrID, boolean pause) {
        }

        @Override
        public void notifyMediaOpened(int duration, Size size) {
        }

        @Override
        public void notifyMediaData(String usrID, int curPos) {
            // notifyFrameReady is given usrID; getFrame expects its data argument to be such a
            // user ID string.
            notifyFrameReady(usrID);
        }
    };

    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Native snapshot of the given user's current media picture, used by getShowPic.
     */
    private native Bitmap getMediaBitmap(String userId);
}
