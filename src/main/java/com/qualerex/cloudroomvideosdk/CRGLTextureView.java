/*
 * Draws decoded video frames with OpenGL into a TextureView child that sits centred inside a
 * RelativeLayout, and leaves subclasses to unwrap frames, react to layout and visibility, and take
 * snapshots. Producers call notifyFrameReady from any thread, and the newest frame object is
 * handed to one render thread that all instances share. That thread builds or rebuilds a renderer
 * for the frame's pixel format and draws into the current SurfaceTexture. Frame size changes are
 * posted back to the main thread, where updateTextureViewSize sizes and centres the child for the
 * chosen scale type and tells the size listener. Window attachment, visibility and the surface
 * callbacks decide when a surface and a renderer exist, and hiding the view tears the child down
 * so a fresh surface is made later.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.rtc.tool.ThreadHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Subclasses supply getFrame, which turns whatever object was posted into a RawFrame, plus the
 * layout, visibility and snapshot hooks; this base class owns the child view, the render thread
 * and the sizing.
 */
public abstract class CRGLTextureView extends RelativeLayout implements TextureView.SurfaceTextureListener, Handler.Callback
{
    private static final String      CLASS_NAME = "CRGLTextureView";
    /**
     * AUTO chooses between centre-inside and centre-crop from the two aspect ratios each time the
     * size is computed; every value except FITXY keeps the frame's aspect ratio.
     */
    public static final int          SCALE_TYPE_AUTO = -1;
    public static final int          SCALE_TYPE_CENTERINSIDE = 0;
    public static final int          SCALE_TYPE_CENTERCROP = 1;
    public static final int          SCALE_TYPE_FITXY = 2;
    
    /**
     * The count and the render thread are shared by every instance. The first init creates the
     * thread, and finalize destroys it when the count reaches zero, both under the class lock.
     */
    private static int               mTextureViewCount = 0;
    private static ThreadHandler     mRenderHandler = null;
    protected String                 TAG = CLASS_NAME;
    private CRGLBaseRender           mGLFrameRender = null;
    private SurfaceTexture           mRenderSurfaceTexture = null;
    private int                      mScaleType = SCALE_TYPE_CENTERINSIDE;
    private int                      mPicFrameWidth = 0;
    private int                      mPicFrameHeight = 0;
    private long                     mPicFrameTime = 0;
    protected final static boolean   SHOW_FPS_LOG = true;
    private long                     mLastCountTime = 0;
    private int                      mTextureUpdateCount = 0;
    private CRTextureView            mTextureView = null;
    private boolean                  attachedToWindow = false;
    /**
     * Starts as GONE so that the first attach of a visible view counts as a change and reaches
     * onTextureVisibilityChanged.
     */
    private int                      mTextureVisibility = View.GONE;
    /**
     * Kept so that renderers created later start with the last colour passed to
     * setBackgroundColor.
     */
    private  int                     mBGColor = Color.argb(255, 0, 0, 0);
    /**
     * Work posted here from the render thread touches view geometry and listeners on the main
     * thread.
     */
    protected Handler                mMainHandler = new Handler(Looper.getMainLooper(), this);
    private FrameSizeListener        mFrameSizeListener = null;
    
    /**
     * TextureView child that ignores ordinary layout passes once it has been positioned, so the
     * parent RelativeLayout cannot stretch it back to MATCH_PARENT; after that only crlayout moves
     * it.
     */
    private class CRTextureView extends TextureView
    {
        public CRTextureView(Context context)
        {
            super(context);
        }

        /**
         * True until the first crlayout, so the child lays out normally before any frame size is
         * known.
         */
        private boolean mCanLayout = true;
        
        @Override
        public void layout(int l, int t, int r, int b)
        {
            if(!mCanLayout)
            {
                return;
            }
            super.layout(l, t, r, b);
        }
        
        void crlayout(int l, int t, int r, int b)
        {
            // Layout is enabled for this one call only, so the bounds set here survive later
            // layout passes from the parent.
            mCanLayout = true;
            layout(l,t,r,b);
            mCanLayout = false;
        }
    }

    public CRGLTextureView(Context context)
    {
        super(context);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    @SuppressLint("NewApi")
    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {
        // A count below zero is reset before counting this instance, so the first view after
        // teardown always gets a fresh render thread. The class lock keeps this apart from
        // finalize, which runs on the finalizer thread.
        synchronized (CRGLTextureView.class)
        {
            if(mTextureViewCount <= 0)
            {
                mTextureViewCount = 0;
                mRenderHandler = ThreadHandler.createHandler("TextureRender", android.os.Process.THREAD_PRIORITY_DISPLAY);
                CRLog.i("%s:create render handler", CLASS_NAME);
            }
            mTextureViewCount++;
        }

        // The black background shows around the child when the frame is fitted inside with bars.
        setBackgroundResource(android.R.color.black);
        setGravity(Gravity.CENTER);
        addTextureView();
    }
    
    private void addTextureView()
    {
        mTextureView = new CRTextureView(getContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, 0, param);
    }
    
    /**
     * Replaces the child with a new TextureView of the same size. Detaching the old child destroys
     * its surface, and onSurfaceTextureDestroyed then drops the renderer on the render thread.
     * Returns at once when no renderer exists.
     */
    protected void resetTextureView()
    {
        if(mGLFrameRender == null)
        {
            return;
        }
        // The size is read before removal so the replacement can be placed at once, without
        // waiting for a new frame.
        int width = mTextureView.getWidth();
        int height = mTextureView.getHeight();
        
        removeView(mTextureView);
        
        addTextureView();
        
        updateTextureViewSize(width, height);
    }
    
    public void setFrameSizeListener(FrameSizeListener frameSizeListener)
    {
        mFrameSizeListener = frameSizeListener;
        // A listener that is set after frames have started is told the current size straight away.
        if(mFrameSizeListener != null && mPicFrameWidth > 0 && mPicFrameHeight > 0)
        {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }
    
    public interface FrameSizeListener
    {
        void onFrameSizeChanged(int picFrameWidth, int picFrameHeight);
    }
    
    /**
     * Repeats the last known frame size to the listener so it can redo its own sizing; nothing is
     * sent before the first frame.
     */
    public void onConfigurationChanged()
    {
        if(mPicFrameWidth > 0 && mPicFrameHeight > 0 && mFrameSizeListener != null)
        {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }
    
    @Override
    public void setBackgroundColor(final int color)
    {
        //change background color
        super.setBackgroundColor(color);
        
        //change openGl BG color
        mBGColor = color;
        // Without a render thread there is no renderer either, so only the stored colour changes.
        if(mRenderHandler == null)
        {
            return;
        }
        mRenderHandler.post(new Runnable(){
            @Override
            public void run()
            {
                if(mGLFrameRender == null)
                {
                    return;
                }
                mGLFrameRender.setBGColor(color);
            }});
    }
    
    void updateLogTag(final String logTag)
    {
        TAG = logTag;
        if(mRenderHandler != null)
        {
            // The renderer's tag is changed on the render thread, where the renderer is used.
            mRenderHandler.post(new Runnable(){
                @Override
                public void run()
                {
                   if(mGLFrameRender != null)
                   {
                       mGLFrameRender.updateLogTag(logTag);
                   }
                }});
        }
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        attachedToWindow = true;
        super.onAttachedToWindow();
        
        updateTextureVisibility();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        attachedToWindow = false;
        
        super.onDetachedFromWindow();
        
        updateTextureVisibility();
    }
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        updateTextureVisibility();
    }
    
    /**
     * The texture counts as shown only while the view is visible and attached. Acting only on a
     * change keeps repeated attach or visibility callbacks from rebuilding the child.
     */
    private void updateTextureVisibility()
    {
        int visibility = showTextureView() ? VISIBLE : GONE;
        
        if(mTextureVisibility == visibility)
        {
            return;
        }
        
        //update
        mTextureVisibility = visibility;
        
        if(VISIBLE != mTextureVisibility)
        {
            //view is gone, release tecture view
            resetTextureView();
        }
        
        onTextureVisibilityChanged(mTextureVisibility);
    }
    
    protected int getTextureVisibility()
    {
        return mTextureVisibility;
    }
    
    abstract protected void onTextureVisibilityChanged(int visibility);
    
    /**
     * Has no effect in this TextureView-based view.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay){}
    
    public boolean isKeepAspectRatio()
    {
        // True for AUTO, CENTERINSIDE and CENTERCROP; only FITXY stretches the frame to fill the
        // parent.
        return mScaleType != SCALE_TYPE_FITXY;
    }
    
    public void setKeepAspectRatio(boolean keepAspectRatio)
    {
        // True maps to CENTERINSIDE, so an earlier CENTERCROP or AUTO setting is replaced.
        setScaleType(keepAspectRatio ? SCALE_TYPE_CENTERINSIDE : SCALE_TYPE_FITXY);
    }
    
    public int getScaleType()
    {
        return mScaleType;
    }
    
    public void setScaleType(int scaleType)
    {
        // An unchanged value returns early and skips the relayout.
        if(mScaleType == scaleType)
        {
            return;
        }
        
        mScaleType = scaleType;
        
        updateTextureViewSize();
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~TextureView.SurfaceTextureListener~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface,
            int width, int height)
    {
        // The surface field is written on the render thread, so the change lands in order with
        // queued frame work.
        mRenderHandler.post(new Runnable(){
            @Override
            public void run()
            {
                mRenderSurfaceTexture = surface;
            }});
        // Starts the FPS counting window for this surface.
        mLastCountTime = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface)
    {
        // With no render thread there is no renderer to tear down, and returning true lets the
        // TextureView release the surface itself.
        if(mRenderHandler == null)
        {
            mRenderSurfaceTexture = null;
            return true;
        }
        // The renderer is destroyed before the surface it draws into is released, both on the
        // render thread. Returning false tells the TextureView not to release the surface, because
        // this posted task does it.
        mRenderHandler.post(new Runnable(){
            @Override
            public void run()
            {
                destoryFrameRender();
                if(mRenderSurfaceTexture != null)
                {
                    mRenderSurfaceTexture.release();
                }
                mRenderSurfaceTexture = null;
            }});
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height)
    {
        // Keeps the renderer's viewport in step with the new surface size.
        mRenderHandler.post(new Runnable(){
            @Override
            public void run()
            {
                mRenderSurfaceTexture = surface;
                if (null != mGLFrameRender)
                {
                    mGLFrameRender.onSurfaceChanged(width, height);
                }
            }});
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        // Counts screen updates and logs the rate once more than five seconds have passed, then
        // restarts the window. For example, 160 updates over 5300 ms logs about 30.2.
        mTextureUpdateCount ++;
        long curTime = SystemClock.elapsedRealtime();
        long inteval = curTime - mLastCountTime;
        if(inteval <= 5 * 1000)
        {
            return;
        }
        float countUpdateFps = (mTextureUpdateCount * 1000.0f) / (inteval);
        mLastCountTime = curTime;
        mTextureUpdateCount = 0;
        CRLog.i(TAG+" countUpdateFps:"+countUpdateFps);
    }
 // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~TextureView.SurfaceTextureListener~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
 
    private class FrameRunnable implements Runnable
    {
        Object obj = null;
        
        @Override
        public void run()
        {
            Object frmObj = null;
            // The lock guards the hand-off of obj between the posting thread and the render
            // thread.
            synchronized (TAG)
            {
                frmObj = obj;
            }
            onFrameReady(frmObj);
        }
    }
    private FrameRunnable mFrameRunnable = new FrameRunnable();
    
    /**
     * Producers call this on any thread. Frames are dropped while no render thread exists or while
     * the texture is hidden or detached.
     */
    protected void notifyFrameReady(final Object obj)
    {
        if(mRenderHandler == null)
        {
            return;
        }
        
        if(!showTextureView())
        {
            return;
        }
        
        synchronized (TAG)
        {
            mFrameRunnable.obj = obj;
        }
        // Removing and then re-posting keeps at most one pending task, so a slow renderer skips
        // stale frames instead of queueing them.
        mRenderHandler.removeCallbacks(mFrameRunnable);
        mRenderHandler.post(mFrameRunnable);
    }

    private long mLastFrameTime = 0;
    
    /**
     * Runs on the render thread. A frame is skipped when there is no surface, when getFrame yields
     * nothing, or when its time equals that of the last drawn frame.
     */
    protected void onFrameReady(final Object obj)
    {
        if (null == mRenderSurfaceTexture || mRenderHandler == null)
        {
            return;
        }
        
        if(obj == null)
        {
            return;
        }
        RawFrame frm = getFrame(obj);
        if(frm == null)
        {
            return;
        }
        
        // On a format change the frame is dropped and the child is rebuilt on the main thread; a
        // later frame then gets a renderer for the new format on the new surface.
        if((mGLFrameRender != null) && (mGLFrameRender.mFormat != frm.fmt))
        {
            CRLog.i(TAG+":onFrameReady resetTextureView mFormat:"+mGLFrameRender.mFormat+" fmt:"+frm.fmt);
            
            mMainHandler.post(new Runnable(){
                @Override
                public void run()
                {
                    resetTextureView();
                }});
            return;
        }
        
        // The same frameTime as the last drawn frame means there is nothing new to show;
        // mLastFrameTime is zeroed whenever a renderer is created or destroyed.
        if(mLastFrameTime == frm.frameTime)
        {
            return;
        }
        mLastFrameTime = frm.frameTime;
        
        mRenderHandler.removeCallbacks(mFrameRunnable);
        
        final int frameW = frm.frameWidth;
        final int frameH = frm.frameHeight;
        final long frameTime = frm.frameTime;
        // Size and time bookkeeping and layout touch views, so they run on the main thread; -1
        // skips the rotation transform.
        mMainHandler.post(new Runnable(){
            @Override
            public void run()
            {
                mPicFrameTime = frameTime;
                onFrameSize(frameW, frameH, -1);
            }});

        // The renderer is built lazily on the first frame, once both the surface and the pixel
        // format are known.
        if(mGLFrameRender == null)
        {
            createFrameRender(obj, frm.fmt);
        }
        
        // Still null when there is no surface or the format has no program; the frame is dropped.
        if(mGLFrameRender == null)
        {
            CRLog.w(TAG+":onFrameReady mGLFrameRender is mSurfaceTexture, "+this);
            return;
        }
        mGLFrameRender.updateFrame(frm, mRenderSurfaceTexture);
        mGLFrameRender.requestRender();
    }
    
    /**
     * Records the frame size and, when it changed, tells the listener and resizes the child. A
     * rotation of zero or more also queues a transform for the child, and -1 skips it.
     */
    public void onFrameSize(final int w, final int h, final int rotation)
    {
        boolean updateSize = ((mPicFrameWidth != w) || (mPicFrameHeight != h));
        mPicFrameWidth = w;
        mPicFrameHeight = h;
        if(updateSize)
        {
            if(mFrameSizeListener != null)
            {
                mFrameSizeListener.onFrameSizeChanged(w, h);
            }
            updateTextureViewSize();
        }
        
        if(rotation < 0)
        {
            return;
        }
        
        mMainHandler.post(new Runnable(){
            @Override
            public void run()
            {
                int viewWidth = getWidth();
                int viewHeight = getHeight();
                Matrix matrix = new Matrix();
                RectF viewRect = new RectF( 0, 0, viewWidth, viewHeight);
                // Width and height are swapped here because a quarter turn exchanges the axes.
                RectF bufferRect = new RectF( 0, 0, h, w);
                float centerX = viewRect.centerX();
                float centerY = viewRect.centerY();
                // Quarter turns map the view onto the swapped rectangle, scale it to cover, and
                // rotate by 90*(rotation-2): ROTATION_90 (1) gives -90 degrees and ROTATION_270
                // (3) gives 90. ROTATION_180 only rotates, and ROTATION_0 sets an identity matrix,
                // which clears any earlier transform.
                if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation)
                {
                    bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                    matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                    // The larger of the two ratios is used so the rotated frame covers the whole
                    // view.
                    float scale = Math.max((float) viewHeight / h, (float) viewWidth / w);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(90 * (rotation - 2), centerX, centerY);
                }
                else if (Surface.ROTATION_180 == rotation)
                {
                    matrix.postRotate(180, centerX, centerY);
                }
                mTextureView.setTransform(matrix);
            }});
    }
    
    /**
     * Gives back this instance's share of the render thread; the last instance destroys it, and a
     * later init creates a new one.
     */
    @Override
    protected void finalize() throws Throwable
    {
        synchronized (CRGLTextureView.class)
        {
            mTextureViewCount --;
            
            if(mTextureViewCount <= 0)
            { 
                if(mRenderHandler != null)
                {
                    mRenderHandler.destroy();
                }
                mRenderHandler = null;
                mTextureViewCount = 0;
                CRLog.i("%s:destroy render handler", CLASS_NAME);
            }
        }
    }
    
    protected boolean showTextureView()
    {
        return (getVisibility() == VISIBLE) && attachedToWindow;
    }

    /**
     * Runs on the render thread. Only OES texture, ARGB32 and YUV420P frames get a renderer; any
     * other format, or a missing surface, leaves it null.
     */
    private void createFrameRender(Object obj, VIDEO_FORMAT fmt)
    {
        destoryFrameRender();
        if(mGLFrameRender == null)
        {
            if(mRenderSurfaceTexture == null)
            {
                return ;
            }
            switch (fmt)
            {
            case VFMT_OESTEXTURE:
                mGLFrameRender = new CRGLFrameRender(new CRGLOESProgram(), mBGColor);
                break;
            case VFMT_ARGB32:
                mGLFrameRender = new CRGLFrameRender(new CRGLRGBProgram(), mBGColor);
                break;
            case VFMT_YUV420P:
                mGLFrameRender = new CRGLFrameRender(new CRGLYUVProgram(), mBGColor);
                break;
            default:
                return;
            }
            
            mGLFrameRender.updateLogTag(TAG);
            // Recorded so that onFrameReady can spot a format change.
            mGLFrameRender.mFormat = fmt;
            CRLog.i(TAG+":createFrameRender Format:"+mGLFrameRender.mFormat);
            
            //refresh OpenGL window
            mGLFrameRender.onSurfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
            mLastFrameTime = 0;
        }
    }

    /**
     * Also clears the last frame time, so the next renderer does not skip its first frame as a
     * repeat.
     */
    private void destoryFrameRender()
    {
        if(mGLFrameRender != null)
        {
            CRLog.i(TAG+":destoryFrameRender Format:"+mGLFrameRender.mFormat);
            mGLFrameRender.destroyRender();
        }
        
        mGLFrameRender = null;
        mLastFrameTime = 0;
    }
    
    /**
     * Forgets the frame size, which makes isPicEmpty true, drops any queued frame and rebuilds the
     * child; the rebuild is skipped when no renderer exists.
     */
    public void clear()
    {
        mPicFrameWidth = 0;
        mPicFrameHeight = 0;
        mPicFrameTime = 0;
        
        if(mRenderHandler != null)
        {
            mRenderHandler.removeCallbacks(mFrameRunnable);
        }
        resetTextureView();
    }
    
    /**
     * Works out the child size from the parent size, the frame size and the scale type, then
     * centres the child. With FITXY, or with an unknown frame or parent size, the child fills the
     * parent.
     */
    private void updateTextureViewSize()
    {
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        
        int width = parentWidth;
        int height = parentHeight;

        if(isKeepAspectRatio() && (mPicFrameWidth > 0 && mPicFrameHeight > 0)
                && (parentWidth > 0 && parentHeight > 0))
        {// need keeper aspect ratio, and know the frame size
            int scaleType = mScaleType;
            // AUTO crops when the aspect ratios are close and fits inside otherwise. For example,
            // a 1080x1920 parent (0.5625) and a 640x480 frame (1.333) differ by about 0.77, so
            // CENTERINSIDE is used.
            if(scaleType == SCALE_TYPE_AUTO)
            {
                float parentWHRate = (float)parentWidth / (float)parentHeight;
                float picWHRate = (float)mPicFrameWidth / (float)mPicFrameHeight;
                if(Math.abs(parentWHRate-picWHRate) >= 0.3)
                {
                    scaleType = SCALE_TYPE_CENTERINSIDE;
                }
                else
                {
                    scaleType = SCALE_TYPE_CENTERCROP;
                }
            }
            
            int wScaleRate = 1;
            int hScaleRate = 1;
            // Height when the frame is fitted to the parent's width; a 1080-wide parent and a
            // 640x480 frame give 810.
            int h = (int)(1f * parentWidth / wScaleRate / mPicFrameWidth * mPicFrameHeight);
            // Fit-inside switches to fitting the height when the width fit is too tall, and crop
            // switches when it is too short. With a 1080x1920 parent and a 640x480 frame,
            // CENTERINSIDE keeps 1080x810 and CENTERCROP gives 2560x1920.
            if((h > parentHeight && scaleType == SCALE_TYPE_CENTERINSIDE)
                    ||(h < parentHeight && scaleType == SCALE_TYPE_CENTERCROP))
            {
                height = parentHeight;
                width = (int)(1.0f * parentHeight / hScaleRate / mPicFrameHeight * mPicFrameWidth);
            }
            else
            {
                width = parentWidth;
                height = h;
            }
            if(parentWidth > 0 && parentHeight > 0)
            {
                float dw = 1.0f*width / parentWidth;
                // A size within 5% of the parent's snaps to it. For example, a width of 1040 in a
                // 1080 parent (ratio 0.963) becomes 1080, which avoids thin bars.
                double delta = 0.05;
                if(Math.abs(1-dw) <= delta)
                {
                    width = parentWidth;
                }
                float dh = 1.0f*height / parentHeight;
                if(Math.abs(1-dh) <= delta)
                {
                    height = parentHeight;
                }
            }
        }
        
        updateTextureViewSize(width, height);
    }
    
    /**
     * Centres a child of the given size. The offsets go negative when the child is larger than the
     * parent: a width of 2560 in a 1080 parent gives left -740 and right 1820, so the overflow is
     * cut off evenly on both sides.
     */
    private void updateTextureViewSize(int width,int height)
    {
        int parentWidth = getWidth();
        int parentHeight = getHeight();
        
        int dw = (parentWidth - width) / 2;
        int dh = (parentHeight - height) / 2;
        
        // Skipped when the size and the centred position are unchanged; this also keeps the
        // repeated onLayout and onSizeChanged calls cheap.
        if(width == mTextureView.getWidth() && height == mTextureView.getHeight()
                && mTextureView.getLeft() == dw && mTextureView.getTop() == dh)
        {
            return;
        }
        
        // crlayout is the only call that moves the child, since its normal layout is blocked after
        // this.
        mTextureView.crlayout(dw, dh, parentWidth-dw, parentHeight-dh);
        
        onLayoutTureView(dw, dh, parentWidth-dw, parentHeight-dh);
        
        CRLog.i(TAG+":updateTextureViewSize parent:"+parentWidth+"x"+parentHeight+" View:"+width+"x"+height+" frameSize:"+mPicFrameWidth+"x"+mPicFrameHeight+" mScaleType:"+mScaleType);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both resize callbacks recompute the child size, because the parent size feeds the fit
        // calculation.
        updateTextureViewSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        updateTextureViewSize();
    }

    abstract protected void onTextureLayoutChanged(int left, int top , int right , int bottom);

    abstract public Bitmap getShowPic();
    
    /**
     * Writes the current snapshot at quality 100. Returns 0 on success and -1 when compression
     * fails or any exception is thrown, including for a null snapshot; the bitmap is recycled
     * either way.
     */
    @Deprecated
    public int savePicToFile(String pathFileName, Bitmap.CompressFormat format)
    {
        Bitmap bitmap = null;
        BufferedOutputStream bos = null;
        try
        {
            bitmap = getShowPic();
            File file = new File(pathFileName);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            if (!bitmap.compress(format, 100, bos))
            {
                return -1;
            }
            bos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
        finally
        {
            try
            {
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
                if (bos != null)
                {
                    bos.close();
                }
            }
            catch (Exception e)
            {}
        }
        return 0;
    }
    
    /**
     * Returns the snapshot compressed and Base64-encoded with DEFAULT flags, which add line
     * breaks. Returns null when compression fails or an exception is thrown, and the bitmap is
     * recycled in every case.
     */
    @Deprecated
    public String savePicToBase64(Bitmap.CompressFormat format)
    {
        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        String baseStr = null;
        try
        {
            bitmap = getShowPic();
            
            baos = new ByteArrayOutputStream();
            if (!bitmap.compress(format, 100, baos))
            {
                return null;
            }
            byte[] bytes = baos.toByteArray();
            baseStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (bitmap != null)
                {
                    bitmap.recycle();
                }
                if (baos != null)
                {
                    baos.close();
                }
            }
            catch (Exception e)
            {}
        }
        return baseStr;
    }

    protected Bitmap getTextureBitmap()
    {
        // Reads the pixels the child currently shows, at its laid-out size.
        return mTextureView.getBitmap();
    }

    abstract protected RawFrame getFrame(Object obj);
    
    abstract protected void onLayoutTureView(int left, int top , int right , int bottom);
    
    public int  getPicWidth()
    {
        return mPicFrameWidth;
    }

    public int getPicHeight()
    {
        return mPicFrameHeight;
    }

    /**
     * Displayed size of the child, which is larger than the parent when cropping.
     */
    public int getPicViewWidth()
    {
        return mTextureView.getWidth();
    }

    public int getPicViewHeight()
    {
        return mTextureView.getHeight();
    }

    /**
     * Time of the last frame drawn, set from a main-thread post.
     */
    public long getPicFrameTime()
    {
        return mPicFrameTime;
    }

    /**
     * True before the first frame and after clear.
     */
    public boolean isPicEmpty()
    {
        return (mPicFrameWidth <= 0 || mPicFrameHeight <= 0);
    }
}
