/*
 * Holds no UI of its own: onCreate opens the system consent screen straight away, and
 * onActivityResult hands the grant on as two intent extras to the capture service. The service is
 * started in the foreground form on Android 8.0 and later, and in the plain form before that.
 */
package com.rtc.screencapture;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks the user for screen capture; when granted, starts the capture service with the grant,
 * and finishes either way.
 */
public class PermissionActivity extends Activity {
    /**
     * Lets onActivityResult pick out the answer to this consent request from any other result.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager mgr = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mgr.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled consent, or a result for some other request, starts nothing; the activity
        // just finishes.
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == RESULT_OK) {
            Intent service = new Intent(this, com.qualerex.screencapture.ScreenCaptureService.class)
                    .putExtra(ScreenCaptureService.EXTRA_RESULT_CODE, resultCode)
                    .putExtra(ScreenCaptureService.EXTRA_RESULT_DATA, data);
            // From Android 8.0 a service started this way must call startForeground soon after,
            // which the service does first thing in onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        }
        // Runs on every path, so the activity never stays behind the consent screen once it has an
        // answer.
        finish();
    }
}
