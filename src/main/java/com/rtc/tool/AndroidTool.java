package com.rtc.tool;

import android.app.ActivityManager;
import android.content.Context;

import java.util.UUID;

public class AndroidTool {

    /** True when the device configuration reports OpenGL ES 2.0 or later. */
    public static boolean supportOpenGLES20(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 2.0 is 0x20000 and 3.1 is 0x30001.
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** A new random id on every call. */
    public static String CreateUUID() {
        return UUID.randomUUID().toString();
    }

    /** Colour int as "#AARRGGBB", for example 0xFF00FF00 gives "#FF00FF00". */
    public static String toHexEncoding(int color) {
        return String.format("#%08X", color);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest int: 10 dp at density
        // 2.625 is 26.25, giving 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dip2px, but scaled by the user's font size setting.
        return (int) (spValue * fontScale + 0.5f);
    }
}
