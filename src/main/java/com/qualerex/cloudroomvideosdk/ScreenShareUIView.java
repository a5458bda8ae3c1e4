/*
 * Shows a shared screen and lets users draw pen marks over it. The outer view renders decoded
 * share frames through its texture base class, and a full-size child overlay takes over while the
 * meeting is in marking state. In that state the overlay freezes one bitmap of the shared screen,
 * scales it to fit, and draws the stored marks and the stroke in progress on top. Touch strokes
 * are stored in bitmap pixel coordinates, packed into a byte sequence and sent to the meeting. The
 * mark list is static and shared: one callback keeps it in step with meeting events, and each
 * view's own callback only repaints and re-lays out the overlay.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.rtc.tool.AndroidTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the texture view with a mark overlay child; every constructor ends in
 * initScreenShareView so the overlay exists before any callback or visibility change uses it.
 */
@SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
public class ScreenShareUIView extends CRGLTextureView {

    private ScreenShareMarkView mScreenShareMarkView = null;

    public ScreenShareUIView(Context context) {
        super(context);
        initScreenShareView();
    }

    public ScreenShareUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenShareView();
    }

    public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenShareView();
    }

    @SuppressLint("NewApi")
    public ScreenShareUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreenShareView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
            updateView();
            mScreenShareMarkView.updateScreenMark();
        }
    }

    @Override
    protected void onTextureVisibilityChanged(int visibility) {

    }

    // Adds the overlay as a MATCH_PARENT child but hides it; updateView shows it only while the
    // meeting is in marking state, and updateShowScale later narrows its bounds to the bitmap's
    // aspect ratio.
    private void initScreenShareView() {
        TAG = "ScreenShareUIView";
        RelativeLayout.LayoutParams markviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mScreenShareMarkView = new ScreenShareMarkView(getContext());
        addView(mScreenShareMarkView, markviewLayoutParams);
        mScreenShareMarkView.setVisibility(GONE);
    }

    public boolean handleMessage(Message msg) {
        return false;
    }

    // The ordinal is sent as the mark type, so JS_PEN goes out as 1; reordering the constants
    // changes what other clients read, and drawMark draws only JS_PEN.
    private enum JobType {
        JS_NULL, JS_PEN, JS_BOLDPEN, JS_LINE, JS_ARROWLINE, JS_RECT, JobType_BUTT,
    }

    /**
     * mark颜色
     */
    private int mMarkColor = Color.RED;

    public int getMarkColor() {
        return mMarkColor;
    }

    public void setMarkColor(int color) {
        mMarkColor = color;
    }

    /**
     * mark宽度(单位是像素)
     */
    private short mMarkWidthPixel = 2;
    // Handler message code for deleting one mark automatically; its obj carries the mark ID.
    private static final int MSG_DELETE_MARK = 1000;

    public short getMarkWidth() {
        return mMarkWidthPixel;
    }

    public void setMarkWidth(short pixel) {
        mMarkWidthPixel = pixel;
    }

    /**
     * 设置mark自动删除时间(单位是秒)
     */
    public void setMarkAutoDeleteTime(int sec) {
        mAutoDeleteMarkTime = sec;
    }

    @Override
    protected void onTextureLayoutChanged(int l, int t, int r, int b) {
        CRLog.d(TAG + ":onTextureLayoutChanged " + l + ":" + t + ":" + r + ":" + b);
    }

    @Override
    public Bitmap getShowPic() {
        if (!QualerexVideoMeeting.getInstance().isScreenShareStarted()) {
            return null;
        }
        String sharer = QualerexVideoMeeting.getInstance().getScreenSharer();
        boolean useLocalPic = sharer.equals(QualerexVideoMeeting.getInstance().getMyUserID());
        return getShareScreenBitmap(useLocalPic);
    }

    @Override
    protected RawFrame getFrame(Object data) {
        if (getVisibility() != VISIBLE) {
            return null;
        }
        RawFrame dstFrame = QualerexVideoMeeting.getInstance().getShareScreenDecodeImg();
        if (dstFrame == null) {
            return null;
        }
        boolean showFrame = dstFrame.dat != null && dstFrame.dat.length > 0;
        if (!showFrame) {
            return null;
        }
        return dstFrame;
    }

    @Override
    protected void onLayoutTureView(int l, int t, int r, int b) {

    }

    // Marking is allowed when the meeting lets others mark or when the local user is the sharer,
    // and the overlay is shown only in marking state, so touches outside that state reach the
    // texture view.
    private void updateView() {
        boolean isShowScreenShare = QualerexVideoMeeting.getInstance().isScreenShareStarted();
        String sharer = QualerexVideoMeeting.getInstance().getScreenSharer();
        String myID = QualerexVideoMeeting.getInstance().getMyUserID();
        boolean isSharer = sharer.equals(myID);
        boolean isMarkedState = QualerexVideoMeeting.getInstance().isMarkedState();
        mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark() || isSharer);

        mScreenShareMarkView.setVisibility(isMarkedState ? VISIBLE : GONE);

        CRLog.d("%s updateView isScreenShareStarted:%s isMarkedState:%s " + "mScreenShareMarkView:%d-%dX%d " + "ViewSize:%dX%d", TAG, isShowScreenShare ? "true" : "false", isMarkedState ? "true" : "false", mScreenShareMarkView.getVisibility(), mScreenShareMarkView.getWidth(), mScreenShareMarkView.getHeight(), getWidth(), getHeight());

    }

    private native Bitmap getShareScreenBitmap(boolean isShareSource);

    // Runs the delayed auto-delete on the main thread by asking the meeting to delete a
    // one-element ID list; the local list is trimmed when the meeting reports the deletion through
    // delMarkData.
    private Handler mMainHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DELETE_MARK) {
                String markId = (String) msg.obj;
                ArrayList<String> markIDList = new ArrayList<String>();
                markIDList.add(markId);
                QualerexVideoMeeting.getInstance().delMarkData(markIDList);
                return true;
            } else {
                return false;
            }
        }
    });

    // Static, so every instance draws the same marks; mMarkCallback fills and empties it, and a
    // finished local stroke is added directly too.
    private static ArrayList<ScreenMarkData> mAllMarkDatas = new ArrayList<ScreenMarkData>();

    // Stroke in progress, in bitmap pixel coordinates; it is cleared at touch down and again once
    // the stroke has been sent.
    private ArrayList<PointF> mMarkingPath = new ArrayList<PointF>();

    private boolean mMarkEnable = false;

    // Frozen screen picture shown under the marks; it is kept for the whole marking state so marks
    // stay aligned with what was on screen when marking began.
    private Bitmap mScreenMarkBGBitMap = null;
    // View pixels per bitmap pixel: touch points are divided by it before storing, and stored
    // points are multiplied by it before drawing.
    private float mShowScale = 1.0f;
    // One paint shared by live and stored strokes, so each draw routine sets color and width
    // before using it.
    private Paint mPaint = null;
    // When true, onDraw skips the black fill, the background and the stored marks and draws only
    // the stroke in progress.
    private boolean mBRedrawMarking = false;
    private int mAutoDeleteMarkTime = 0;

    // Overlay that shows the frozen screen and all marks, records touch strokes and fits itself
    // inside the parent at the bitmap's aspect ratio.
    private class ScreenShareMarkView extends View {

        public ScreenShareMarkView(Context context) {
            super(context);
            init();
        }

        public ScreenShareMarkView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ScreenShareMarkView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(AndroidTool.dip2px(getContext(), 1.0f));
        }

        /**
         * Attaches the touch listener only when enabled; the listener also checks the flag, so
         * strokes stop even if it stays attached.
         */
        void setMarkEnable(boolean enable) {
            mMarkEnable = enable;
            setOnTouchListener(mMarkEnable ? mOnTouchListener : null);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            QualerexVideoMeeting.getInstance().registerCallback(mCallback);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
        }

        protected void finalize() throws Throwable {
            QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
            super.finalize();
        }

        /**
         * In marking state a bitmap already held is kept and the method returns at once, so new
         * share frames do not move the background under existing marks. Outside marking state
         * bitmap stays null, which recycles the old bitmap and gives the overlay the full parent
         * area.
         */
        void updateScreenMark() {
            Bitmap bitmap = null;
            if (QualerexVideoMeeting.getInstance().isMarkedState()) {
                if (mScreenMarkBGBitMap != null) {
                    return;
                }
                bitmap = getShowPic();
                if (bitmap != null) {
                    CRLog.i("updateScreenMark bitmap:%dX%d", bitmap.getWidth(), bitmap.getHeight());
                } else {
                    CRLog.w("updateScreenMark bitmap is null");
                }
            }

            View parentView = (View) getParent();
            int oldW = 0, oldH = 0, newW = 0, newH = 0;
            if (mScreenMarkBGBitMap != null) {
                oldW = mScreenMarkBGBitMap.getWidth();
                oldH = mScreenMarkBGBitMap.getHeight();
            }

            if (bitmap != null) {
                newW = bitmap.getWidth();
                newH = bitmap.getHeight();
            }
            if (bitmap == null) {
                if (mScreenMarkBGBitMap != null) {
                    mScreenMarkBGBitMap.recycle();
                    mScreenMarkBGBitMap = null;
                }

                mScreenShareMarkView.layout(0, 0, parentView.getWidth(), parentView.getHeight());

            }
            mScreenMarkBGBitMap = bitmap;
            // The scale and layout are recomputed only when the bitmap size changes; when the new
            // bitmap is null updateShowScale returns at once.
            if (!(oldW == newW && oldH == newH)) {
                updateShowScale();
            }

            mScreenShareMarkView.postInvalidate();
        }

        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        @Override
        protected void onDraw(Canvas canvas) {
            if (!mBRedrawMarking) {
                canvas.drawColor(Color.BLACK);
            }
            canvas.setDrawFilter(mPaintFlagsDrawFilter);
            if (mScreenMarkBGBitMap != null) {
                if (!mBRedrawMarking) {
                    Rect srcRect = new Rect(0, 0, mScreenMarkBGBitMap.getWidth(), mScreenMarkBGBitMap.getHeight());
                    Rect destRect = new Rect(0, 0, getWidth(), getHeight());
                    canvas.drawBitmap(mScreenMarkBGBitMap, srcRect, destRect, null);
                }
                if (QualerexVideoMeeting.getInstance().isMarkedState()) {
                    if (!mBRedrawMarking) {
                        drawAllMark(canvas);
                    }
                    drawMarkingPath(canvas);
                }
            }
            super.onDraw(canvas);
        }

        private OnTouchListener mOnTouchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mMarkEnable) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMarkingPath.clear();
                    mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));

                    // The flag asks onDraw to paint only the live stroke; it is reset right after
                    // the invalidate request.
                    mBRedrawMarking = true;
                    invalidate();
                    mBRedrawMarking = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mMarkingPath.add(new PointF(x / mShowScale, y / mShowScale));
                    ScreenMarkData data = createScreenMarkData(JobType.JS_PEN, mMarkingPath);
                    QualerexVideoMeeting.getInstance().sendMarkData(data);
                    mAllMarkDatas.add(data);
                    if (mAutoDeleteMarkTime > 0) {
                        Message msg = mMainHandler.obtainMessage(MSG_DELETE_MARK);
                        msg.obj = data.markID;
                        mMainHandler.sendMessageDelayed(msg, mAutoDeleteMarkTime * 1000);
                    }
                    mMarkingPath.clear();
                    mScreenShareMarkView.postInvalidate();
                }
                return true;
            }
        };

        private static final int POINT_POS = 6;  // 点数所在索引

        /**
         * Packs a stroke as color bytes alpha, blue, green, red at 0 to 3, width at 4, point count
         * at 6 and then x,y pairs from 8, each value two big-endian bytes. For example 3 points
         * give 3*4+2+6 = 20 bytes with the points at 8, 12 and 16. Point values are cut to short,
         * so fractions are dropped.
         */
        private ScreenMarkData createScreenMarkData(JobType type, ArrayList<PointF> points) {
            ScreenMarkData markData = new ScreenMarkData();
            markData.userID = QualerexVideoMeeting.getInstance().getMyUserID();
            short ptSize = (short) points.size();
            byte[] mousePosSeq = new byte[(ptSize * 4 + 2 + POINT_POS)];
            markData.type = type.ordinal();

            mousePosSeq[0] = (byte) Color.alpha(mMarkColor);
            mousePosSeq[1] = (byte) Color.blue(mMarkColor);
            mousePosSeq[2] = (byte) Color.green(mMarkColor);
            mousePosSeq[3] = (byte) Color.red(mMarkColor);
            short2ByteArray(mousePosSeq, 4, mMarkWidthPixel);
            short2ByteArray(mousePosSeq, POINT_POS, ptSize);
            int pointStartPos = 8;
            for (int i = 0; i < ptSize; i++) {
                PointF pt = points.get(i);
                short x = (short) pt.x;
                short y = (short) pt.y;
                short2ByteArray(mousePosSeq, pointStartPos, x);
                short2ByteArray(mousePosSeq, pointStartPos + 2, y);
                pointStartPos += 4;
            }
            markData.mousePosSeq = mousePosSeq;
            return markData;
        }

        /**
         * Needs at least two points. Each segment curves through the previous point and ends at
         * the midpoint to the current one, which smooths the line; the live stroke therefore stops
         * half a segment short of the finger.
         */
        private void drawMarkingPath(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            int size = mMarkingPath.size();
            if (size <= 1) {
                return;
            }
            mPaint.setColor(mMarkColor);
            mPaint.setStrokeWidth(mMarkWidthPixel);
            Path path = new Path();
            PointF lastPoint = null;
            for (PointF point : mMarkingPath) {
                float x = point.x * mShowScale;
                float y = point.y * mShowScale;
                if (lastPoint == null) {
                    lastPoint = point;
                    path.moveTo(x, y);
                    continue;
                }
                float lastX = lastPoint.x * mShowScale;
                float lastY = lastPoint.y * mShowScale;
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                lastPoint = point;
            }
            canvas.drawPath(path, mPaint);
        }

        /**
         * Reads the two big-endian bytes written by short2ByteArray; masking with 0xff keeps the
         * low byte from being sign-extended.
         */
        private short byteArray2Short(byte[] array, int pos) {
            short high = (short) (array[pos] & 0xff);
            return (short) ((high << 8) | (array[pos + 1] & 0xff));
        }

        /**
         * Writes the high byte first, then the low byte, which is the order byteArray2Short
         * expects.
         */
        private void short2ByteArray(byte[] array, int pos, short val) {
            array[pos] = (byte) (val >> 8);
            array[pos + 1] = (byte) val;
        }

        private void drawAllMark(Canvas canvas) {
            for (ScreenMarkData markData : mAllMarkDatas) {
                drawMark(canvas, markData);
            }
            CRLog.d("drawAllMark:" + mAllMarkDatas.size());
        }

        /**
         * Types outside the enum range are skipped, and any type other than JS_PEN is ignored.
         */
        private void drawMark(Canvas canvas, ScreenMarkData markData) {
            if (canvas == null) {
                return;
            }
            JobType[] types = JobType.values();
            if (markData.type < 0 || markData.type >= types.length) {
                return;
            }
            JobType type = types[markData.type];
            switch (type) {
                case JS_PEN:
                    drawPenMark(canvas, mPaint, markData);
                    break;
                default:
                    break;
            }
        }

        private void drawPenMark(Canvas canvas, Paint paint, ScreenMarkData markData) {
            // Needs at least the 8 header bytes and a point count above one. The color is rebuilt
            // from the alpha, blue, green, red byte order written by createScreenMarkData.
            if (markData.mousePosSeq == null || markData.mousePosSeq.length < POINT_POS + 2) {
                return;
            }
            short size = byteArray2Short(markData.mousePosSeq, POINT_POS);
            if (size <= 1) {
                return;
            }
            int penColor = Color.argb(markData.mousePosSeq[0] & 0xff, markData.mousePosSeq[3] & 0xff, markData.mousePosSeq[2] & 0xff, markData.mousePosSeq[1] & 0xff);
            short penWidth = byteArray2Short(markData.mousePosSeq, 4);
            mPaint.setColor(penColor);
            mPaint.setStrokeWidth(penWidth);
            Path path = new Path();
            float x1 = -1f, y1 = -1f, x, y;
            // Walks 4-byte point records from offset 8 as long as a whole record fits. Each point
            // after the first adds a midpoint curve, and once the counter reaches the stored count
            // minus one a last curve runs to the point itself, so a finished stroke ends where the
            // finger lifted.
            for (int i = 8, s = 0; i + 3 < markData.mousePosSeq.length; i += 4, s++) {
                x = byteArray2Short(markData.mousePosSeq, i) * mShowScale;
                y = byteArray2Short(markData.mousePosSeq, i + 2) * mShowScale;
                if (s <= 0) {
                    path.moveTo(x, y);
                } else {
                    path.quadTo(x1, y1, (x1 + x) / 2, (y1 + y) / 2);
                    if (s >= size - 1) {
                        path.quadTo((x1 + x) / 2, (y1 + y) / 2, x, y);
                    }
                }
                x1 = x;
                y1 = y;
            }
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            CRLog.d(TAG + ":onSizeChanged " + w + ":" + h + " from " + oldw + ":" + oldh);
            updateShowScale();
        }

        /**
         * Fits the bitmap inside the parent and centers the overlay. For example a 1920x1080
         * bitmap in a 1080x1920 parent gives width scale 0.5625 and height scale 1.78; the smaller
         * one wins, height becomes 607 and the overlay is laid out at (0,656)-(1080,1263).
         */
        void updateShowScale() {
            if (mScreenMarkBGBitMap == null || mScreenMarkBGBitMap.getWidth() <= 0) {
                return;
            }
            View parentView = (View) getParent();
            float widthScale = (float) parentView.getWidth() / mScreenMarkBGBitMap.getWidth();
            float heightScale = (float) parentView.getHeight() / mScreenMarkBGBitMap.getHeight();
            int layoutW, layoutH;
            layoutW = parentView.getWidth();
            layoutH = parentView.getHeight();
            if (widthScale > heightScale) {  //限制高度 压缩宽度
                layoutW = (int) (mScreenMarkBGBitMap.getWidth() * heightScale);
                mShowScale = heightScale;
            } else {
                layoutH = (int) (mScreenMarkBGBitMap.getHeight() * widthScale);
                mShowScale = widthScale;
            }
            int xOffset = (parentView.getWidth() - layoutW) / 2;
            int yOffset = (parentView.getHeight() - layoutH) / 2;
            mScreenShareMarkView.layout(xOffset, yOffset, layoutW + xOffset, layoutH + yOffset);
        }
    }

    // Per-view meeting listener that refreshes state and repaints; it does not change
    // mAllMarkDatas, which mMarkCallback keeps.
    private CRMeetingCallback mCallback = new CRMeetingCallback() {

        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {
            // After joining, rebuild overlay state for a share that may already be running.
            if (rslt == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                updateView();
                mScreenShareMarkView.updateScreenMark();
                CRLog.d("enableOtherMark " + mMarkEnable);
            }
        }

        @Override
        public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenShareStarted();
            }
        }

        @Override
        public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenShareStopped();
            }
        }

        // Marks from an earlier share are cleared. updateView runs after setMarkEnable so the
        // sharer rule can re-enable marking for the local sharer.
        @Override
        public void notifyScreenShareStarted() {
            clear();
            mScreenShareMarkView.setMarkEnable(QualerexVideoMeeting.getInstance().isEnableOtherMark());
            mScreenShareMarkView.updateScreenMark();
            updateView();
        }

        @Override
        public void notifyScreenShareStopped() {
            clear();
            mScreenShareMarkView.updateScreenMark();
            // stop屏幕标注
            notifyScreenMarkStopped();
        }

        @Override
        public void notifyScreenShareData(String userID, Rect changedRect, Size frameSize) {
            if (QualerexVideoMeeting.getInstance().isMarkedState()) {
                mScreenShareMarkView.updateScreenMark();
            } else {
                notifyFrameReady(userID);
            }
        }

        @Override
        public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStarted();
            }
        }

        @Override
        public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStopped();
            }
        }

        @Override
        public void notifyScreenMarkStarted() {
            mScreenShareMarkView.updateScreenMark();
            updateView();
        }

        @Override
        public void notifyScreenMarkStopped() {
            mScreenShareMarkView.updateScreenMark();
            updateView();
        }

        @Override
        public void enableOtherMark(final boolean bEnable) {
            mScreenShareMarkView.setMarkEnable(bEnable);
        }

        @Override
        public void sendMarkData(final ScreenMarkData mkDat) {
            mScreenShareMarkView.postInvalidate();
        }

        @Override
        public void sendAllMarkData(final ArrayList<ScreenMarkData> mkDatList) {
            mScreenShareMarkView.postInvalidate();
        }

        @Override
        public void clearAllMarks() {
            mScreenShareMarkView.postInvalidate();
        }

        @Override
        public void delMarkData(List<String> markIDList, String operatorID) {
            mScreenShareMarkView.postInvalidate();
        }
    };

    // Static listener that keeps the shared mark list in step with meeting events: it is emptied
    // on entering a meeting, on mark start and stop and on clear, and replaced or extended when
    // mark data arrives.
    protected static CRMeetingCallback mMarkCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {
            mAllMarkDatas.clear();
        }

        @Override
        public void notifyScreenMarkStarted() {
            mAllMarkDatas.clear();
        }

        @Override
        public void notifyScreenMarkStopped() {
            mAllMarkDatas.clear();
        }

        @Override
        public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStarted();
            }
        }

        @Override
        public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
            if (sdkErr == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                notifyScreenMarkStopped();
            }
        }

        @Override
        public void sendMarkData(final ScreenMarkData mkDat) {
            // Data already in the list, as judged by contains, is not added again, which covers a
            // local stroke that was added on touch up and then reported back.
            if (mAllMarkDatas.contains(mkDat)) {
                return;
            }
            mAllMarkDatas.add(mkDat);
            CRLog.d("sendMarkData:" + mAllMarkDatas.size());
        }

        @Override
        public void sendAllMarkData(final ArrayList<ScreenMarkData> mkDatList) {
            mAllMarkDatas.clear();
            mAllMarkDatas.addAll(mkDatList);
            CRLog.d("sendMarkData:" + mAllMarkDatas.size());
        }

        @Override
        public void clearAllMarks() {
            mAllMarkDatas.clear();
        }

        @Override
        public void delMarkData(List<String> markIDList, String operatorID) {
            CRLog.d("delMarkData " + markIDList + " " + mAllMarkDatas.size());
            for (String id : markIDList) {
                int size = mAllMarkDatas.size();
                for (int i = 0; i < size; i++) {
                    ScreenMarkData data = mAllMarkDatas.get(i);
                    if (id.equals(data.markID)) {
                        mAllMarkDatas.remove(data);
                        break;
                    }
                }
            }
        }
    };
}
