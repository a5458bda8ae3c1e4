/*
 * Runs in the foreground with a notification that either callback may edit, and turns the consent
 * result from PermissionActivity into a MediaProjection. Each start posts the notification first.
 * Only the first start that carries the grant creates the projection. After that, the service
 * makes an ImageReader the size of the screen and a virtual display that mirrors into the reader's
 * surface. When the projection stops, the service stops itself, and onDestroy frees the display,
 * the reader and the projection in that order.
 */
package com.rtc.screencapture;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

/**
 * Foreground service that holds the screen-capture grant from PermissionActivity and mirrors the
 * screen into a virtual display backed by an ImageReader.
 */
public class ScreenCaptureService extends Service {
    /** Lets the app adjust the foreground notification before it is shown. */
    public interface ScreenCallback {
        /**
         * Gets the builder before build is called, so anything set here shows in the posted
         * notification.
         */
        void configNotification(Notification.Builder builder);
    }

    /** Set by startScreenShare(ScreenCallback). */
    public static ScreenCallback mCallback = null;
    /** The SDK's meeting dispatcher, which forwards to the app's meeting callbacks. */
    public static ScreenCallback mCallback1 = null;

    /**
     * Extra keys are package-private because PermissionActivity writes the same keys that
     * onStartCommand reads.
     */
    static final String EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_RESULT_DATA = "resultData";
    private static final String CHANNEL_ID = "ScreenCapture";
    /**
     * A fixed id, so each later start replaces the same notification instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 0x5C5C;

    private MediaProjection mProjection = null;
    private ImageReader mImageReader = null;
    private VirtualDisplay mVirtualDisplay = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen share", NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_share)
                .setContentTitle("Screen sharing");
        // Both callbacks edit the same builder, mCallback1 first, so where both set the same
        // field, mCallback's value is the one shown.
        if (mCallback1 != null) {
            mCallback1.configNotification(builder);
        }
        if (mCallback != null) {
            mCallback.configNotification(builder);
        }
        // From Android 10 the media projection foreground type must be given, or the projection is
        // not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }

        // A null intent or missing grant data still leaves the notification posted, but no capture
        // starts.
        Intent data = intent == null ? null : (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA);
        // Later starts keep the first projection and ignore any new grant in their intent.
        if (mProjection == null && data != null) {
            int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED);
            MediaProjectionManager mgr = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            mProjection = mgr.getMediaProjection(resultCode, data);
        }
        // Guards against a second display when the service receives another start.
        if (mProjection != null && mVirtualDisplay == null) {
            // Since API 34 a callback must be registered before the capture starts.
            mProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // When the system or user ends the projection, stopping the service leads to
                    // onDestroy, which releases everything.
                    stopSelf();
                }
            }, null);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Full screen size in pixels, RGBA, with at most two images held at once.
            mImageReader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 2);
            mVirtualDisplay = mProjection.createVirtualDisplay("ScreenCapture", dm.widthPixels, dm.heightPixels,
                    dm.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        }
        // Not restarted after being killed, since a restart would bring no new grant.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The display is released first because it draws into the reader's surface; the projection
        // is stopped last.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
        super.onDestroy();
    }
}
