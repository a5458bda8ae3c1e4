package org.crmedia.crvedemo;

import android.content.Context;

/**
 * Holds the application context the engine's WebRTC layer works with.
 */
public class NativeWebRtcContextRegistry {
    static Context sAppContext = null;

    public void register(Context context) {
        // A later register replaces the context for every reader of this static field.
        sAppContext = context.getApplicationContext();
    }
}
