/*
 * Makes one EGL context lazily, on the first getInstance call. The constructor gets and
 * initialises the default display, chooses an RGBA8888 ES 2.0 config, then creates the context and
 * a pbuffer surface. If initialisation or config selection fails, it logs and returns early, so
 * getEGLContext then returns the EGL_NO_CONTEXT the field starts with.
 */
package com.rtc.tool;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Process-wide EGL context (with a 1x1 pbuffer surface) that every render context shares, so
 * textures made in one can be drawn in another. Created once, at construction.
 */
public class CRGLEnv {
    /**
     * The EGL standard's values for the ES 2 renderable bit and the client version attribute.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static CRGLEnv mInstance = null;

    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * Synchronized, so two threads calling this at the same time still get one instance and one
     * context.
     */
    public static synchronized CRGLEnv getInstance() {
        if (mInstance == null) {
            mInstance = new CRGLEnv();
        }
        return mInstance;
    }

    private CRGLEnv() {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // A failure here leaves the display and context fields at their initial no-display and
        // no-context values.
        if (mEglDisplay == null || mEglDisplay == EGL14.EGL_NO_DISPLAY
                || !EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            CRLog.w("CRGLEnv:eglInitialize failed");
            return;
        }
        // The config must also support window surfaces, so render contexts that share this context
        // can draw to screen windows.
        final int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT | EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0)) {
            CRLog.w("CRGLEnv:eglChooseConfig failed");
            return;
        }
        final int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Shares with no other context, so this is the root context that the others share.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        // A 1x1 pbuffer lets the context be made current without a window.
        final int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttribs, 0);
    }

    /** The shared context, or EGL_NO_CONTEXT (null where EGL is unavailable) when creation failed. */
    public EGLContext getEGLContext() {
        return mEglContext;
    }
}
