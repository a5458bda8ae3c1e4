/*
 * Keeps one shared registry of VideoUIView instances and turns it into the list of video streams
 * the meeting should receive. Views register and unregister as they attach and detach, and any
 * change to a view's ID, quality level or visibility calls updateWatchVideos. That call merges
 * bursts of requests into one handler message sent 10 ms later. The message runs watchVideos,
 * which collects the IDs of visible views and passes the list to QualerexVideoMeeting only when it
 * differs from the last list sent. Frame notifications and meeting enter and exit events are also
 * passed on to the registered views from here.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("HandlerLeak")
final class SDKUIHelper {
    private static final String TAG = "VideoWatchHelper";

    private static SDKUIHelper mInstance = null;
    private static final int MSG_WATCH_VIDEOS = 10000;
    /**
     * Creates the single instance lazily under the TAG lock that also guards the view list. The
     * Handler field is built on whichever thread makes the first call, and the no-argument Handler
     * constructor binds it to that thread's Looper.
     */
    public static SDKUIHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new SDKUIHelper();
            }
        }
        return mInstance;
    }

    /**
     * Runs watchVideos on the handler's thread for each delayed MSG_WATCH_VIDEOS; other message
     * codes are ignored.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH_VIDEOS:
                    watchVideos();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Registered views in insertion order; addVideoUIView refuses a view that is already in the
     * list.
     */
    private LinkedList<VideoUIView> mVideoUIViews = new LinkedList<VideoUIView>();

    void addVideoUIView(VideoUIView videoUIView) {
        if (videoUIView == null) {
            return;
        }

        synchronized (TAG) {
            if (mVideoUIViews.contains(videoUIView)) {
                return;
            }
            mVideoUIViews.add(videoUIView);
        }

        // A view without an ID adds nothing to the watch list, so only views that already carry an
        // ID trigger a refresh; a view that gets its ID later refreshes through setUsrVideoId.
        UsrVideoId videoID = videoUIView.getUsrVideoId();
        if (videoID == null) {
            return;
        }

        updateWatchVideos();
    }

    void removeVideoUIView(VideoUIView videoUIView) {
        if (videoUIView == null) {
            return;
        }

        synchronized (TAG) {
            if (!mVideoUIViews.contains(videoUIView)) {
                return;
            }
            mVideoUIViews.remove(videoUIView);
        }

        // As in addVideoUIView, removing a view that has no ID cannot change the watch list.
        UsrVideoId videoID = videoUIView.getUsrVideoId();
        if (videoID == null) {
            return;
        }

        updateWatchVideos();
    }

    /**
     * If a watch message is already queued, this call relies on it, so ten calls within 10 ms lead
     * to a single watchVideos run.
     */
    void updateWatchVideos() {
        if (mMainHandler.hasMessages(MSG_WATCH_VIDEOS)) {
            return;
        }

        mMainHandler.sendEmptyMessageDelayed(MSG_WATCH_VIDEOS, 10);
    }

    /**
     * The last list passed to QualerexVideoMeeting.watchVideos, used to skip sending an unchanged
     * list.
     */
    private ArrayList<UsrVideoId> mWatchedVideoIDs = new ArrayList<UsrVideoId>();

    private void watchVideos() {
        // Nothing is sent before the SDK reports successful initialisation; mWatchedVideoIDs stays
        // as it was, so a later run still sees the difference and sends.
        if (!QualerexVideoSDK.getInstance().isInitSuccess()) {
            return;
        }

        // Example: two visible views of user u at level 1 on camera 0 give the single entry (u,
        // 0), and a hidden third view is skipped.
        ArrayList<UsrVideoId> videoIDs = new ArrayList<UsrVideoId>();
        synchronized (TAG) {
            for (VideoUIView videoUIView : mVideoUIViews) {
                if (videoUIView == null || videoUIView.getVisibility() != View.VISIBLE) {
                    continue;
                }

                UsrVideoId videoID = videoUIView.getUsrVideoId();
                if (videoID == null) {
                    continue;
                }
                // The duplicate check compares the stored ID, which carries the camera ID from
                // getCamID, so two views of one video at different quality levels are both added.
                videoID = new UsrVideoId(videoID.userId, videoUIView.getCamID());
                if (videoIDs.contains(videoID)) {
                    continue;
                }

                videoIDs.add(videoID);
            }
        }

        // ArrayList.equals compares elements in order, so the same IDs in a different view order
        // still count as a change and are sent again.
        if(mWatchedVideoIDs.equals(videoIDs)) {
            return;
        }

        QualerexVideoMeeting.getInstance().watchVideos(videoIDs);

        mWatchedVideoIDs.clear();
        mWatchedVideoIDs.addAll(videoIDs);

    }

    void notifyVideoData(UsrVideoId usrVideoID, long frameTime) {

        for (VideoUIView videoUIView : mVideoUIViews) {
            if (videoUIView == null || videoUIView.getVisibility() != View.VISIBLE) {
                continue;
            }
            videoUIView.notifyVideoData(usrVideoID, frameTime);
        }
    }

    void clearMessage(){
        mMainHandler.removeMessages(MSG_WATCH_VIDEOS);

        for (VideoUIView videoUIView : mVideoUIViews) {
            if (videoUIView == null) {
                continue;
            }
            videoUIView.resetTextureView();
        }
    }

    void clearVideoUIView(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }

        for (VideoUIView videoUIView : mVideoUIViews) {
            if (videoUIView == null) {
                continue;
            }

            UsrVideoId vID = videoUIView.getUsrVideoId();
            if (vID == null) {
                continue;
            }
            if (userID.equals(vID.userId)) {
                videoUIView.clear();
            }
        }
    }

    private SDKUIHelper() {

    }

    /**
     * Only a successful entry counts. Clearing the last list forces watchVideos, called here
     * directly and not through the handler, to send even a list equal to the previous one.
     */
    void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
        if (err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            return;
        }

        mWatchedVideoIDs.clear();

        watchVideos();
    }

    /**
     * Forgetting the last list makes the first watchVideos after the next successful entry send
     * its list again.
     */
    void exitMeeting() {
        mWatchedVideoIDs.clear();
        clearMessage();
    }
}
