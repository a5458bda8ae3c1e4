package com.rtc.tool;

import android.util.Log;

/**
 * printf-style logger over android.util.Log. The first argument is always a format string; when
 * it cannot be formatted (for example a stray '%'), the raw text is logged instead.
 */
public class CRLog {
    private static final String TAG = "CRLog";

    public static void d(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void i(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void w(String fmt, Object... args) {
        Log.w(TAG, format(fmt, args));
    }

    private static String format(String fmt, Object... args) {
        try {
            // A bad pattern, such as a stray '%' or a missing argument, logs the raw text; a null
            // fmt logs "null".
            return String.format(fmt, args);
        } catch (Exception e) {
            return String.valueOf(fmt);
        }
    }
}
