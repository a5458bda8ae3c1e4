package com.rtc.tool;

/**
 * Owner of one OES texture. Whoever updates the texture and whoever samples it do so inside
 * runInTextureLock, so a frame is never drawn while it is being replaced.
 */
public class CROESPreviewer {
    private final int mTextureId;
    private final Object mTextureLock = new Object();

    public CROESPreviewer(int textureId) {
        mTextureId = textureId;
    }

    public void runInTextureLock(Runnable run) {
        // One lock per texture, so previewers of different textures never block each other.
        synchronized (mTextureLock) {
            // The runnable runs on the caller's thread while it holds the lock.
            run.run();
        }
    }
}
