/*
 * Keeps one shared copy of the whiteboard state: board descriptions and per-page shape lists that
 * meeting callbacks report, plus local tool settings and undo and redo history. The notify methods
 * update mDescMap and mPageDataMap and then ask the registered BoardView objects to redraw the
 * affected board or page. Local edits such as addShape, delShape, moveShape and modifyTextShape
 * only send requests through QualerexVideoMeeting; page shape lists change only inside the notify
 * methods. Undo and redo replay a cached action by sending its inverse request and flipping the
 * cached bean, so the same bean can later be replayed the other way. end unregisters the callback
 * and drops the singleton, so the next getInstance builds and registers a fresh one.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.rtc.tool.CRLog;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Receives meeting events as a CRMeetingCallback and whiteboard events through WBCallback.
 */
final class WBMgrHelper extends CRMeetingCallback implements WBCallback{
	private static final String TAG="WhiteBoardHelper";
	private String mCurBoardId;
	/**
	 * Maps board id to a map from page index to that page's data.
	 */
	private HashMap<String,HashMap<Integer,WBPageData>> mPageDataMap;//all board data
	/**
	 * Maps board id to its BoardInfo; getAllBoard and getBoardInfo read from it.
	 */
	private HashMap<String,BoardInfo> mDescMap;
	private WB_SHAPE_TYPE mShapeType;
	/**
	 * Starts as the pen, like mShapeType, and is read and written only through its accessors here.
	 */
	private WB_SHAPE_TYPE mLastShapeType;

	//0:white 1:gray 2:red 3:orange 4:yellow 5:green 6:light_blue 7:blue 8:purple 9:magenta
	private int mCurColorMode;
	/**
	 * Index read by getPixel: 0 gives 1, 1 gives 2, 2 gives 4, 3 gives 8, and any other value
	 * gives 1.
	 */
	private int mCurPixelMode;
	/**
	 * Newest action is last; addUndoList keeps at most ten entries and drops the oldest first.
	 */
	private ArrayList<WBCacheShapeDataBean> mUndoList;
	/**
	 * Filled by undo and emptied by redo; also capped at ten entries, oldest dropped first.
	 */
	private ArrayList<WBCacheShapeDataBean> mRedoList;
	/**
	 * Views register through onAddBoardView; getBoardView returns the first view whose board id
	 * matches.
	 */
	private ArrayList<BoardView> mBoardViewList=new ArrayList<>();

	private WBMgrHelper() {
		mCurBoardId="";

		mPageDataMap=new HashMap<String,HashMap<Integer,WBPageData>>();
		mDescMap=new HashMap<String,BoardInfo>();
		mShapeType=WB_SHAPE_TYPE.SHAPE_PEN;
		mLastShapeType=WB_SHAPE_TYPE.SHAPE_PEN;
		mCurPixelMode=0;
		// Mode 2 has no case in getColor, so it falls to the default and gives #FF0000.
		mCurColorMode=2;
		mUndoList=new ArrayList<WBCacheShapeDataBean>();
		mRedoList=new ArrayList<WBCacheShapeDataBean>();
		// Creating the instance subscribes it to meeting events; end removes the subscription.
		QualerexVideoMeeting.getInstance().registerCallback(this);
	}
	
	private static WBMgrHelper mInstance=null;
	public static WBMgrHelper getInstance(){
		// Creation is serialized on the TAG string constant, so concurrent first calls build only
		// one instance.
		synchronized (TAG) {
			if(mInstance == null){
				mInstance = new WBMgrHelper();
			}
		}
		return mInstance;
	}

	protected void onAddBoardView(BoardView view){
		// Duplicates are ignored, so each view receives each broadcast once.
		if(mBoardViewList.contains(view)){
			return;
		}
		mBoardViewList.add(view);
		CRLog.i("onAddBoardView size:"+mBoardViewList.size());
	}

	protected void onRemoveBoardView(BoardView view){
		mBoardViewList.remove(view);
		CRLog.i("onRemoveBoardView size:"+mBoardViewList.size());
	}

	protected void clearBoardView(){
		mBoardViewList.clear();
		CRLog.i("clearBoardView size:"+mBoardViewList.size());
	}

	/**
	 * Returns null for an empty id or when no registered view shows that board.
	 */
	protected BoardView getBoardView(String boardId){
		if(TextUtils.isEmpty(boardId)){
			return null;
		}
		if(mBoardViewList.size() > 0){
			for(BoardView boardView : mBoardViewList){
				if(boardId.equals(boardView.getBoardID())){
					return boardView;
				}
			}
		}
		return null;
	}

	public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code){
		if(code != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) return;
	}

	/**
	 * Replaces any page map for the board with pageCount empty pages; for example, pageCount 3
	 * gives keys 0, 1 and 2. No view is told here.
	 */
	public void notifyCreateBoard(BoardInfo desc,String opUid) {
		mDescMap.put(desc.boardID,desc);
		HashMap<Integer,WBPageData> pageDatas=new HashMap<Integer,WBPageData>();
		for(int i=0;i<desc.pageCount;i++) {
			WBPageData pageData=new WBPageData();
			pageData.pageId=i;
			pageDatas.put(i, pageData);
		}
		mPageDataMap.put(desc.boardID, pageDatas);
	}

	public void notifyWbInitAllBoardList(String currentBoard,
			ArrayList<BoardInfo> wdescList) {
		// Page maps are cleared and none are built here, so the shape notifications ignore a board
		// until notifyWbInitPageDat or notifyCreateBoard adds its map.
		mDescMap.clear();
		mPageDataMap.clear();
		ArrayList<String> boards=new ArrayList<String>();
		for(BoardInfo desc:wdescList) {
			mDescMap.put(desc.boardID, desc);
			boards.add(desc.boardID);
		}
		mCurBoardId=currentBoard;
		MeetingCallback.getInstance().notifyInitBoardList(boards);
	}

	//第一个参数:当前白板id,第二个参数:操作者
	public void notifyCurrentBoard(String wId, String opId) {
		// The board id is set before the histories are cleared, so the undo and redo state is
		// reported to the new board's view.
		mCurBoardId = wId;
		clearRedoList();
		clearUndoList();
		for (BoardView boardView:mBoardViewList){
			boardView.hideInput();
		}
	}

	//第一个参数:当前白板id,第二个参数:操作者
	public void notifyCloseBoard(String wId,String opId) {
		mDescMap.remove(wId);
		mPageDataMap.remove(wId);
		// If the closed board was current and others remain, the meeting is asked to select
		// whichever board the HashMap returns first; mCurBoardId itself changes only when
		// notifyCurrentBoard arrives.
		if(wId.equals(mCurBoardId) && mDescMap.size()>0) {
			BoardInfo desc=mDescMap.values().iterator().next();
			setCurrentBoard(desc.boardID);
		}
	}

	//第一个参数:当前白板id,第二个参数:pageId,第三个参数:shape,第四个参数：opId
	public void notifyWbAddShape(String boardId, int page,WBShapeData shapeData,String opId) {
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,WBPageData> datas=mPageDataMap.get(boardId);
		// A page equal to the page count passes this check; get then returns null, so nothing is
		// stored, but the views below are still called.
		if(datas == null || datas.size() < page) return;
		WBPageData pageData=datas.get(page);
		if(pageData!=null) {
			pageData.shapes.add(shapeData);
		}
		// Every registered view receives the shape, whichever board it shows.
		for (BoardView boardView:mBoardViewList){
			boardView.notifyWbAddShape(boardId,page,shapeData,opId);
		}
	}

	//参数依次为:当前白板id,pageId,shapeId,添加的数据,opId
	public void notifyWbAppendShapeDat(String boardId, int page, String sId, byte[] data,String opId) {
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,WBPageData> datas=mPageDataMap.get(boardId);
		if(datas == null || datas.size() < page) return;
		WBPageData pageData=datas.get(page);
		if(pageData != null && pageData.shapes != null) {
			// Data is appended to every shape on the page whose sId matches.
			for (WBShapeData shapeData:pageData.shapes) {
				if(sId.equals(shapeData.sId)) {
					shapeData.appendData(data);
				}
			}
			// Cached undo shapes of the same board with this sId get the bytes as well, so a later
			// replay that re-adds the shape sends the appended data.
			for(WBCacheShapeDataBean bean:mUndoList){
				WBShapeData shapeData=bean.getShapeData();
				if(bean.getBoardID().equals(boardId)){
					if(shapeData.sId.equals(sId)){
						shapeData.appendData(data);
					}
				}
			}
		}
		// Only the first view that shows this board is refreshed.
		BoardView boardView=getBoardView(boardId);
		if(boardView != null){
			boardView.updatePageView(page);
		}
	}

	//第一个参数:当前白板id,第二个参数:需要删除的shapelist,第三个参数:opId
	public void notifyWbDelShape(String boardId,HashMap<Integer,ArrayList<String>> shapeIdMap,String opId) {
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,WBPageData> datas=mPageDataMap.get(boardId);
		if(datas == null || datas.size()<=0) return;
		// The view is looked up once and then refreshed once for each page that has ids to delete.
		BoardView boardView=getBoardView(boardId);
		for(Integer i:shapeIdMap.keySet()) {
			ArrayList<String> idList=shapeIdMap.get(i);
			if(idList == null || idList.size()<=0) continue;
			// A page is skipped when its index is not below the number of pages; the
			// shapes that remain are rebuilt into a new list that replaces the old one.
			int index=i;
			if(datas.size() <= index) continue;
			WBPageData pageData=datas.get(index);
			ArrayList<WBShapeData> shapeDataList=new ArrayList<WBShapeData>();
			for (WBShapeData shape:pageData.shapes) {
				if(shape == null) continue;
				if(!idList.contains(shape.sId)) {
					shapeDataList.add(shape);
				}else{
					// A removed shape goes through checkCacheList, so a delete by another user
					// trims the local history.
					checkCacheList(opId,shape);
				}
			}
			pageData.shapes=shapeDataList;
			if(boardView != null){
				boardView.updatePageView(index);
			}
		}
	}
	//第一个参数:当前白板id,第二个参数:pageDatalist
	public void notifyWbInitPageDat(String boardId, List<WBPageData> pageDataList) {
		// Merges into the board's existing pages: listed pages replace the entry under their
		// pageId and the others stay. A board with no map gets a new one even if mDescMap does not
		// know it.
		HashMap<Integer,WBPageData> pageDatas=mPageDataMap.get(boardId);
		if(pageDatas == null)
			pageDatas=new HashMap<Integer,WBPageData>();
		for(WBPageData wbPageData:pageDataList) {
			pageDatas.put(wbPageData.pageId, wbPageData);
		}
		mPageDataMap.put(boardId, pageDatas);
		for (BoardView boardView:mBoardViewList){
			if(boardId.equals(boardView.getBoardID())){
				boardView.notifyDataSetChanged();
			}
		}
	}
	//第一个参数:当前白板id,第二个参数:pageId,第三个参数:shapeId,第四个参数:修改的属性内容
	public void notifyWbModifyShapeAttr(String boardId,int page,String sId,String jsonAttr,String opId) {
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,WBPageData> datas=mPageDataMap.get(boardId);
		if(datas == null || datas.size()<=0) return;
		WBPageData pageData=datas.get(page);
		if(pageData==null) return;
		for (WBShapeData shape:pageData.shapes) {
			// Every matching shape gets the new attributes and is checked against the history.
			if(shape.sId.equals(sId)) {
				shape.setAttr(jsonAttr);
				checkCacheList(opId,shape);
			}
		}
		for (BoardView boardView:mBoardViewList){
			if(boardId.equals(boardView.getBoardID())){
				boardView.updatePageView(page);
			}
		}
	}

	//第一个参数:当前白板id,第二个参数:pageId,第三个参数:移动信息列表,第四个参数:操作人
	public void notifyWbMoveShape(String boardId,int page,ArrayList<WBShapePos> shapePosList,String opId) {
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,WBPageData> datas=mPageDataMap.get(boardId);
		if(datas == null || datas.size()<=0) return;
		WBPageData pageData=datas.get(page);
		if(pageData==null) return;
		// If an sId appears more than once in the list, its last position wins.
		HashMap<String,WBShapePos> map=new HashMap<String,WBShapePos>();
		for(WBShapePos pos:shapePosList) {
			map.put(pos.sId, pos);
		}
		for(WBShapeData shape:pageData.shapes) {
			if(map.containsKey(shape.sId)) {
				WBShapePos shapePos=map.get(shape.sId);
				if(shapePos != null) {
					shape.left=shapePos.left;
					shape.top=shapePos.top;
					checkCacheList(opId,shape);
				}
			}
		}
		for (BoardView boardView:mBoardViewList){
			if(boardId.equals(boardView.getBoardID())){
				boardView.updatePageView(page);
			}
		}
	}
	//第一个参数:当前白板id,第二个参数:x坐标,第三个参数:y坐标,第四个参数:操作人
	public void notifyWbCurrentPos(String boardId, float xPos, float yPos,String opId) {
		// Events this user caused are skipped, so a view follows only other users' scrolling, and
		// only if its followPage flag is set.
		if(QualerexVideoMeeting.getInstance().getMyUserID().equals(opId)) return;
		for (BoardView boardView:mBoardViewList){
			if(boardId.equals(boardView.getBoardID())) {
				if(boardView.getBoardViewAttr().followPage){
					boardView.setPosChange(xPos,yPos);
				}
			}
		}
	}
	//第一个参数:当前白板id,第二个参数:比例,第三个参数:操作人
	public void notifyViewScaleChanged(String boardId, int scale,String opId) {
		if(QualerexVideoMeeting.getInstance().getMyUserID().equals(opId)) return;
		for (BoardView boardView:mBoardViewList){
			if(boardId.equals(boardView.getBoardID())) {
				if(boardView.getBoardViewAttr().followScale){
					// The scale arrives as a percentage; 150 becomes 1.5f.
					boardView.setViewScale((float)scale/100,true);
				}
			}
		}
	}

	@Nullable
	private WBPageData getWbPageData(String wID,int page) {
		HashMap<Integer,WBPageData> dataList=mPageDataMap.get(wID);
		WBPageData pageData=null;
		if(dataList!=null) {
			// Any page index past the end gets a new WBPageData stored under the requested page.
			if(page <= dataList.size()-1) {
				pageData=dataList.get(page);
			}else{
				pageData=new WBPageData();
				pageData.pageId=page;
				dataList.put(pageData.pageId, pageData);
			}
		}
		return pageData;
	}

	public ArrayList<BoardInfo> getAllBoard() {
		// Returns a new list, so adding to or removing from it leaves mDescMap as it is; its order
		// follows the HashMap.
		ArrayList<BoardInfo> allBoard=new ArrayList<BoardInfo>();
		allBoard.addAll(mDescMap.values());
		return allBoard;
	}

	public HashMap<Integer,WBPageData> getPageDatas(String boardId) {
		// Returns null for an unknown board, otherwise the live page map, not a copy.
		if(!mPageDataMap.containsKey(boardId)) return null;
		return mPageDataMap.get(boardId);
	}

	public BoardInfo getBoardInfo(String boardId) {
		if(!mDescMap.containsKey(boardId)) return null;
		return mDescMap.get(boardId);
	}
	public int getDefaultFontSize(){
		return 45;
	}

	public BoardInfo getCurrentBoardInfo() {
		return getBoardInfo(mCurBoardId);
	}

	public int getCurPixelMode() {
		return mCurPixelMode;
	}

	public void setCurPixelMode(int pixel) {
		this.mCurPixelMode = pixel;
	}

	public int getCurColorMode() {
		return mCurColorMode;
	}

	public void setCurColorMode(int color) {
		this.mCurColorMode = color;
	}

	public WB_SHAPE_TYPE getCurShapeType() {
		return mShapeType;
	}

	public void setCurShapeType(WB_SHAPE_TYPE type) {
		this.mShapeType = type;
	}


	public WB_SHAPE_TYPE getLastShapeType() {
		return mLastShapeType;
	}

	public void setLastShapeType(WB_SHAPE_TYPE type) {
		this.mLastShapeType = type;
	}

	/**
	 * The newest action moves to the redo list, its inverse is sent, and the bean is flipped; the
	 * entry is removed by index only after the dispatch.
	 */
	public void undo(){
		if(mUndoList.size()>0){
			int index=mUndoList.size()-1;
			WBCacheShapeDataBean bean=mUndoList.get(index);
			mRedoList.add(bean);
			if(mRedoList.size()>10){//only save last 10 cache data
				mRedoList.remove(0);
			}
			// Each case sends the inverse request and rewrites the bean, so a second dispatch on
			// the same bean reverses the first one.
			switch (bean.getShapeAction()){
				case ADD:
					addCacheAction(bean);
					break;
				case DEL:
					delCacheAction(bean);
					break;
				case MOVE:
					moveCacheAction(bean);
					break;
				case MODIFY:
					modifyCacheAction(bean);
					break;
			}
			mUndoList.remove(index);
			getInstance().notifyUndoChange();
			getInstance().notifyRedoChange();
		}
	}

	/**
	 * Because undo flipped the bean, running the same dispatch again reverses the undo. Example: a
	 * drawn shape is cached as ADD; undo sends a delete and marks it DEL; redo sees DEL, sends the
	 * add again, marks it ADD, and the bean goes back on the undo list.
	 */
	public void redo(){
		if(mRedoList.size()>0){
			int index=mRedoList.size()-1;
			WBCacheShapeDataBean bean=mRedoList.get(index);
			switch (bean.getShapeAction()){
				case ADD:
					addCacheAction(bean);
					break;
				case DEL:
					delCacheAction(bean);
					break;
				case MOVE:
					moveCacheAction(bean);
					break;
				case MODIFY:
					modifyCacheAction(bean);
					break;
			}
			// Going through addUndoList may drop the oldest undo entry and reports the new undo
			// state.
			addUndoList(bean);
			mRedoList.remove(index);
			getInstance().notifyRedoChange();
		}
	}

	/**
	 * The stored last attributes are sent, then the current and last attributes swap, so the next
	 * replay sends the other version.
	 */
	private void modifyCacheAction(WBCacheShapeDataBean bean){
		WBShapeData data=bean.getShapeData();
		modifyTextShape(bean.getBoardID(),bean.getPage(),data.sId,data.lastAttr);
		String attr=data.getAttr();
		data.setAttr(data.lastAttr);
		data.lastAttr=attr;
	}

	private void delCacheAction(WBCacheShapeDataBean bean){
		// Undoing a delete re-adds the cached shape and marks the bean ADD, so it deletes the
		// shape when replayed again.
		bean.setShapeAction(WB_SHAPE_ACTION.ADD);
		addShape(bean.getBoardID(),bean.getPage(),bean.getShapeData());
	}

	private void addCacheAction(WBCacheShapeDataBean bean){
		// Undoing an add requests deletion of the shape and marks the bean DEL, so it re-adds the
		// shape when replayed again.
		bean.setShapeAction(WB_SHAPE_ACTION.DEL);
		delShape(bean.getBoardID(),bean.getShapeData().sId,bean.getPage());
	}

	private void moveCacheAction(WBCacheShapeDataBean bean){
		WBShapeData shapeData=bean.getShapeData();
		// Requests the saved previous position, then swaps current and last coordinates, so each
		// replay moves the shape back and forth.
		moveShape(bean.getBoardID(),bean.getPage(),shapeData.sId,bean.getShapeData().lastLeft,bean.getShapeData().lastTop);
		int left=shapeData.left;
		int top=shapeData.top;
		shapeData.left=shapeData.lastLeft;
		shapeData.top=shapeData.lastTop;
		shapeData.lastLeft=left;
		shapeData.lastTop=top;
	}

	protected void delShape(String boardID,String shapeId, int page) {
		// Wraps one shape id in the page-to-id-list map that the meeting's delShape takes.
		HashMap<Integer,ArrayList<String>> map=new HashMap<Integer,ArrayList<String>>();
		ArrayList<String> list=new ArrayList<String>();
		list.add(shapeId);
		map.put(page, list);
		QualerexVideoMeeting.getInstance().delShape(boardID,map);
	}

	public void clearUndoList(){
		mUndoList.clear();
		notifyUndoChange();
	}

	/**
	 * Records a local action at the top of the undo list; the redo list is left as it is.
	 */
	public void addUndoList(String boardID, int page, WBShapeData shapeData,WB_SHAPE_ACTION shapeAction){
		WBCacheShapeDataBean bean=new WBCacheShapeDataBean();
		bean.setBoardID(boardID);
		bean.setPage(page);
		bean.setShapeData(shapeData);
		bean.setShapeAction(shapeAction);
		addUndoList(bean);
	}

	private void addUndoList(WBCacheShapeDataBean bean){
		mUndoList.add(bean);
		// After an eleventh entry is added, index 0 is removed, which leaves the ten newest.
		if(mUndoList.size()>10){//only save last 10 cache data
			mUndoList.remove(0);
		}
		notifyUndoChange();
	}

	private void checkCacheList(String opId,WBShapeData shapeData){
		// Actions by this user change nothing. Otherwise each history keeps only the entries after
		// the last one for this shape; for example, [A, B, C] with B matching becomes [C], and a
		// match in the last entry empties the list.
		if(!QualerexVideoMeeting.getInstance().getMyUserID().equals(opId)) {//other operator
			ArrayList<WBCacheShapeDataBean> newCacheBeanList=new ArrayList<WBCacheShapeDataBean>();
			for(WBCacheShapeDataBean bean:mUndoList){
				newCacheBeanList.add(bean);
				if(bean.getShapeData().sId.equals(shapeData.sId)){
					newCacheBeanList.clear();
				}
			}
			mUndoList.clear();
			mUndoList.addAll(newCacheBeanList);
			notifyUndoChange();
			//check redo list
			ArrayList<WBCacheShapeDataBean> newRedoList=new ArrayList<WBCacheShapeDataBean>();
			for(WBCacheShapeDataBean bean:mRedoList){
				newRedoList.add(bean);
				if(bean.getShapeData().sId.equals(shapeData.sId)){
					newRedoList.clear();
				}
			}
			mRedoList.clear();
			mRedoList.addAll(newRedoList);
			notifyRedoChange();

		}
	}

	public void notifyUndoChange(){
		// Only the view of the current board is told; nothing happens when it or its callback is
		// missing.
		BoardView boardView=getBoardView(mCurBoardId);
		if(boardView==null) return;
		BoardView.BoardViewCallback callback=boardView.getBoardViewCallback();
		if(callback == null) return;
		callback.notifyUndoEnableChanged(mUndoList.size()>0);
	}

	public void clearRedoList(){
		mRedoList.clear();
		notifyRedoChange();
	}

	public void notifyRedoChange(){
		BoardView boardView=getBoardView(mCurBoardId);
		if(boardView==null) return;
		BoardView.BoardViewCallback callback=boardView.getBoardViewCallback();
		if(callback == null) return;
		callback.notifyRedoEnableChanged(mRedoList.size()>0);
	}

	public boolean getRedoEnableState(){
		return mRedoList.size()>0;
	}

	public boolean getUndoEnableState(){
		return mUndoList.size()>0;
	}

	public void setViewScale(int scale){
		BoardView boardView=getBoardView(mCurBoardId);
		if(boardView==null) return;
		// The scale is sent to the meeting only when the view's asyncScale attribute is set.
		if(boardView.getBoardViewAttr().asyncScale){
			QualerexVideoMeeting.getInstance().setWBScale(mCurBoardId, scale);
		}
	}

	public void setWBCurrentPos(float xPos, float yPos) {
		BoardView boardView=getBoardView(mCurBoardId);
		if(boardView==null) return;
		// The position is sent only when the view's asyncPage attribute is set.
		if(boardView.getBoardViewAttr().asyncPage){
			QualerexVideoMeeting.getInstance().setWBCurrentPos(mCurBoardId, xPos, yPos);
		}
	}

	public void updateBoardExInfo(String wId,String exInfo){
		QualerexVideoMeeting.getInstance().updateBoardExInfo(wId,exInfo);
	}

	public void closeBoard(String wId) {
		QualerexVideoMeeting.getInstance().closeBoard(wId);
	}
	public void setCurrentBoard(String boardID) {
		QualerexVideoMeeting.getInstance().setCurrentBoard(boardID);
	}

	public String getCurWb() {
		return QualerexVideoMeeting.getInstance().getCurrentBoard();
	}
	public void setCurrentPage(String boarId,int iPage) {
		// The callback of the current board's view is told, whichever board is passed; the passed
		// board's curPage is then updated.
		BoardView boardView=getBoardView(mCurBoardId);
		if(boardView != null){
			boardView.getBoardViewCallback().notifyBoardCurPageChanged(iPage, QualerexVideoMeeting.getInstance().getMyUserID());
		}
		onSetCurrentPage(boarId,iPage);
	}
	public void onSetCurrentPage(String boarId,int iPage){
		BoardInfo desc=getBoardInfo(boarId);
		// Nothing changes for an unknown board or an unchanged page.
		if(desc == null || desc.curPage ==iPage) return;
		desc.curPage=iPage;
	}

	protected void addShape(String boardId,int page,WBShapeData shapeData){
		QualerexVideoMeeting.getInstance().addShape(boardId, page, shapeData);
	}

	protected void appendShape(String boardId, int iPage, String sId, byte[] data){
		QualerexVideoMeeting.getInstance().appendShapeDat(boardId, iPage, sId, data);
	}

	public void modifyTextShape(String boardID,int page,String sID,String jsonAttr) {
		QualerexVideoMeeting.getInstance().modifyShapeAttr(boardID, page, sID, jsonAttr);
	}

	public void moveShape(String boardID,int page,String sId,int left,int top){
		ArrayList<WBShapePos> list=new ArrayList<WBShapePos>();
		WBShapePos pos=new WBShapePos();
		pos.sId=sId;
		pos.left=left;
		pos.top=top;
		list.add(pos);
		QualerexVideoMeeting.getInstance().moveShape(boardID, page, list);
	}
	/**
	 * Sends one delete request listing every shape id, grouped under each page's own pageId;
	 * unlike the single-page version, the histories are left as they are.
	 */
	public void clearShape(String boardId) {
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,ArrayList<String>> map=new HashMap<Integer,ArrayList<String>>();
		HashMap<Integer,WBPageData> pageDataList=mPageDataMap.get(boardId);
		for(Integer i:pageDataList.keySet()) {
			ArrayList<String> list=new ArrayList<String>();
			WBPageData wbPageData=pageDataList.get(i);
			if(wbPageData!=null) {
				for(WBShapeData shape:wbPageData.shapes) {
					list.add(shape.sId);
				}
				map.put(wbPageData.pageId, list);
			}
		}
		QualerexVideoMeeting.getInstance().delShape(boardId, map);
	}

	public void clearShape(String boardId,int pageId) {
		// Both histories are cleared before any check, so they are emptied even when the board or
		// page is unknown.
		clearUndoList();
		clearRedoList();
		if(!mPageDataMap.containsKey(boardId)) return;
		HashMap<Integer,ArrayList<String>> map=new HashMap<Integer,ArrayList<String>>();
		HashMap<Integer,WBPageData> pageDataList=mPageDataMap.get(boardId);
		// A page index at or beyond the page count returns without sending anything.
		if(pageDataList == null || pageId >= pageDataList.size()) {
			return;
		}
		WBPageData wbPageData=pageDataList.get(pageId);
		ArrayList<String> list=new ArrayList<String>();
		if(wbPageData!=null) {
			for(WBShapeData shape:wbPageData.shapes) {
				if(shape == null){
					Log.d("","clearShape shape:"+shape);
					continue;
				}
				list.add(shape.sId);
			}
			map.put(wbPageData.pageId, list);
			QualerexVideoMeeting.getInstance().delShape(boardId, map);
		}
	}

	public int getPixel(){
		int p = 1;
		switch (mCurPixelMode){
			case 1:
				p = 2;
				break;
			case 2:
				p = 4;
				break;
			case 3:
				p = 8;
				break;
		}
		return p;
	}

	public String getColor(){
		String s = "";
		// Modes 0 to 9 follow the colour list above the field; mode 2 and any value not listed
		// return the default red.
		switch (mCurColorMode){
			case 0:
				s = "#F0F0F0";
				break;
			case 1:
				s = "#7B7B7B";
				break;
			case 3:
				s = "#FF6B00";
				break;
			case 4:
				s = "#FFB800";
				break;
			case 5:
				s = "#68DB00";
				break;
			case 6:
				s = "#00DDFF";
				break;
			case 7:
				s = "#007FFF";
				break;
			case 8:
				s = "#BD00FF";
				break;
			case 9:
				s = "#FF00F4";
				break;
			default:
				s = "#FF0000";
				break;
		}
		return s;
	}

	public int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adds 0.5 before truncating so the result rounds; 15sp at scaledDensity 1.5 gives 22.5 +
		// 0.5 = 23 px.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Reads count pairs of shorts as x, y points. A stream that is not a WBDataInputStream fails
	 * the cast and yields an empty list; a read error returns the points read so far.
	 */
	protected ArrayList<Point> parseData(DataInputStream dis,int count){
		ArrayList<Point> list=new ArrayList<Point>();
		try {
			WBDataInputStream wbDis=(WBDataInputStream)dis;
			for(int i=0;i<count;i++) {
				short x=wbDis.readShort();
				short y=wbDis.readShort();
				list.add(new Point(x, y));
				if(list.size() >= count) {
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}

	public void end(){
		// The views list, the undo and redo lists and the tool settings are not cleared on this
		// object.
		QualerexVideoMeeting.getInstance().unregisterCallback(this);
		mInstance=null;
		mCurBoardId="";
		mDescMap.clear();
		mPageDataMap.clear();
	}

}
