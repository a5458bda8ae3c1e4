package com.rtc.tool;

import android.content.Context;

/**
 * Keeps the application context and OEM id given at SDK init.
 */
public class MeetingHelper {
    private static MeetingHelper mInstance = null;
    private Context mContext = null;
    private String mOemID = null;

    /**
     * Created lazily, once, under the class lock.
     */
    public static synchronized MeetingHelper getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingHelper();
        }
        return mInstance;
    }

    /** False when context is null; otherwise keeps its application context and oemID. */
    public boolean init(Context context, String oemID) {
        if (context == null) {
            return false;
        }
        // The application context outlives any activity passed in; a second init overwrites both
        // values.
        mContext = context.getApplicationContext();
        mOemID = oemID;
        return true;
    }
}
