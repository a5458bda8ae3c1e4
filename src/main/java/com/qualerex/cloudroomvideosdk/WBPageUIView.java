/*
 * Shows one whiteboard page scaled to fit the view and turns touches into shape edits sent through
 * WBMgrHelper and QualerexVideoMeeting. Three children are stacked in a fixed order: a background
 * color view, a GL view that renders the bound WBPageData as a texture, and a transparent MarkView
 * on top that draws shapes still in progress and handles touch. updateShowSize fits the board's
 * logical size into the view at the same aspect ratio and places all three children over one
 * centered rectangle. setPageInfo binds page data, and updateMarkView pushes it to the GL view,
 * but only while this view is visible and attached. Shapes committed locally are drawn by MarkView
 * until a GL render reports a later data time.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.rtc.tool.AndroidTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passed to WBPageData.bindDrawInterface, so the bound page data holds this view as its draw
 * interface; update() and update(l,t,r,b) are the interface entry points.
 */
@SuppressLint({ "ClickableViewAccessibility", "DrawAllocation" })
public class WBPageUIView extends RelativeLayout implements WBDrawInterface 
{
	private static final String TAG = "WhiteBoardUIView";
	// Logical board size taken from BoardInfo; while either value is 0, updateShowSize does
	// nothing.
	private int mWBWidth = 0;
	private int mWBHeight = 0;
	private BoardInfo mWBDescribe = null;
	private WBPageData mWBPageData = null;

	// Shape built by the current gesture, or null; MarkView.onDraw paints it above everything
	// else.
	private WBShapeData mDrawingShape=null;//当前绘制的元素
	// Screen pixels per board unit: drawing multiplies by it, and touch coordinates are divided by
	// it.
	private float mShowScale = 1.0f;//绘制内容缩放比例,默认=1.0
	private Paint mPaint = null;
	private WBGLDocMarkView mDocMarkView = null;
	private MarkView mMarkingView = null;
	// Shapes committed from this view that the GL texture may not show yet; onSurfaceTextureRender
	// prunes them.
	private ArrayList<AddingElementCache> mAddingElements = new ArrayList<>();
	
	private BgColorView bgColorView = null;
	
	protected float getShowScale() {
		return mShowScale;
	}
	
	private WBGLDocMarkView.MarkViewCallback mMarkViewCallback = new WBGLDocMarkView.MarkViewCallback() {
		@Override
		public void onSurfaceTextureAvailable() {
			updateMarkView();//GLView的TextrureView可用时，更新一下UI
			mMarkingView.postInvalidate(); 
		}
		
		@Override
		public void onSurfaceTextureDestroyed() {
			mMarkingView.postInvalidate();
		}

		@Override
		public void onSurfaceTextureRender(long dataTime) {
			// A non-positive dataTime prunes nothing, so cached shapes stay drawn by MarkView.
			if (mAddingElements.size()<0 || dataTime<=0) return;
			// Keeps only entries added at or after the rendered data time (addTime is
			// SystemClock.elapsedRealtime). Example: entries at 1000 and 1500 with dataTime 1200
			// leave just the 1500 entry.
			ArrayList<AddingElementCache> addingElements = new ArrayList<>();
			for (AddingElementCache addingElementCache : mAddingElements) {
				if (addingElementCache.addTime >= dataTime) {
					addingElements.add(addingElementCache);
				}
			}
			mAddingElements.clear();
			mAddingElements.addAll(addingElements);
			mMarkingView.postInvalidate(); 
		}
		
		@Override
		public void requestRender() {
			updateMarkView();
		}
	};
	
	// addView order sets z-order: background at the bottom, GL view in the middle, MarkView on top
	// where it gets touches first.
	private void init() 
	{
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		
		setGravity(Gravity.CENTER);
		
		bgColorView = new BgColorView(getContext());
		addView(bgColorView);
		// WRAP_CONTENT is only a placeholder; the real bounds come from crlayout in
		// updateShowSize.
		LayoutParams wblayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mDocMarkView = new WBGLDocMarkView(getContext(), mMarkViewCallback);
		mDocMarkView.setEnabled(false);
		// A non-opaque texture lets the background color view show through the GL view's
		// transparent areas.
		mDocMarkView.setOpaque(false);
		bgColorView.setBackgroundColor(Color.parseColor("#ffffff"));
		addView(mDocMarkView, wblayout);
		
		mMarkingView = new MarkView(getContext());
		mMarkingView.setBackgroundResource(android.R.color.transparent);
		addView(mMarkingView, wblayout);
		mMarkingView.setVisibility(VISIBLE);
	}
	
	protected WBGLDocMarkView getDocMarkView() {
		return mDocMarkView;
	}
	
	//设置页面背景颜色
	public void setPageBackgroundColor(int pageBackgroundColor) {
		bgColorView.setBackgroundColor(pageBackgroundColor);
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.i(TAG, "finalize:" + this);
		super.finalize();
	}

	// Example: board 1920x1080 in a 1000x1000 view gives scaleW 0.5208 and scaleH 0.9259. The
	// smaller scaleW wins, so w=1000, h=(int)(1080*0.5208)=562, and the children sit at y offset
	// (1000-562)/2=219.
	private void updateShowSize()
	{
		if (mWBWidth <= 0 || mWBHeight <= 0)	return;

		// Reset before the early branches so an equal-ratio case starts from a known value.
		mShowScale = 1.0f;

		int w, h;
		w = this.getWidth();
		h = this.getHeight();

		final float scaleW = (float)this.getWidth() / mWBWidth;
		final float scaleH = (float)this.getHeight() / mWBHeight;

		if (scaleW == scaleH)//根据缩放比例匹配当前展示分辨率大小
		{
			mShowScale = scaleW;
		}
		else if (scaleW > scaleH)
		{
			mShowScale = scaleH;
			w = (int) (mWBWidth * scaleH);
			h = this.getHeight();
		}
		else
		{
			mShowScale = scaleW;
			w = this.getWidth();
			h = (int) (mWBHeight * scaleW);
		}

		CRLog.d("updateShowSize width:" + w + " height:" + h + " mShowScale:" + mShowScale);
		
		// Centers the fitted rectangle; with equal scales both offsets are 0.
		int wbPageShapeX = (getWidth() - w) / 2;
		int wbPageShapeY = (getHeight() - h) / 2;
		// crlayout is used because the children's own layout() ignores ordinary layout passes
		// after the first crlayout.
		mDocMarkView.crlayout(wbPageShapeX, wbPageShapeY, wbPageShapeX + w, wbPageShapeY + h);
		mMarkingView.crlayout(wbPageShapeX, wbPageShapeY, wbPageShapeX + w, wbPageShapeY + h);
		bgColorView.crlayout(wbPageShapeX, wbPageShapeY, wbPageShapeX + w, wbPageShapeY + h);
	}
	
	// Returns the GL view's laid-out size in pixels, i.e. the fitted page rectangle, or zeros
	// before any layout.
	public int[] getDocSize(){
		int[] size = new int[2];
		size[0] = mDocMarkView.getWidth();
		size[1] = mDocMarkView.getHeight();
		return size;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		super.onLayout(changed, left, top, right, bottom);
		// Unchanged bounds keep the earlier fit, because the children's layout lock stops the
		// parent pass from moving them.
		if (!changed)	return ;
		updateShowSize();
	}

	// Detaches from the bound page data first, so it no longer holds this view as its draw
	// interface.
	private void clearPageInfo(){
		if (mWBPageData != null){mWBPageData.unbindDrawInterface(this);}
		mWBPageData=null;
		mWBDescribe=null;
	}

	protected void setPageInfo(BoardInfo desc,int pageNo)
	{
		// A null description is logged and ignored; the current page stays bound.
		if (desc == null) {
			CRLog.w("setPageInfo desc:" + desc);
			return;
		}

		HashMap<Integer, WBPageData> pageDatas = WBMgrHelper.getInstance().getPageDatas(desc.boardID);
		if (pageDatas != null && pageDatas.size() <= pageNo){
		}
		// Null when the manager has no map for the board or no entry for pageNo; the view then
		// binds no page data.
		WBPageData page_data = pageDatas != null ? pageDatas.get(pageNo) : null;
		
		// Rebinds only when nothing is bound or the board id or page number changes; otherwise the
		// call just refreshes below.
		if (mWBDescribe == null || mWBPageData == null || !mWBDescribe.boardID.equals(desc.boardID)
			|| pageNo != mWBPageData.pageId) 
		{
			int width = desc.width, height = desc.height;
			// Recomputes the fit only for a new board size, so page switches on one board keep the
			// same scale.
			if (mWBWidth != width || mWBHeight != height) 
			{
				mWBWidth = width;
				mWBHeight = height;
				updateShowSize();
			}
		
			// Unbind the old page before binding the new one, so at most one page data holds this
			// view.
			if (mWBPageData!=null){
				mWBPageData.unbindDrawInterface(this);
			}
			mWBPageData = page_data;
			mWBDescribe = desc;
			if (mWBPageData!=null){
				mWBPageData.bindDrawInterface(this);
			}
		}
		updateMarkView();
		mMarkingView.postInvalidate();
	}
	
	private boolean viewInWindow() {
		return getVisibility() == View.VISIBLE && attachedToWindow;
	}
	
	private boolean attachedToWindow = false;
	// Starts as GONE, which differs from both computed values, so the first visibility check
	// always records a change.
	private int mViewVisibility = View.GONE;
	
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateViewVisibility();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachedToWindow = true;
		updateViewVisibility();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attachedToWindow = false;
		updateViewVisibility();
	}
	
	private void updateViewVisibility(){
		// Only a change to VISIBLE triggers a refresh; becoming hidden just records the state.
		int visibility = viewInWindow() ? View.VISIBLE : View.INVISIBLE;
		if (mViewVisibility == visibility) {
			return;
		}
		mViewVisibility = visibility;
		if (visibility == View.VISIBLE) {
			update();
		}
	}
	/**
	 * 动态检测当前文件下载百分比
	 */
	protected void updateMarkView() {
		// Requests files for image shapes that have a resource id. If the page has a file below
		// 100% loaded, it requests that file, may schedule a repaint, and returns before the
		// texture is touched. Only a fully loaded page, or one with no file, reaches
		// updateTexture.
		if (mWBDescribe == null || mWBPageData == null)
			return;
		if(!viewInWindow())
			return;
		//请求图片元素的资源文件
		for (WBShapeData element : mWBPageData.shapes) {
			if (element instanceof WBImageShape) {
				WBImageShape imageShapeElement = (WBImageShape) element;
				if (TextUtils.isEmpty(imageShapeElement.imgResourceID))
					continue;
				String destPath = "";
				imageShapeElement.getFile(destPath);
			}
		}
		if(TextUtils.isEmpty(mWBPageData.fileId) == false){
			if(mWBPageData.imgPercent < 100){
				String destPath = "";
				int wait_id = mWBPageData.getFile(destPath);
				if (wait_id <= 0) {
					// Only a result of exactly 0 schedules the 2-second delayed message; the
					// message only repaints MarkView and does not call updateMarkView again.
					if (wait_id == 0) {
						if (mHandler.hasMessages(MSG_UPDATE_LOADING) == false) {
							mHandler.removeMessages(MSG_UPDATE_LOADING);
							mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LOADING, 2000);
						}
					}
				}
				mMarkingView.postInvalidate();
				return ;
			}else{
				// Loading has finished, so any pending loading repaint is cancelled before the
				// texture update.
				mHandler.removeMessages(MSG_UPDATE_LOADING);
			}
		}

		// Uploads the page at its logical board size; the GL view's own bounds provide the screen
		// scale.
		mDocMarkView.updateTexture(mWBPageData,mWBDescribe.width, mWBDescribe.height);
	}
	/**
	 * 更新UI界面
	 */
	@Override
	public void update() {
		if(!viewInWindow())
			return;
		updateMarkView();
	}
	
	private BoardView.BoardViewCallback getBoardViewCallback() {
		if (mCallback == null) {
			return null;
		}
		return mCallback.getBoardView().getBoardViewCallback();
	}
	
	@Override
	public void update(int left, int top, int right, int bottom) {
		// The dirty rectangle is ignored; any change refreshes the whole page.
		update();
	}
	
	

	private final static int MSG_UPDATE_LOADING = 1;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_LOADING:
				mMarkingView.postInvalidate();
				break;
			}
		}
	};

	private class MarkView extends View 
	{
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			// On a read-only board, or with no description, touches get default View handling and
			// no shapes are edited.
			if (mWBDescribe == null || mCallback.readOnly()) 
			{
				return super.onTouchEvent(event);
			}
			
			// Converts screen pixels to board units. Example: with scale 0.5, a touch at (100,40)
			// becomes (200,80).
			final int x = (int)(event.getX() / mShowScale);
			final int y = (int)(event.getY() / mShowScale);

			BoardView boardView = mCallback.getBoardView();
			//检测当前是否是橡皮擦模式
			boolean is_eraser = boardView != null && boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_ERASER;
			// 检测当前是否是编辑模式
			boolean is_pitch = boardView != null && boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_PITCH;
			boolean is_move = boardView != null && boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_MOVE;
			
			// The move tool consumes the touch without editing, so nothing reaches the views
			// below.
			if (is_move) {
				return true;
			}
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) 
			{
				if (is_eraser) {
					eraserMove(x, y);
				}else if (is_pitch) {
					pitchDown(x, y);
				}else {
					elementTouchDown(x, y);
				}
				// The down point is the reference for pitchMove's first delta.
				actionDownX = x;
				actionDownY = y;
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE) 
			{
				if (is_eraser) {
					eraserMove(x, y);
				}else if (is_pitch) {
					pitchMove(x, y);
				}else {
					elementTouchMove(x, y);
				}
				// Updated after pitchMove runs, so pitchMove sees a count of 0 on the first move
				// and uses the down point.
				actionMoveCount++;
				actionMoveX = x;
				actionMoveY = y;
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) 
			{
				if (is_eraser) {
					eraserMove(x, y);
					// Clearing the list at the end of the gesture lets the next gesture erase
					// again.
					eraserShapeIDList.clear();
				}else if (is_pitch) {
					pitchUp(x, y);
				}else {
					elementTouchUp(x, y);
				}
				actionDownX = 0;
				actionDownY = 0;
				actionMoveX = 0;
				actionMoveY = 0;
				actionMoveCount = 0;
				return true;
			}
			// Other actions, such as cancel, are consumed without any edit.
			return true;
		}
		/**
		 * Serves both as a 30 ms throttle between streamed points and as the hit-test tolerance
		 * passed to checkFingerOn.
		 */
		private static final int TIMER_DELAY_ADD = 30;
		/**
		 * Minimum distance in board units that lets a point through the throttle early.
		 */
		private static final int MIN_POINT_LEN = 20;
		private long mlastPointTime = 0;
		private Point mlastPoint = null;
		private WBShapeData mPitchShape = null;
		private int actionMoveCount = 0;
		private WBShapeData mClickTextShape = null;
		
		//手指按下，开始绘制元素
		@SuppressLint("ClickableViewAccessibility")
		private void elementTouchDown(int x,int y)
		{
			// Builds a new shape of the tool's type at the touch point, with a fresh UUID, the
			// local user as owner, and the tool's color and width. A pen shape is added at once,
			// so later points stream through appendShapeDat; other types are added on touch up.
			// The text tool opens the input layout instead.
			final BoardView boardView = mCallback.getBoardView();
			if(boardView == null)
				return;
			
			int penstyle = boardView.getBoardViewToolType().value();
			//根据绘图类型实例化对应的图形
			mDrawingShape = WBShapeData.createShape(penstyle);
			mDrawingShape.onTouchMove(x, y);
			mDrawingShape.sId = AndroidTool.CreateUUID();
			mDrawingShape.owner = QualerexVideoMeeting.getInstance().getMyUserID();
			BoardViewToolAttr penattr = boardView.getBoardViewToolAttr();
			mDrawingShape.type = boardView.getBoardViewToolType();
			mDrawingShape.penColor = penattr.color;
			mDrawingShape.penWidth = penattr.lineWidth;
			if (mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_TEXT)//若绘图类型为文本类型
			{
				String first_txt = "";
				mClickTextShape = null;
				//判断是否已经生成文本元素
				mClickTextShape = getPitchTextShape(x, y);
				if (mClickTextShape == null){//第一次生成文本元素
						((WBTextShape)mDrawingShape).fontSize = 45;//初始化字号
						mDrawingShape.left = x;
						mDrawingShape.top = y;
				}
				else {
					// 找到这个文本元素了
					first_txt = ((WBTextShape)mClickTextShape).txt;
					mClickTextShape.lastAttr = mClickTextShape.getAttr();
					mDrawingShape = null;
				}
				// Each keystroke and the final commit arrive here; commit=true ends the edit.
				boardView.setTextInputListener(first_txt, new BoardView.TextInputListener() {
					@Override
					public void inputText(String text, boolean commit) {
						setDrawingText(text, commit);
					}
				});
				
				boardView.showInputLayout();
			}
			else if(mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN) {
				//画笔类型为SHAPE_PEN时,调用SDK画笔新建接口,创建画笔图形
				addShape(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape);
			}
			// Starts the throttle reference used by elementTouchMove and compared in
			// elementTouchUp.
			mlastPoint = new Point(x, y);
			mlastPointTime = SystemClock.elapsedRealtime();
		}
		
		/**
		 * New text: the text updates live; a non-empty commit finishes it through elementTouchUp,
		 * and an empty commit discards it. Existing text: a commit records a MODIFY undo entry
		 * from a copy and sends the modified attributes.
		 */
		private void setDrawingText(String txt,boolean end) {
			WBTextShape textELement = (WBTextShape)mDrawingShape;
			//1、绘制文本元素
			//2、修改
			if (mClickTextShape == null) {
				if (mDrawingShape != null) {
					textELement.txt = txt;
					if (end && !TextUtils.isEmpty(txt)) {
						// Setting mlastPoint to the anchor makes elementTouchUp skip its
						// onTouchMove branch, so no extra point is added to the text shape.
						mlastPoint = new Point(mDrawingShape.left, mDrawingShape.top);
						elementTouchUp(mDrawingShape.left, mDrawingShape.top);
						removeInputListener();
					}else {
						if (end && TextUtils.isEmpty(txt)) {
							mDrawingShape = null;
						}
					}
				}
			}else{
				((WBTextShape)mClickTextShape).txt = txt;
				if (end) {
					BoardView boardView = mCallback.getBoardView();
					if (boardView != null && mWBDescribe!=null) {
						mClickTextShape.fillAttr();
						WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mClickTextShape.copy(), WB_SHAPE_ACTION.MODIFY);
						WBMgrHelper.getInstance().modifyTextShape(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mClickTextShape.sId, mClickTextShape.getAttr());
						removeInputListener();
					}
				}
			}
			updateMarkView();
		}
		
		/**
		 * Detaches the text listener and drops the drawing shape, so later input events go
		 * nowhere.
		 */
		private void removeInputListener(){
			BoardView refer_board_view = mCallback.getBoardView();
			if (refer_board_view != null) {
				refer_board_view.setTextInputListener("",null);
			}
			mDrawingShape = null;
		}

		/**
		 * A point passes the throttle if at least 30 ms have passed or it is at least 20 units
		 * away. Example: last (0,0) at t=1000, new (12,16) at t=1010 gives length 20, so it is
		 * accepted.
		 */
		private void elementTouchMove(int x, int y) 
		{
			if(mlastPoint != null)
			{
				long tick_time = SystemClock.elapsedRealtime();
				double lenth = Math.sqrt(Math.abs((mlastPoint.x - x) * (mlastPoint.x - x)
						+ (mlastPoint.y - y) * (mlastPoint.y - y)));
				//控制同步速度过快的问题
				if (mDrawingShape != null && (tick_time - mlastPointTime >= TIMER_DELAY_ADD || lenth >= MIN_POINT_LEN)) 
				{
					int elementSize = mDrawingShape.onTouchMove(x, y);
					if(mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN)
					{
						// Pen strokes stream only the newest dot to the remote shape, never the
						// whole shape again.
						byte[] addDat =  mDrawingShape.getLastDotData();
						QualerexVideoMeeting.getInstance().appendShapeDat(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape.sId, addDat);
					}
					mlastPointTime = tick_time;
					mlastPoint = new Point(x, y);// 重置上一个绘制点
					// onTouchMove's returned size reaching 600 force-ends the stroke and reports
					// the single-line limit.
					if(elementSize >= 600){
						elementTouchUp(x,y);
						BoardView.BoardViewCallback callback = getBoardViewCallback();
						if (callback != null) {
							callback.notifyMarkException(MarkException.TypeSingleLineLimt);
						}
					}else{
						mMarkingView.postInvalidate();
					}
				}
			}
		}

		/**
		 * Adds the final point if the finger moved after the last accepted point. Text with no
		 * content is not committed. Non-pen shapes are added to the board here. The shape is then
		 * cached in mAddingElements so it stays visible until the GL render includes it.
		 */
		private void elementTouchUp(int x, int y) 
		{
			if (mDrawingShape == null) 
			{
				return;
			}

			if(mlastPoint.x != x || mlastPoint.y != y)
			{
				mDrawingShape.onTouchMove(x, y);

				//若绘图类型为画笔时,只需要在此补发一次数据，未有新的移动触发更新，并且结束绘制无需创建画笔，此时画笔图形对象已经创建
				//若绘图类型为其他样式时，则在这里创建绘图元素
				if(mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN)
				{
					byte[] addDat = mDrawingShape.getLastDotData();
					QualerexVideoMeeting.getInstance().appendShapeDat(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape.sId, addDat);
				}
			}
			
			// Without page data, the drawing shape is left in place and the throttle state is not
			// reset.
			if (mWBPageData == null) {
				return;
			}
			//判断获取文本元素的时候,文本内容是否已经被插入
			if (mDrawingShape.type != WB_SHAPE_TYPE.SHAPE_TEXT || !TextUtils.isEmpty(((WBTextShape)mDrawingShape).txt))
            {
				if(mDrawingShape.type != WB_SHAPE_TYPE.SHAPE_PEN)
				{
					addShape(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape);
				}

				updateMarkView();
				
				mAddingElements.add(new AddingElementCache(mDrawingShape));
				mDrawingShape = null;
            }
			mMarkingView.postInvalidate();
			mlastPointTime = 0;
			mlastPoint = null;
		}
		
		
		private void addShape(String boardID,int pageID,WBShapeData element){
			//判断当前页图形数量是否已达800
			if(mWBPageData != null && mWBPageData.shapes.size() > 799){
				BoardView.BoardViewCallback callback = getBoardViewCallback();
				if (callback != null) {
					callback.notifyMarkException(MarkException.TypeSinglePageLimit);
				}
				return;
			}				
			// The undo entry stores a copy() of the shape and is recorded before the add is sent.
			WBMgrHelper.getInstance().addUndoList(boardID, pageID, element.copy(), WB_SHAPE_ACTION.ADD);
			WBMgrHelper.getInstance().addShape(boardID, pageID, element);
		}

		/**
		 * Ids erased during the current gesture, so repeated move events over one shape delete it
		 * only once.
		 */
		private ArrayList<String> eraserShapeIDList = new ArrayList<String>();
		protected void eraserMove(int x, int y) {
			// The undo entry is keyed by the board view's current page, while the delete uses
			// mWBDescribe.curPage.
			WBShapeData shape = getPitchShape(x, y, TIMER_DELAY_ADD);
			if (shape != null) {
				if (eraserShapeIDList.contains(shape.sId)) {
					return;
				}
				eraserShapeIDList.add(shape.sId);
				BoardView boardView = mCallback.getBoardView();
				if (boardView != null) {
					WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), shape.copy(), WB_SHAPE_ACTION.DEL);
				}
				WBMgrHelper.getInstance().delShape(mWBDescribe.boardID, shape.sId,mWBDescribe.curPage);
			}
		}

		/**
		 * Returns the first shape in list order whose checkFingerOn accepts the point within the
		 * given tolerance, or null.
		 */
		private WBShapeData getPitchShape(int x,int y,int flexible)
		{
			if(mWBDescribe == null || mWBPageData == null){
				return null;
			}
			for(int i = 0; i < mWBPageData.shapes.size(); i++){
				WBShapeData shape = mWBPageData.shapes.get(i);
				if(shape.checkFingerOn(x, y, flexible))
					return shape;
			}
			return null;
		}
		
		/**
		 * Like getPitchShape, but skips hits on non-text shapes, so a text shape later in the list
		 * can still be found.
		 */
		private WBShapeData getPitchTextShape(int x,int y){
			if (mWBDescribe == null || mWBPageData == null) {
				return null;
			}
		
			for (int i = 0; i < mWBPageData.shapes.size(); i++) {
				WBShapeData shape = mWBPageData.shapes.get(i);
				if (shape.checkFingerOn(x, y, TIMER_DELAY_ADD)) {
					if (shape.type == WB_SHAPE_TYPE.SHAPE_TEXT) {
						return shape;
					}
				}
			}
			return null;
		}
		
		/**
		 * Marks the hit shape as selected and saves its position in lastLeft/lastTop before the
		 * drag changes left/top.
		 */
		private void pitchDown(int x, int y) {
			mPitchShape = getPitchShape(x, y, TIMER_DELAY_ADD);
			if (mPitchShape != null) {
				mPitchShape.setPitchMode(true);
				mPitchShape.lastLeft = mPitchShape.left;//获取当前元素的最后坐标
				mPitchShape.lastTop = mPitchShape.top;
				updateMarkView();
			}
		}

		private int actionMoveX = 0;
		private int actionMoveY = 0;
		private int actionDownX = 0;
		private int actionDownY = 0;
		/**
		 * Example: down (100,100), first move (110,105) shifts by (10,5) from the down point; a
		 * next move to (120,105) shifts by (10,0) from the previous move point.
		 */
		private void pitchMove(int x, int y) {
			if (mPitchShape != null) {
				if(actionMoveCount >0){
					mPitchShape.left += x - actionMoveX;
					mPitchShape.top += y - actionMoveY;
				}else{
					mPitchShape.left += x - actionDownX;
					mPitchShape.top += y - actionDownY;
				}
				updateMarkView();
			}
		}

		/**
		 * Records a MOVE undo entry from a copy, then sends the new left/top; both are skipped
		 * when there is no board view.
		 */
		private void pitchUp(int x, int y) {
			if (mPitchShape != null) {
				mPitchShape.setPitchMode(false);
				updateMarkView();
				
				BoardView boardView = mCallback.getBoardView();
				if (boardView != null) {
					WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mPitchShape.copy(), WB_SHAPE_ACTION.MOVE);
					WBMgrHelper.getInstance().moveShape(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mPitchShape.sId, mPitchShape.left, mPitchShape.top);
				}
			}
		}


		public MarkView(Context context)
		{
			super(context);
			setBackgroundColor(android.R.color.transparent);
			setEnabled(true);
		}

		@Override
		protected void onDraw(Canvas canvas) 
		{
			// Paints white until the GL view has rendered, so no transparent gap shows during
			// load.
			if(!mDocMarkView.hasRendered()){
				canvas.drawColor(0xffffffff);
			}
			if (mWBPageData != null)
			{
				//判断当前的文档是否在下载中
				if(TextUtils.isEmpty(mWBPageData.fileId) == false && mWBPageData.imgPercent < 100 && mHandler.hasMessages(MSG_UPDATE_LOADING) == false){
					mPaint.setTextSize(AndroidTool.dip2px(getContext(), 16.0f));
					mPaint.setStyle(Paint.Style.STROKE);
				}else{
					// Cached committed shapes come first, then the shape in progress on top; the
					// full shape list is drawn on this canvas only when the GL view has no render
					// data.
					for (AddingElementCache addingElementCache : mAddingElements) {
						addingElementCache.elementData.drawElement(canvas, mShowScale);
					}
					if (mDrawingShape != null) 
					{
						mDrawingShape.drawElement(canvas, mShowScale);
					}
					
					//GL视图没有渲染数据时，直接在画布上绘制页面图形
					if (!mDocMarkView.hasRenderData()) {
						for (WBShapeData element : mWBPageData.shapes) {
							element.drawElement(canvas, mShowScale);
						}
					}
				}	
			}
			super.onDraw(canvas);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
			super.onSizeChanged(w, h, oldw, oldh);
			// This also fires from updateShowSize's own crlayout; the nested call lays out with
			// the same bounds, so the size does not change again.
			updateShowSize();
		}

		/**
		 * True only before the first crlayout and inside crlayout; afterwards layout() from the
		 * parent is ignored.
		 */
		private boolean mCanLayout = true;

		@Override
		public void layout(int l, int t, int r, int b) 
		{
			CRLog.i("layout %d.%d-%d.%d", l, t, r, b);
			if(!mCanLayout)	return;
			super.layout(l, t, r, b);
		}

		public void crlayout(int l, int t, int r, int b)
		{
			mCanLayout = true;
			layout(l, t, r, b);
			mCanLayout = false;
		}
	}
	//已添加但尚未被GL渲染的图形缓存
	private class AddingElementCache
	{
		WBShapeData elementData;
		long addTime;
		AddingElementCache(WBShapeData element) {
			this.elementData = element;
			// Timestamp compared with the GL render's dataTime in onSurfaceTextureRender.
			addTime = SystemClock.elapsedRealtime();
		}
	}
	
	//背景颜色
	private class BgColorView extends View {

		public BgColorView(Context context) {
			super(context);
		}

		/**
		 * Same layout lock as MarkView, so only updateShowSize positions the background.
		 */
		private boolean mCanLayout = true;

		@Override
		public void layout(int l, int t, int r, int b) 
		{
			CRLog.i("layout %d.%d-%d.%d", l, t, r, b);
			if(!mCanLayout)	return;
			super.layout(l, t, r, b);
		}

		public void crlayout(int l, int t, int r, int b)
		{
			mCanLayout = true;
			layout(l, t, r, b);
			mCanLayout = false;
		}
	}

	// Touch handling calls this callback without a null check, so touch input needs a non-null
	// callback.
	private final WBUIViewCallback mCallback;	
	public WBPageUIView(Context context, WBUIViewCallback callback) 
	{
		super(context, null);
		mCallback = callback;
		init();
	}
	// The defaults are writable with no board view; with a null board view, a touch starts no
	// shape.
	public static class WBUIViewCallback{
		boolean readOnly(){return false;}
		BoardView getBoardView(){return null;}
	}
}
