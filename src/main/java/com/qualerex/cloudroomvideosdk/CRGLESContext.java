/*
 * Sets up an OpenGL ES 2 rendering context whose window surface is built on a given SurfaceTexture
 * and which shares GL objects with the EGL context from CRGLEnv. createGLContext runs the setup in
 * order: display, initialize, config, context, surface, make current. If any step fails, it
 * releases what was built and returns null. Callers then render, call swapBuffers to present each
 * frame, and call release to tear everything down. The three EGL handles and the init flag are the
 * shared state, and release resets them so makeCurrent refuses to run afterwards.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.rtc.tool.CRGLEnv;

//------------------------------------------------------------------------------------------
//
//  The OpenGL context is created sharing the EGL context provided by CRGLEnv,
//  with a window surface bound to the given SurfaceTexture.
//
//-------------------------------------------------------------------------------------------

class CRGLESContext {
	private final static String TAG                      = "CRGLContext";
	/**
	 * Bit requested under EGL_RENDERABLE_TYPE so the chosen config can render with OpenGL ES 2.
	 */
	private final static int    EGL_OPENGL_ES2_BIT       = 4;
	/**
	 * Attribute key paired with 2 in contextAttribList to ask eglCreateContext for an ES 2
	 * context.
	 */
	private static final int    EGL_CONTEXT_CLIENT_VERSION         = 0x3098;  //12440

	private EGLDisplay mEglDisplay                       = EGL14.EGL_NO_DISPLAY;
	private EGLSurface mEglSurface                       = EGL14.EGL_NO_SURFACE;
	private EGLContext mEglContext                       = EGL14.EGL_NO_CONTEXT;
	/**
	 * Set only after makeCurrent succeeds at the end of initGLESContext and cleared by release;
	 * createGLContext reads it to decide between the instance and null.
	 */
	private boolean    mBEGLInit                         = false;

	/**
	 * Returns null when any EGL step fails, after releasing what was set up before the failure.
	 */
	static CRGLESContext createGLContext(SurfaceTexture surfaceTexture) {
        CRGLESContext ctx = new CRGLESContext();
		// A failed setup can leave some handles created; release frees only those that differ from
		// their EGL "no" values.
		if (!ctx.initGLESContext(surfaceTexture)) {
			ctx.release();
		}
		// release clears mBEGLInit, so every failed setup ends here with null.
		return ctx.mBEGLInit ? ctx : null;
	}

	private boolean initGLESContext(SurfaceTexture surfaceTexture) {
		// A repeat call on a ready instance creates no new handles.
		if (mBEGLInit)
			return true;

        // initiate display
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            CRLog.w(TAG + ":eglGetdisplay failed : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            return false;
        }
        int[] version = new int[2];
        // The major version goes to index 0 and the minor to index 1; neither is read afterwards.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            CRLog.w(TAG + ":eglInitialize failed : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            return false;
        }

        final int[] configAttribList = {
                EGL14.EGL_BUFFER_SIZE, 32,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one matching config is asked for, and configs[0] backs both the context and the
        // surface so the two are compatible.
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            CRLog.w(TAG + ":eglChooseConfig failed : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            return false;
        }

        final int[] contextAttribList = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
		// Passing CRGLEnv's context as the share context lets textures and buffers created there
		// be used here.
		mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], CRGLEnv.getInstance().getEGLContext(), contextAttribList, 0);
        if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            CRLog.w(TAG + ":eglCreateContext failed : " + GLUtils.getEGLErrorString(EGL14.eglGetError()));
            return false;
        }

        final int[] surfaceAttribs = { EGL14.EGL_NONE };
		mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], surfaceTexture, surfaceAttribs, 0);
        if (mEglSurface == EGL14.EGL_NO_SURFACE) {
        	int err = EGL14.eglGetError();
            // A bad native window is logged on its own; either branch fails the setup the same
            // way.
            if (err == EGL14.EGL_BAD_NATIVE_WINDOW) {
            	CRLog.w(TAG + ":eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
                return false;
            } else {
                CRLog.w(TAG + ":eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(err));
	            return false;
            }
		}

		// The context must be current on this thread before the setup counts as done.
		if (!makeCurrent("initGLESContext"))
			return false;

		mBEGLInit = true;
		return true;
	}

    /**
     * Binds the surface as both draw and read target with this context on the calling thread;
     * funcName only tags the log lines.
     */
    protected boolean makeCurrent(String funcName) {
    	// Before setup or after release a handle is at its "no" value, so nothing is bound.
    	if (mEglDisplay == EGL14.EGL_NO_DISPLAY || mEglContext == EGL14.EGL_NO_CONTEXT || mEglSurface == EGL14.EGL_NO_SURFACE)
    		return false;
    	try {
	        if (!EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
	            int err = EGL14.eglGetError();
	            CRLog.w("%s:%s eglMakeCurrent failed:%d(%s)", TAG, funcName, err, GLUtils.getEGLErrorString(err));
	        	return false;
	        } else
	            return true;
    	} catch (Exception ex) {
            CRLog.w("%s:%s eglMakeCurrent ex:%s", TAG, funcName, ex.getMessage());
    		return true;	
    	}
    }

    /**
     * Destroys the surface and the context and terminates the display; the handles are reset.
     */
    protected void release() {
    	try {
	        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
	            if (mEglSurface != EGL14.EGL_NO_SURFACE) {
	                if (!EGL14.eglDestroySurface(mEglDisplay, mEglSurface)) {
	                    CRLog.w("%s:eglDestroySurface failed", TAG);
	                }
	            }
	            if (mEglContext != EGL14.EGL_NO_CONTEXT) {
	                if (!EGL14.eglDestroyContext(mEglDisplay, mEglContext)) {
	                    CRLog.w("%s:eglDestroyContext failed", TAG);
	                }
	            }
	            // The display is terminated only after the surface and context on it have been
	            // destroyed.
	            if (!EGL14.eglTerminate(mEglDisplay)) {
	                CRLog.w("%s:eglTerminate failed", TAG);
	            }
	        }
    	} catch (Exception ex) {
    		CRLog.w(TAG + ":destoryGLESContext ex:" + ex.getMessage());
    	}
        // The handles are reset even if an EGL call threw, so a second release makes no EGL calls.
        mEglDisplay   = EGL14.EGL_NO_DISPLAY;
        mEglContext   = EGL14.EGL_NO_CONTEXT;
        mEglSurface   = EGL14.EGL_NO_SURFACE;
        mBEGLInit     = false;
    }

    protected void swapBuffers() {
		try {
			// Pending GL commands are flushed before eglSwapBuffers posts the frame to the
			// SurfaceTexture.
			GLES20.glFlush();
			EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

  }
