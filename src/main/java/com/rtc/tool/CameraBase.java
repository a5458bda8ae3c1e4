package com.rtc.tool;

import android.content.Context;

/**
 * Settings for camera capture, kept from the SDK's init for the capture code to read.
 */
public class CameraBase {
    static Context sContext = null;
    static boolean sInitFlag1 = false;
    static boolean sInitFlag2 = false;

    public static void initVideoCatch(Context context, boolean flag1, boolean flag2) {
        // Keeps the application context, so an activity passed in is not held after it ends.
        sContext = context.getApplicationContext();
        sInitFlag1 = flag1;
        sInitFlag2 = flag2;
    }
}
