package com.rtc.tool;

import java.util.HashMap;

/**
 * Registry of the live OES previewers, keyed by their texture id; the camera capture fills it.
 */
public class CROESPreviewerMgr {
    private static CROESPreviewerMgr mInstance = null;
    /**
     * Read only under this manager's monitor.
     */
    private final HashMap<Integer, CROESPreviewer> mPreviewers = new HashMap<>();

    public static synchronized CROESPreviewerMgr getInstance() {
        if (mInstance == null) {
            mInstance = new CROESPreviewerMgr();
        }
        return mInstance;
    }

    /** The previewer owning texId, or null when none is registered. */
    public synchronized CROESPreviewer getPreviewer(int texId) {
        // The int key is boxed, so lookups match by value.
        return mPreviewers.get(texId);
    }
}
