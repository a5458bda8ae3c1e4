/*
 * Draws video frames into a SurfaceTexture through an OpenGL program that it is given. The GL
 * context is created from the SurfaceTexture on the first updateFrame. That same call makes the
 * context current and initializes the program. requestRender then clears to the background color,
 * lets the program draw and swaps buffers. Each GL entry point first makes the context current,
 * and destroyRender releases the program before the context, after which frames are ignored.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.SizeF;

import com.qualerex.cloudroomvideosdk.model.RawFrame;

/**
 * 通过OpenGL程序将视频帧渲染至SurfaceTexture
 */
@SuppressLint("DefaultLocale")
class CRGLFrameRender extends CRGLBaseRender{
    private final static String TAG = "CRGLFrameRender";

    /**
     * The program is owned here: destoryGLESContext uninitializes it and drops the reference, and
     * the null reference is what stops later updateFrame calls.
     */
    private CRGLProgram mGLProgram = null;
    public CRGLFrameRender(CRGLProgram program, int iBgColor){
        mGLProgram = program;

        setBGColor(iBgColor);
    }

    @Override
    void updateLogTag(String tag) {
        super.updateLogTag(tag);
        if (mGLProgram != null){
            mGLProgram.updateLogTag(tag);
        }
    }

    /*引入变量*/
    private CRGLESContext mGLESContext = null;

    /**
     * Creates the context only once. When one already exists it returns true without making it
     * current, because updateFrame does that right after. On first creation the program is
     * initialized here, so its GL objects belong to this context.
     */
    private boolean initGLESContext(SurfaceTexture st){
        if (mGLESContext != null){
            return true;
        }else {
            mGLESContext = CRGLESContext.createGLContext(st);
            if (mGLESContext == null){
                CRLog.w("initGLESContext fail");
                return false;
            }
        }
        if (!mGLESContext.makeCurrent("CRGLFrameRender initGLESContext")){
            return false;
        }
        mGLProgram.initProgram();
        return true;
    }

    private void destoryGLESContext(){
        if (mGLESContext != null){
            // If the context cannot be made current, both are still released below, so that a
            // stale context is not kept and reused.
            mGLESContext.makeCurrent("destoryGLESContext");
        }

        // uninitProgram deletes shaders, textures and the program through GL calls, so it runs
        // while this context is current and before the context is released.
        if (mGLProgram != null){
            mGLProgram.uninitProgram();
        }
        mGLProgram = null;

        if (mGLESContext != null){
            mGLESContext.release();
        }
        mGLESContext = null;
    }

    /*重写基类函数*/
    @Override
    protected void updateShowRect(SizeF size, RectF rectF, float fMinDrawScale, RectF viewportRect){
        if (mGLProgram == null){
            return;
        }

        // Exceptions from the program's coordinate mapping are printed and swallowed, so the
        // caller is not interrupted.
        try {
            mGLProgram.updateShowRect(size, rectF, fMinDrawScale, viewportRect);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void updateFrame(RawFrame frame, SurfaceTexture st){
        // A failed context setup tears everything down, including the program, so one failure
        // disables later frames; no new context is made once the program is gone.
        if (mGLProgram == null){
            return;
        }
        if (!initGLESContext(st)){
            destoryGLESContext();
            return;
        }

        if (mGLESContext == null){
            return;
        }

        // The program's frame handling may issue GL calls, so the context must be current. If it
        // cannot be made current, the whole context and program are torn down.
        try {
            if (!mGLESContext.makeCurrent("onFrame")){
                destoryGLESContext();
                return;
            }
            mGLProgram.updateFrame(frame);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Only the program's own buffers are cleared; nothing is drawn or swapped here.
     */
    @Override
    protected void clearRender(){
        if (mGLESContext == null){
            return;
        }
        if (!mGLESContext.makeCurrent("requestRender")){
            return;
        }

        if (mGLProgram == null){
            return;
        }

        mGLProgram.clearBuffer();
    }

    @Override
    protected void destroyRender(){
        destoryGLESContext();
    }

    @Override
    protected final void requestRender(){
        // Each call makes the context current, sizes the viewport to the surface, fills it with
        // the background color, draws the frame and swaps. Until a first frame has created the
        // context, nothing is drawn.
        try {
            if (mGLESContext == null){
                return;
            }
            if (!mGLESContext.makeCurrent("requestRender")){
                return;
            }

            // Resize
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

            // Clear
            GLES20.glClearColor(mBGColorRed, mBGColorGreen, mBGColorBlue, mBGColorAlpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            if (mGLProgram != null){
                mGLProgram.drawFrame();
            }

            // Swap
            mGLESContext.swapBuffers();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
