/*
 * Shows a whiteboard document as a vertical RecyclerView of pages inside a centred container, and
 * lets the user pan it with one finger and pinch-zoom it with two, but only while the tool type is
 * SHAPE_MOVE. Zoom and pan are applied as scale and translation on the RecyclerView. On finger-up
 * the clamped scale is committed, and positionCalculate turns translation plus scroll offset into
 * fractional xPos/yPos, stored in the board's BoardInfo and sent to WBMgrHelper. setPosChange does
 * the reverse after setBoardID or a configuration change, once the adapter reports the new
 * document size and zoomRecover runs. A scroll listener keeps the top/bottom flags that gate
 * vertical dragging and reports page changes, and a bottom bar forwards typed text to a
 * TextInputListener.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.rtc.tool.AndroidTool;

public class BoardView extends RelativeLayout {
    /**
     * Bounds that setViewScaleRange accepts for a custom range; BASE_SCALE is the unzoomed state,
     * and at or below it horizontal panning is impossible.
     */
    private final static float MIN_SCALE = 0.2f;
    private final static float MAX_SCALE = 5.0f;
    private final static float BASE_SCALE = 1.0f;

    //-----布局相关
    private WBCustomLayoutManager mLayoutManager = null;
    /**
     * Zoom and pan are applied to this view's scale and translation, not to wbContainer; scaling
     * uses the default centre pivot, which matches the symmetric plus or minus half-overflow
     * bounds in canMoveX/canMoveY.
     */
    private WBCustomRecycleview wbRecycleview;
    private LinearLayout inputLayout;
    private EditText etInput;
    /**
     * Prefilled into etInput each time showInputLayout opens the bar; set through
     * setTextInputListener.
     */
    private String lastText = "";
    private BoardViewAttr mBoardViewAttr = new BoardViewAttr();
    private BoardViewToolAttr mBoardViewToolAttr = new BoardViewToolAttr();
    /**
     * Only SHAPE_MOVE makes performEvent react to gestures and lets the list scroll vertically.
     */
    private WB_SHAPE_TYPE mToolType = WB_SHAPE_TYPE.SHAPE_PEN;
    private TextInputListener mInputListener;
    /**
     * Set by setContentScrollY before a programmatic scroll so the next onScrolled treats it as a
     * restore step instead of recalculating the position from the user's scroll.
     */
    private boolean notifyPosChange = false;
    /**
     * Set before scrollToPosition(0) in setBoardID and onConfigurationChanged so the first
     * onScrolled after the reset skips positionCalculate.
     */
    private boolean localYScroll = false;
    private WBDocAdapter mAdapter = null;
    private RelativeLayout wbContainer = null;   //WBPageUIView的容器,缩放和平移以容器为单位处理
    private BoardViewCallback mBoardCallback = null;
    /**
     * Set once the new board ID is handed to the adapter; the next document-size report consumes
     * it to run zoomRecover exactly once.
     */
    private boolean containerSizeChange = false;
    //-----
    private boolean contentInTop = true;
    private boolean contentInBottom = false;
    /**
     * Active clamp range used by scaleCompare; changed only through setViewScaleRange.
     */
    private float minScale = MIN_SCALE;        //最小缩放值
    private float maxScale = MAX_SCALE;        //最大缩放值
    /**
     * Whether the most recent ACTION_MOVE was allowed to translate X; read on release to decide
     * whether the live X offset becomes the committed one.
     */
    private boolean canMoveX = false;
    /**
     * Committed scale; tempScale holds the live pinch value and is reset to this on every release
     * or setViewScale.
     */
    private float mZoomScale = BASE_SCALE;     //缩放
    private float tempScale = BASE_SCALE;
    /**
     * Finger distance at the second finger's down; the live scale is current distance divided by
     * this, times mZoomScale.
     */
    private float mScaleStartspacing;          //缩放两指距离

    //缩放后的内容宽高
    private float curWidth = 0;
    private float curHeight = 0;

    //父节点宽高，wbContainer的基本宽高
    private float parentWidth = 0;
    private float parentHeight = 0;

    //关于手势的translation字段
    private float tempTranslationX;
    private float translationX;
    private float translationY;

    //位置改变手势
    private int actionDownX = 0;
    private int actionDownY = 0;

    //手势类型
    private int moveType = 0;
    private static final int MOVE_TYPE_NULL = 0;
    private static final int MOVE_TYPE_DRAP = 1; //单点，拖放
    private static final int MOVE_TYPE_ZOOM = 2; //缩放

    ///////////////////////////////////////////////////////////////////////////
    // 构造函数
    ///////////////////////////////////////////////////////////////////////////
    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs after super and after the field initialisers, which
     * means mWBUIViewCallback and scrollListener already exist when init uses them.
     */
    public BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////
    private void init() {
        // Registration with WBMgrHelper happens here and again in onAttachedToWindow;
        // onDetachedFromWindow and finalize remove it.
        WBMgrHelper.getInstance().onAddBoardView(this);
        Context context = getContext();
        //#recycleviewContainer{(boardview)---->recycleview---->child(page)-----}
        mLayoutManager = new WBCustomLayoutManager(context, RecyclerView.VERTICAL);
        // The adapter gets mWBUIViewCallback so each page can read the read-only flag and reach
        // this view.
        mAdapter = new WBDocAdapter(context, mWBUIViewCallback);
        mLayoutManager.setHorizontallyScrollEnabled(false);
        mLayoutManager.setVerticallyScrollEnabled(false);
        wbRecycleview = new WBCustomRecycleview(getContext());
        initRecycleviewParams();
        wbRecycleview.setLayoutManager(mLayoutManager);
        wbRecycleview.setAdapter(mAdapter);
        wbRecycleview.addOnScrollListener(scrollListener);
        // The hierarchy is BoardView, then wbContainer, then wbRecycleview; wbContainer is later
        // resized to the document size and centred.
        wbContainer = new RelativeLayout(context);
        wbContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        wbContainer.setVerticalGravity(Gravity.CENTER_VERTICAL);
        initContainerParams();
        wbContainer.addView(wbRecycleview);
        this.addView(wbContainer);
        // The adapter's size reports drive updateBoardShowSize, which starts the scale and
        // position restore.
        mAdapter.setDocSizeListener(new WBDocAdapter.DocSizeListen() {
            @Override
            public void sizeChange(int[] size) {
                updateBoardShowSize(size);
            }
        });
        // Added after wbContainer, so the input bar is drawn above the board.
        inputLayout = new LinearLayout(getContext());
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
        this.addView(inputLayout);

        // addView has already given the bar default RelativeLayout params, which are adjusted
        // here: full width, a height of 50 converted by AndroidTool.sp2px, pinned to the bottom.
        LayoutParams rlParams = (LayoutParams) inputLayout.getLayoutParams();
        rlParams.width = LayoutParams.MATCH_PARENT;
        rlParams.height = AndroidTool.sp2px(getContext(), 50);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputLayout.setLayoutParams(rlParams);

        etInput = new EditText(getContext());
        etInput.setBackgroundColor(Color.parseColor("#ffffff"));
        // The bar stays hidden until showInputLayout; dispatchTouchEvent and hideInput hide it
        // again.
        inputLayout.setVisibility(View.INVISIBLE);
        inputLayout.addView(etInput);

        // Zero width with weight 1 lets the text field take all the width the send button does not
        // need.
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        etParams.setMargins(10, 5, 10, 5);
        etInput.setLayoutParams(etParams);

        Button btnSend = new Button(getContext());
        btnSend.setBackgroundColor(Color.parseColor("#3981FC"));
        btnSend.setText("发送");
        btnSend.setGravity(Gravity.CENTER);
        btnSend.setTextColor(Color.WHITE);
        btnSend.setPadding(10, 0, 10, 0);
        inputLayout.addView(btnSend);

        LinearLayout.LayoutParams sendParams = (LinearLayout.LayoutParams) btnSend.getLayoutParams();
        sendParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        sendParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        btnSend.setLayoutParams(sendParams);

        // Every edit reports the trimmed text with isOver false, so the listener can show text
        // live before it is final.
        etInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (mInputListener != null) {
                    mInputListener.inputText(etInput.getText().toString().trim(), false);
                }
            }
        });
        // Send reports the trimmed text as final, then closes the keyboard and the bar.
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etInput.getText().toString().trim();
                if (mInputListener != null) {
                    mInputListener.inputText(text, true);
                }
                hideInput();
            }
        });
    }

    /**
     * Re-applied inside posted runnables after the container changes size so the list is laid out
     * again to fill the new container.
     */
    private void initRecycleviewParams(){
        RelativeLayout.LayoutParams recyclerviewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        wbRecycleview.setLayoutParams(recyclerviewParams);
    }


    /**
     * Restores the container to fill BoardView before a board change; updateBoardShowSize later
     * shrinks it to the document size.
     */
    private void initContainerParams(){
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        wbContainer.setLayoutParams(containerParams);
    }

    // ---------------------    setRecycleView Move
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sees every event on its way to the pages but returns false, so drawing on the pages
        // still gets the events.
        performEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that reach BoardView itself are also fed to the gesture logic and always
        // consumed.
        performEvent(event);
        return true;
    }

    /**
     * 缩放，拖拽临界值处理
     *
     * @param event
     */
    private void performEvent(MotionEvent event) {
        // Outside SHAPE_MOVE no gesture state changes, so drawing tools never pan or zoom.
        boolean isTouch = getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_MOVE;
        if (isTouch) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    moveType = MOVE_TYPE_DRAP;
                    actionDownX = (int) event.getX();
                    actionDownY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The start distance is measured only once here; later moves compare against
                    // it, so the scale is relative to the value at the start of the pinch.
                    moveType = MOVE_TYPE_ZOOM;
                    //缩放的简单计算
                    mScaleStartspacing = getSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moveType == MOVE_TYPE_DRAP) {
                        //就算不能移动,还是有平移N个像素,但是需要控制
                        setScrollable(true);
                        // Offset since finger-down added to the committed base, e.g. translationX
                        // -20, down at x 100, now at 160, giving tranX 40.
                        float tranX = translationX + event.getX() - actionDownX;
                        float moveY = event.getY() - actionDownY;
                        float tranY = translationY + moveY;
                        // X follows the finger only while inside half the overflow: curWidth 1500
                        // and parentWidth 1000 allow plus or minus 250; past that the view keeps
                        // its last accepted X.
                        canMoveX = canMoveX(tranX);
                        if (canMoveX) {
                            tempTranslationX = tranX;//不能把滚动的位置放进实际平移量中去
                            wbRecycleview.setTranslationX(tempTranslationX);
                        }
                        boolean canMoveY = false;
                        // A positive moveY (finger moving down) may translate only when the list
                        // is at its top, otherwise only when at its bottom; at scale 1 canMoveY is
                        // false anyway, because there is no overflow.
                        if (moveY > 0) {
                            canMoveY = contentInTop ? canMoveY(tranY) : false;
                        } else {
                            canMoveY = contentInBottom ? canMoveY(tranY) : false;
                        }
                        if (canMoveY) {
                            // Like X, a drag stays in the view until release: translationY
                            // remains the base, so the offset since finger-down is added once.
                            wbRecycleview.setTranslationY(tranY);
                        }
                    } else if (moveType == MOVE_TYPE_ZOOM) {
                        // Vertical scrolling is locked during a pinch so the list does not scroll
                        // while the fingers move apart.
                        setScrollable(false);
                        //缩放
                        tempScale = getSpacing(event) / mScaleStartspacing * mZoomScale;
                        float compare = scaleCompare(tempScale);
                        localScaleChange(compare);
                    }
                    break;
                // Lifting either finger ends the gesture: the scale is committed and moveType is
                // reset, so a remaining finger does nothing until the next ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Commits the pinch result and stores it in BoardInfo; after a pure drag
                    // tempScale equals mZoomScale and nothing changes.
                    boolean scaleChange = setViewScale(tempScale, true);
                    if (scaleChange) {
                        // Scale is sent as an integer percentage, truncated: 1.257 becomes 125.
                        WBMgrHelper.getInstance().setViewScale((int) (mZoomScale * 100));
                    }
                    tempScale = mZoomScale;
                    //相当于框的位置（position）
                    if (canMoveX) {//这个值用于重新刷新sdk内部PosX
                        canMoveX = false;
                        translationX = tempTranslationX;
                    } else {
                        tempTranslationX = translationX;
                    }
                    // Y has no live field, so the committed value is read back from the view
                    // itself.
                    translationY = wbRecycleview.getTranslationY();
                    // Recalculates and publishes the position now that translation and scale are
                    // final.
                    positionCalculate();
                    setScrollable(true);
                    moveType = MOVE_TYPE_NULL;
                    break;
            }
        }
    }

    /**
     * 计算两指距离
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 结合缩放计算XY的限制
     *
     * @return 是否允许移动
     */
    private boolean canMoveX(float tranX) {
        // False whenever the content is not wider than the parent, which is the case at scale 1
        // and below.
        return (curWidth > parentWidth) && (Math.abs(tranX) <= (curWidth - parentWidth) / 2);
    }

    private boolean canMoveY(float tranY) {
        return (curHeight > parentHeight) && (Math.abs(tranY) <= (curHeight - parentHeight) / 2);
    }

    /**
     * 重要，缩放开始和经过recycleview绘制之后计算此时的 XYPosition
     * 1.替换boardInfo;
     * 2.文档滚动，PosChange；当掉到底部
     * 3.拖动和缩放
     */
    public void positionCalculate() {
        // Half the overflow on each side; the int cast applies to the difference before the
        // division.
        int xOut = (int) (curWidth - parentWidth) / 2;
        int yOut = (int) (curHeight - parentHeight) / 2;

        // Distance from the content's left edge to the visible left edge: with xOut 250,
        // translationX 250 gives 0 and translationX -250 gives 500, so xPos is 500/1500 = 0.333.
        float x = xOut - translationX;
        float y = yOut - translationY;

        // Offsets under 3 px, negative ones included, snap to 0 to absorb small jitter at the
        // edge.
        if (x < 3) {
            x = 0;
        }

        int first;
        float totalHeight = curHeight;
        float scrollY = 0;
        if (mAdapter != null && mLayoutManager != null) {
            int count = mAdapter.getItemCount();
            first = mLayoutManager.findFirstVisibleItemPosition();
            View firstView = mLayoutManager.findViewByPosition(first);
            if (null != firstView) {
                // Unscaled scroll offset estimated from the first visible page: index times page
                // height minus its top, with the same height assumed for all pages; without a
                // laid-out page the scroll offset is 0 and curHeight is the total height.
                scrollY = first * firstView.getHeight() - firstView.getTop();
                totalHeight = firstView.getHeight() * count;
            }
        }

        if (y < 3) {
            y = 0;
        }
        // When zoomed in, scroll and total height are scaled to match the translation units;
        // otherwise x is forced to 0 because no horizontal pan is possible.
        if (mZoomScale > BASE_SCALE) {
            float scaleTotalHeight = totalHeight * mZoomScale;
            scrollY *= mZoomScale;
            totalHeight = scaleTotalHeight;
        } else {
            x = 0f;
        }
        // E.g. 3 pages of 800 at zoom 2 with page 1 at top -100: scrollY 1800, totalHeight 4800,
        // yOut 400, so y is 2200 and yPos is 0.458.
        y += scrollY;
        float xPos = x / curWidth;
        float yPos = y / totalHeight;
        recordPosChange(xPos, yPos);
        WBMgrHelper.getInstance().setWBCurrentPos(xPos, yPos);
    }

    /**
     * record cur weight postion，
     *
     * @param xPos
     * @param yPos
     */
    private void recordPosChange(float xPos, float yPos) {
        // Does nothing when the adapter has no board ID or WBMgrHelper holds no BoardInfo for it.
        String boardID = mAdapter.getBoardID();
        if (boardID != null) {
            BoardInfo wBoardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID);
            if (wBoardInfo != null) {
                wBoardInfo.xPos = xPos;
                wBoardInfo.yPos = yPos;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // API
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置缩放比例范围，0.2--5
     *
     * @param min
     * @param max
     */
    public boolean setViewScaleRange(float min, float max) {
        // Rejects min >= max or either bound outside 0.2 to 5, e.g. (0.5, 3) is accepted and (3,
        // 3) rejected; the current scale is not re-clamped until the next scaleCompare.
        if (min >= max) {
            return false;
        } else if (min < MIN_SCALE || min > MAX_SCALE) {
            return false;
        } else if (max < MIN_SCALE || max > MAX_SCALE) {
            return false;
        } else {
            minScale = min;
            maxScale = max;
            return true;
        }
    }

    public float[] getViewScaleRange() {
        // A new array of {min, max} each call, so callers cannot change the range through it.
        float[] range = new float[2];
        range[0] = minScale;
        range[1] = maxScale;
        return range;
    }

    /**
     * 不公开的API
     * 外部控制键盘模式
     *
     * @param txtLast
     * @param listener
     */
    protected void setTextInputListener(String txtLast, TextInputListener listener) {
        // Both values are only read later: lastText by showInputLayout, the listener by the text
        // watcher, the send button and hideInput.
        lastText = txtLast;
        mInputListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("BoardView", "onAttachedToWindow:" + this);
        WBMgrHelper.getInstance().onAddBoardView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("BoardView", "onDetachedFromWindow:" + this);
        WBMgrHelper.getInstance().onRemoveBoardView(this);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i("BoardView", "finalize:" + this);
        WBMgrHelper.getInstance().onRemoveBoardView(this);
        super.finalize();
    }

    protected void showInputLayout() {
        // Prefills the previous text and shows the bar; the keyboard itself is not opened here.
        etInput.setText(lastText);
        inputLayout.setVisibility(View.VISIBLE);
    }

    public void setPageBackgroundColor(int color) {
        mAdapter.setPageBackgroundColor(color);
    }

    public void setBoardViewCallback(BoardViewCallback callback) {
        mBoardCallback = callback;
    }

    public BoardViewCallback getBoardViewCallback() {
        return mBoardCallback;
    }

    public void setBoardID(final String boardID, BoardViewAttr viewAttr) {
        try {
            // Order matters: translation is cleared and localYScroll set before scrolling to the
            // top, so that scroll is not published as a user position.
            posRecover();
            localYScroll = true;
            wbRecycleview.scrollToPosition(0);
            // Resets to scale 1 without recording, so the BoardInfo scale is left unchanged here.
            setViewScale(BASE_SCALE, false);
            mBoardViewAttr = viewAttr;
            initContainerParams();
            // Two nested posts wait for the container and then the list to finish layout before
            // the adapter loads the new board; containerSizeChange then makes the next size report
            // run zoomRecover.
            wbContainer.post(new Runnable() {
                @Override
                public void run() {
                    initRecycleviewParams();
                    wbRecycleview.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.clearDocSrcSize();
                            mAdapter.setBoardID(boardID);
                            containerSizeChange = true;
                        }
                    });
                }
            });
            CRLog.i("setBoardID:" + boardID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBoardShowSize(int[] docSize) {
        // Reports with width 0 or less are ignored.
        if (docSize[0] > 0) {
            // Base and current sizes are both set to the raw document size; any zoom is reapplied
            // later by zoomRecover through refreshContentSize.
            curWidth = docSize[0];//mBoardView总是与wbContain同宽
            parentWidth = docSize[0];
            curHeight = docSize[1];
            parentHeight = docSize[1];
            // The container is shrunk to the document size and centred, so pan bounds are measured
            // against the document rather than BoardView.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wbContainer.getLayoutParams();
            layoutParams.width = (int) parentWidth;
            layoutParams.height = (int) parentHeight;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            wbContainer.setLayoutParams(layoutParams);
            wbContainer.post(() -> {
                initRecycleviewParams();
                wbRecycleview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first size report after a board change or rotation restores
                        // scale and position; later reports just resize.
                        if (containerSizeChange) {
                            containerSizeChange = false;
                            WBMgrHelper.getInstance().getBoardInfo(mAdapter.getBoardID());
                            zoomRecover(mAdapter.getBoardID());
                        }
                    }
                });
            });
        }
    }

    protected void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public String getBoardID() {
        return mAdapter.getBoardID();
    }

    public void setBoardViewAttr(BoardViewAttr attr) {
        mBoardViewAttr = attr;
    }

    public BoardViewAttr getBoardViewAttr() {
        return mBoardViewAttr;
    }

    public void destroyBoardView() {

    }

    public void setBoardViewCurPage(int curPage) {
        // Scrolls locally first, then tells WBMgrHelper the page for this board.
        mLayoutManager.scrollToPosition(curPage);
        WBMgrHelper.getInstance().onSetCurrentPage(getBoardID(), curPage);
    }

    public int getBoardViewCurPage() {
        // Falls back to page 0 when no BoardInfo exists for the current board.
        BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(getBoardID());
        if (boardInfo != null) {
            return boardInfo.curPage;
        }
        return 0;
    }

    public void setBoardViewToolType(WB_SHAPE_TYPE type) {
        mToolType = type;
        // Drawing tools lock vertical scrolling so strokes are not turned into scrolls.
        setScrollable(mToolType == WB_SHAPE_TYPE.SHAPE_MOVE);
    }

    ////l滑动锁定
    private void setScrollable(boolean canScrollable) {
        // Toggles vertical scrolling only; horizontal scrolling stays disabled from init.
        if (mLayoutManager != null) {
            mLayoutManager.setVerticallyScrollEnabled(canScrollable);
        }
    }

    public WB_SHAPE_TYPE getBoardViewToolType() {
        return mToolType;
    }

    public void setBoardViewToolAttr(BoardViewToolAttr property) {
        mBoardViewToolAttr = property;
    }

    public BoardViewToolAttr getBoardViewToolAttr() {
        return mBoardViewToolAttr;
    }

    public void clearCurPage() {
        // Read-only boards ignore clearing; otherwise only the current page's shapes are cleared
        // through WBMgrHelper.
        if (mBoardViewAttr.readOnly) {
            return;
        }
        int page = getBoardViewCurPage();
        WBMgrHelper.getInstance().clearShape(getBoardID(), page);

    }

    public void clearAllPage() {
        if (mBoardViewAttr.readOnly) {
            return;
        }
    }

    public boolean getRedoEnableState() {
        // Read-only boards always report false, whatever state WBMgrHelper holds.
        if (mBoardViewAttr.readOnly) {
            return false;
        }
        return WBMgrHelper.getInstance().getRedoEnableState();
    }

    public boolean getUndoEnableState() {
        if (mBoardViewAttr.readOnly) {
            return false;
        }
        return WBMgrHelper.getInstance().getUndoEnableState();
    }

    public void undo() {
        // Undo and redo are silently ignored on read-only boards.
        if (mBoardViewAttr.readOnly) {
            return;
        }
        WBMgrHelper.getInstance().undo();
    }

    public void redo() {
        if (mBoardViewAttr.readOnly) {
            return;
        }
        WBMgrHelper.getInstance().redo();
    }

    public void updateBoardExInfo(String key, String value){
        WBMgrHelper.getInstance().updateBoardExInfo(getBoardID(), value);
    }

    public void saveWBImg() {

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The board ID is captured before the adapter is cleared so it can be restored after the
        // new layout.
        String boardID = mAdapter.getBoardID();

        posRecover();
        localYScroll = true;
        wbRecycleview.scrollToPosition(0);
        setViewScale(BASE_SCALE, false);
        // Clearing the board ID and removing all views makes the pages rebuild at the new size
        // instead of reusing old measurements.
        mAdapter.setBoardID("");
        wbRecycleview.removeAllViews();
        initContainerParams();
        super.onConfigurationChanged(newConfig);
        // Same two-stage post as setBoardID; here containerSizeChange is set before the board ID
        // is restored.
        wbContainer.post(new Runnable() {
            @Override
            public void run() {
                initRecycleviewParams();
                wbRecycleview.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.clearDocSrcSize();
                        containerSizeChange = true;
                        mAdapter.setBoardID(boardID);
                    }
                });
            }
        });
    }

    /**
     * 旋转引起的（切换横竖屏）大小变化还原缩放拖拽位置
     *
     * @param boardID
     */
    protected void zoomRecover(String boardID) {
        // Clears translation, reapplies the stored scale (or 1 when there is no BoardInfo) with
        // recording, then restores the stored fractions through setPosChange.
        BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID);
        posRecover();
        if (null == boardInfo) {
            setViewScale(BASE_SCALE, true);
        } else {
            setViewScale(boardInfo.scale, true);
        }
        if (null != boardInfo) {
            setPosChange(boardInfo.xPos, boardInfo.yPos);
        }
    }


    public boolean setViewScale(float scale, boolean record) {
        // Clamps, optionally stores the scale in BoardInfo when a board ID is present, applies it
        // to the view and recomputes the content size; returns whether the clamped value differs,
        // e.g. 2 to 7 with max 5 gives 5 and true.
        float oldScale = mZoomScale;
        mZoomScale = scaleCompare(scale);
        tempScale = mZoomScale;
        String boardID = mAdapter.getBoardID();
        if (record && !TextUtils.isEmpty(boardID)) {
            BoardInfo wBoardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID);
            if (wBoardInfo != null) {
                wBoardInfo.scale = mZoomScale;
            }
        }
        //缩小
        if (mZoomScale < oldScale || mZoomScale <= BASE_SCALE) {
            posRecover();
        }
        localScaleChange(mZoomScale);
        refreshContentSize();
        return oldScale != mZoomScale;
    }

    private float scaleCompare(float scaleValue) {
        // Plain clamp to [minScale, maxScale]: with 0.2 and 5, an input of 0.1 gives 0.2 and 7
        // gives 5.
        float clampedScale = 0;
        if (scaleValue < minScale) {
            clampedScale = minScale;
        } else if (scaleValue > maxScale) {
            clampedScale = maxScale;
        } else {
            clampedScale = scaleValue;
        }
        return clampedScale;
    }

    private void localScaleChange(float scaleValue) {
        wbRecycleview.setScaleX(scaleValue);
        wbRecycleview.setScaleY(scaleValue);
    }

    /**
     * Clears committed, live and applied translation together so they cannot disagree.
     */
    private void posRecover() {
        translationX = 0;
        translationY = 0;
        tempTranslationX = 0;
        wbRecycleview.setTranslationX(0);
        wbRecycleview.setTranslationY(0);
    }

    private void refreshContentSize() {
        curWidth = mZoomScale * parentWidth;
        curHeight = mZoomScale * parentHeight;
    }

    public float getViewScale() {
        return mZoomScale;
    }

    /**
     * 记录位置并按比例还原平移和滚动位置
     *
     * @param xPos 横向位置比例
     * @param yPos 纵向位置比例
     */
    protected void setPosChange(final float xPos, final float yPos) {
        // Inverse of positionCalculate; vertical scrolling is enabled so scrollBy can act, then
        // reset to match the tool type.
        recordPosChange(xPos, yPos);
        setScrollable(true);
        float moveXOut = 0;
        float xOut = 0;
        float yOut = 0;
        float moveYOut = 0;
        float scrollY = yPos;
        float totalHeight = 0;
        // Below or at scale 1 no translation is computed and scrollY stays the raw yPos fraction.
        if (mZoomScale > BASE_SCALE) {
            xOut = (curWidth - parentWidth) / 2;
            yOut = (curHeight - parentHeight) / 2;
            moveXOut = xOut / curWidth;
            // E.g. curWidth 1500, parent 1000, xPos 0.333: xOut 250, so translation is 250 - 500 =
            // -250, the value positionCalculate read it from.
            moveXOut = (moveXOut - xPos) * curWidth;

            int[] docSize = mAdapter.getDocSrcSize();
            RecyclerView.Adapter adapter = wbRecycleview.getAdapter();
            if (null != adapter && docSize[1] > 0) {
                // Scaled total height from the adapter's source page height; when that height is 0
                // the fraction is used unchanged.
                totalHeight = adapter.getItemCount() * docSize[1] * mZoomScale;
                float realY = totalHeight * yPos;
                // The part of the offset not covered by translation becomes scroll; if the target
                // lies inside the top overflow there is no scroll and the remainder becomes
                // translation instead.
                scrollY = (realY - yOut) / totalHeight;
                if (realY < yOut) {
                    scrollY = 0;//无实际滚动量
                    moveYOut = yOut - realY;
                }
            }
        }
        // Translation is applied only when inside the bounds; otherwise the current translation is
        // left as it is.
        if (canMoveX(moveXOut)) {
            translationX = moveXOut;
            wbRecycleview.setTranslationX(moveXOut);
        }
        if (canMoveY(moveYOut)) {
            translationY = moveYOut;
            wbRecycleview.setTranslationY(moveYOut);
        }
        //手动计算
        setContentScrollY(scrollY);
        setScrollable(mToolType == WB_SHAPE_TYPE.SHAPE_MOVE);
    }

    private void setContentScrollY(Float scrollFraction) {
        int offy = 0;
        if (mLayoutManager != null) {
            // Recomputes the current unscaled scroll like positionCalculate and returns without
            // scrolling when no page is laid out yet.
            int first = mLayoutManager.findFirstVisibleItemPosition();
            View firstView = mLayoutManager.findViewByPosition(first);
            if (null == firstView) {
                return;
            }
            int scrollY = first * firstView.getHeight() - firstView.getTop();
            int totalHeight = mAdapter.getItemCount() * firstView.getHeight();
            // E.g. fraction 0.25, 4 pages of 600, current 200: target 600, offy -400, so the list
            // scrolls down 400; any nonzero offset flags the resulting onScrolled as a restore.
            offy = (int) (scrollY - scrollFraction * totalHeight);
            if (offy != 0) {
                notifyPosChange = true;
            }
            wbRecycleview.scrollBy(0, -offy);
        }
    }

    private WBPageUIView findPageView(int page) {
        WBPageUIView wbPageUIView = null;
        if (mLayoutManager != null) {
            // Null while the page is not laid out; otherwise the adapter's item view is assumed to
            // be a WBPageUIView.
            View viewByPosition = mLayoutManager.findViewByPosition(page);
            if (null != viewByPosition) {
                return (WBPageUIView) viewByPosition;
            }
        }
        return wbPageUIView;
    }

    protected void updatePageView(int page) {
        WBPageUIView wbPageUIView = findPageView(page);
        if (null == wbPageUIView) {//可能还未生成
            return;
        }
        wbPageUIView.updateMarkView();
    }

    /**
     * 刷新当前白板指定页面的标记
     *
     * @param boardID
     * @param page
     * @param shape
     * @param opid
     */
    protected void notifyWbAddShape(String boardID, int page, WBShapeData shape, String opid) {
        // Shapes for other boards are ignored; only a laid-out page of this board is redrawn.
        if (!boardID.equals(mAdapter.getBoardID())) {
            return;
        }
        updatePageView(page);
    }

    /**
     * 获取白板信息
     *
     * @return
     */
    public BoardInfo getBoardInfo(String boardID) {
        return WBMgrHelper.getInstance().getBoardInfo(boardID);
    }

    /**
     * Created by a field initialiser, so it exists before init adds it to the list.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Edge flags are updated only when scrolling settles and stay unchanged when the
            // matching page view is not found.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager != null) {
                int first = mLayoutManager.findFirstVisibleItemPosition();
                View firstview = mLayoutManager.findViewByPosition(first);
                if (null != firstview) {
                    //第一个view顶头
                    contentInTop = first == 0 && firstview.getTop() == 0;
                }
                //最后一个view等于底边
                int last = mLayoutManager.findLastVisibleItemPosition();
                View lastview = mLayoutManager.findViewByPosition(last);
                if (null != lastview) {
                    contentInBottom = (last == (mAdapter.getItemCount() - 1) && (lastview.getBottom() == lastview.getHeight()));
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A restore scroll does not publish a position; when less than 100 px of scroll remain
            // beyond one source page height, it scrolls to the end and shifts content up to its
            // lower bound, flagging that scroll as a restore too.
            if (notifyPosChange) {
                notifyPosChange = false;
                int distance = recyclerView.computeVerticalScrollOffset();
                int range = recyclerView.computeVerticalScrollRange();
                int deltaY = range - distance;
                int leastDistance = deltaY - mAdapter.getDocSrcSize()[1];
                if (leastDistance > 0 && leastDistance < 100) {
                    notifyPosChange = true;
                    recyclerView.scrollBy(0, leastDistance);
                    float v = -(curHeight - BoardView.this.getHeight()) / 2;
                    if (canMoveY(v)) {
                        translationY = v;
                        wbRecycleview.setTranslationY(v);
                    }
                }
            } else if (localYScroll) {
                localYScroll = false;
            } else {
                // A user scroll publishes the new position after layout, so the visible page
                // positions are current.
                wbRecycleview.post(new Runnable() {
                    @Override
                    public void run() {
                        positionCalculate();
                    }
                });
            }

            String boardID = mAdapter.getBoardID();
            BoardInfo wBoardInfo = WBMgrHelper.getInstance().getBoardInfo(boardID);
            if (wBoardInfo == null) {
                return;
            }
            if (mLayoutManager != null) {
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int last = mLayoutManager.findLastVisibleItemPosition();
                View firstView = mLayoutManager.findViewByPosition(first);
                View lastView = mLayoutManager.findViewByPosition(last);
                int parentHeight = wbRecycleview.getHeight();
                // A scroll reports a page change only when a BoardViewCallback is set; without one
                // WBMgrHelper is not updated either.
                String userid = QualerexVideoMeeting.getInstance().getMyUserID();
                if (null != firstView && null != lastView && mBoardCallback != null) {
                    // Scrolling down, the last visible page becomes current once its top passes
                    // above half the list height, e.g. height 1000 and top 480; scrolling up, the
                    // first visible page does so once its bottom is below half.
                    if (dy > 0 && lastView.getTop() < (parentHeight / 2) && wBoardInfo.curPage != last) {
                        if (wBoardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
                            WBMgrHelper.getInstance().setCurrentPage(wBoardInfo.boardID, last);
                            mBoardCallback.notifyBoardCurPageChanged(last, userid);
                        } else {
                            WBMgrHelper.getInstance().setCurrentPage(wBoardInfo.boardID, last);
                            mBoardCallback.notifyBoardCurPageChanged(last, userid);
                        }
                    } else if (dy < 0 && firstView.getBottom() > (parentHeight / 2) && wBoardInfo.curPage != first) {
                        if (wBoardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
                            WBMgrHelper.getInstance().setCurrentPage(wBoardInfo.boardID, first);
                            mBoardCallback.notifyBoardCurPageChanged(first, userid);
                        } else {
                            WBMgrHelper.getInstance().setCurrentPage(wBoardInfo.boardID, first);
                            mBoardCallback.notifyBoardCurPageChanged(first, userid);
                        }
                    }
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the input bar is visible, a touch-down outside it closes the bar and is consumed,
        // so it does not start drawing or panning.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //调用判断是否点击在控件上
            if (inputLayout.getVisibility() == View.VISIBLE) {
                if (isShouldHideInput(inputLayout, ev)) {
                    hideInput();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //点击控件外也隐藏键盘
    private Boolean isShouldHideInput(View v, MotionEvent event) {
        // Both positions are in BoardView coordinates; the vertical band is offset down by 30 px
        // and extended by another 30 px, and a null view never triggers hiding.
        if (v != null) {
            //获取控件当前的位置
            int left = v.getLeft();
            int top = v.getTop() + 30;
            int bottom = top + v.getHeight() + 30;
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected void hideInput() {
        // Hides the soft keyboard and the bar, then reports the trimmed text as final.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        inputLayout.setVisibility(View.INVISIBLE);
        String text = etInput.getText().toString().trim();
        if (mInputListener != null) {
            mInputListener.inputText(text, true);
        }
    }

    /**
     * isOver is false for each edit and true when input ends through send or hiding.
     */
    protected interface TextInputListener {
        /**
         * 键盘文本改变
         *
         * @param contentText
         */
        void inputText(String contentText, boolean isOver);
    }

    /**
     * Gives each page the board's read-only flag and this view; read live, so later
     * setBoardViewAttr changes take effect.
     */
    private WBPageUIView.WBUIViewCallback mWBUIViewCallback = new WBPageUIView.WBUIViewCallback() {
        @Override
        boolean readOnly() {
            return mBoardViewAttr.readOnly;
        }

        @Override
        BoardView getBoardView() {
            return BoardView.this;
        }
    };

    /**
     * Only notifyBoardCurPageChanged is invoked within this view, from the scroll listener when a
     * different page becomes current.
     */
    public interface BoardViewCallback {
        /**
         * 通知当前页码改变（白板本地监听滚动的回调）
         */
        void notifyBoardCurPageChanged(int curPage, String userID);

        /**
         * 通知Undo是否可用
         */
        void notifyUndoEnableChanged(boolean enable);

        /**
         * 通知Redo是否可用
         */
        void notifyRedoEnableChanged(boolean enable);

        /**
         * 通知当前缩放值改变
         */
        void notifyViewScaleChanged(float newScale);

        /**
         * 通知白板异常
         */
        void notifyMarkException(MarkException markException);

    }
}
