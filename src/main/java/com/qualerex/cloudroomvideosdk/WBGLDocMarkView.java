/*
 * Draws one whiteboard page onto a TextureView with a software Canvas. updateTexture stores the
 * page, the board width and the current time, and render then locks a Surface made from the view's
 * SurfaceTexture. There it clears the frame, draws the page's background once fully loaded, then
 * draws each non-null shape scaled to the view. After each posted frame both flags are set and the
 * data time goes to the owner. Surface creation and size changes are forwarded to the owner so it
 * supplies data again; when the surface is destroyed it is released and both flags drop.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

/**
 * 白板页的文档层：经由TextureView的SurfaceTexture所建的Surface，用Canvas绘制页面背景图片和已提交的图形，
 * 每绘制一帧通过MarkViewCallback.onSurfaceTextureRender报告该帧数据的时间
 */
final class WBGLDocMarkView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Callbacks into the owner; render does nothing until the view is available, so the owner must
     * resend data once onSurfaceTextureAvailable fires.
     */
    interface MarkViewCallback {
        void onSurfaceTextureAvailable();
        void onSurfaceTextureDestroyed();
        //dataTime: 已绘制数据的时间(SystemClock.elapsedRealtime)
        void onSurfaceTextureRender(long dataTime);
        //surface尺寸变化，需要重新提供数据
        void requestRender();
    }

    private final MarkViewCallback mCallback;
    private WBPageData mPageData = null;
    private int mWBWidth = 0;
    private long mDataTime = 0;      //最近一次updateTexture的时间
    private boolean mRendered = false;   //surface上已有绘制的帧
    private boolean mRenderData = false; //surface上的帧已包含最新的数据
    /**
     * The path of the decoded mBkImg, compared on each frame so the file is decoded only when the
     * path changes.
     */
    private String mBkImgPath = null;
    private Bitmap mBkImg = null;
    /**
     * Made lazily by the first render and reused afterwards; nulled when the texture is destroyed,
     * so the next surface gets a new one.
     */
    private Surface mSurface = null;

    WBGLDocMarkView(Context context, MarkViewCallback callback) {
        super(context);
        mCallback = callback;
        setSurfaceTextureListener(this);
    }

    /**
     * Stores the page and its board size, then draws at once when the surface exists; otherwise
     * the drawing waits for onSurfaceTextureAvailable, which asks the owner for data again.
     */
    void updateTexture(WBPageData pageData, int wbWidth, int wbHeight) {
        mPageData = pageData;
        mWBWidth = wbWidth;
        mDataTime = SystemClock.elapsedRealtime();
        // Cleared before render, so it stays false when the draw cannot happen yet.
        mRenderData = false;
        render();
    }

    boolean hasRendered() {
        return mRendered;
    }

    boolean hasRenderData() {
        return mRenderData;
    }

    private void render() {
        // No page, no board width or no surface means no frame, and neither flag nor the callback
        // changes.
        if (mPageData == null || mWBWidth <= 0 || !isAvailable())
            return;
        Canvas canvas;
        try {
            if (mSurface == null)
                mSurface = new Surface(getSurfaceTexture());
            canvas = mSurface.lockCanvas(null);
        } catch (Exception e) {
            CRLog.w("WBGLDocMarkView lockCanvas ex:" + e);
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // One factor serves both axes. Example: a view 640 px wide with a board 1280 wide
            // gives 0.5, so board point (200, 100) is drawn at (100, 50).
            float scale = (float) getWidth() / mWBWidth;
            // Below 100 percent the path is null, so any earlier bitmap is dropped and no
            // background is drawn.
            String path = mPageData.imgPercent >= 100 ? mPageData.imgFilePath : null;
            if (!TextUtils.equals(path, mBkImgPath)) {
                mBkImgPath = path;
                // An empty path gives no bitmap, and decodeFile returns null for a file it cannot
                // decode, so the draw is skipped.
                mBkImg = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
            }
            if (mBkImg != null)
                canvas.drawBitmap(mBkImg, null, new RectF(0, 0, getWidth(), getHeight()), null);
            for (WBShapeData shape : mPageData.shapes) {
                if (shape != null)
                    shape.drawElement(canvas, scale);
            }
        } finally {
            // In finally so the canvas is always posted; if a shape throws, the flags and the
            // callback below are skipped.
            mSurface.unlockCanvasAndPost(canvas);
        }
        mRendered = mRenderData = true;
        mCallback.onSurfaceTextureRender(mDataTime);
    }

    /**
     * Blocks every layout call except those made through crlayout.
     */
    private boolean mCanLayout = true;

    @Override
    public void layout(int l, int t, int r, int b) {
        if (!mCanLayout) return;
        super.layout(l, t, r, b);
    }

    /**
     * Same rule as WBPageUIView's layers: only the position given here applies, and ordinary
     * layout passes are ignored.
     */
    void crlayout(int l, int t, int r, int b) {
        // Opens the gate only for this call and closes it again, so later ordinary layout passes
        // keep this position.
        mCanLayout = true;
        layout(l, t, r, b);
        mCanLayout = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mCallback.onSurfaceTextureAvailable();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mCallback.requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        mRendered = mRenderData = false;
        if (mSurface != null)
            mSurface.release();
        mSurface = null;
        mCallback.onSurfaceTextureDestroyed();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
