// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the last part of the shadow of QualerexVideoMeeting, for whiteboards; the one robolectric.properties lists.
// Each meeting keeps its boards and their shapes as the engine has rebuilt them; board notifications go
// through the MeetingCallback, shape, scale and position notifications straight to the WBMgrHelper, all
// posted to the main looper. Whoever enters a meeting that has boards gets them through
// notifyWbInitAllBoardList and notifyWbInitPageDat.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.PageMode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds whiteboard state per meeting id and answers each whiteboard call for the meeting the
 * parent shadow has entered (its meetID). Most calls that name a board return with no change and
 * no notification when board() finds none, as it never does while meetID is 0. Shapes are kept as
 * rebuild's output, and a notification carries rebuild applied once more to the kept shape.
 * enterMeeting1 runs the parent's entry first and replays boards only if meetID then equals the
 * requested id; each board's replay lists pages 0 to pageCount-1, empty pages included.
 */
@Implements(QualerexVideoMeeting.class)
public class ShadowQualerexVideoMeeting extends ShadowMeetingRecord {
	static final class Board {
		final BoardInfo info;
		/** page -> shapes by id, as the engine keeps them. */
		final Map<Integer, Map<String, WBShapeData>> pages = new HashMap<>();

		Board(BoardInfo info) {
			this.info = info;
		}

		Map<String, WBShapeData> page(int page) {
			return pages.computeIfAbsent(page, p -> new LinkedHashMap<>());
		}
	}

	/** meeting id -> its boards by id. */
	final Map<Integer, Map<String, Board>> meetingBoards = new HashMap<>();
	/** meeting id -> its current board. */
	final Map<Integer, String> curBoards = new HashMap<>();

	Map<String, Board> boards() {
		return meetingBoards.computeIfAbsent(meetID, m -> new LinkedHashMap<>());
	}

	/** The board of the meeting entered, null when there is none of that id. */
	Board board(String boardID) {
		return meetID == 0 ? null : boards().get(boardID);
	}

	static BoardInfo copy(BoardInfo b) {
		BoardInfo c = new BoardInfo();
		c.boardID = b.boardID;
		c.wType = b.wType;
		c.imgType = b.imgType;
		c.owner = b.owner;
		c.width = b.width;
		c.height = b.height;
		c.xPos = b.xPos;
		c.yPos = b.yPos;
		c.scale = b.scale;
		c.pageCount = b.pageCount;
		c.pageMode = b.pageMode;
		c.curPage = b.curPage;
		c.extInfo = b.extInfo;
		return c;
	}

	/** The shape as the engine rebuilds it from its type, position, attributes and data. */
	static WBShapeData rebuild(WBShapeData s) {
		s.fillAttr();
		WBShapeData c = WBShapeData.createShape(s.type.value());
		c.sId = s.sId;
		c.owner = s.owner;
		c.type = s.type;
		c.left = s.left;
		c.top = s.top;
		c.setAttr(s.getAttr());
		c.setData(s.getData());
		return c;
	}

	@Override
	@Implementation
	protected void enterMeeting1(int iMeetID) {
		super.enterMeeting1(iMeetID);
		if (meetID != iMeetID || boards().isEmpty()) return;
		ArrayList<BoardInfo> infos = new ArrayList<>();
		Map<String, ArrayList<WBPageData>> pageDats = new LinkedHashMap<>();
		for (Board b : boards().values()) {
			infos.add(copy(b.info));
			ArrayList<WBPageData> pages = new ArrayList<>();
			for (int i = 0; i < b.info.pageCount; i++) {
				WBPageData page = new WBPageData();
				page.pageId = i;
				for (WBShapeData s : b.page(i).values()) page.shapes.add(rebuild(s));
				pages.add(page);
			}
			pageDats.put(b.info.boardID, pages);
		}
		String cur = curBoards.getOrDefault(meetID, "");
		post(() -> {
			wbHelper.notifyWbInitAllBoardList(cur, infos);
			pageDats.forEach(wbHelper::notifyWbInitPageDat);
		});
	}

	@Implementation
	protected void createWhiteBoard(int width, int height, int indexPageCount, PageMode pageMode, String boardID) {
		if (meetID == 0) return;
		BoardInfo b = new BoardInfo();
		b.boardID = boardID == null || boardID.isEmpty() ? UUID.randomUUID().toString() : boardID;
		b.owner = me();
		b.width = width;
		b.height = height;
		b.pageCount = indexPageCount;
		b.pageMode = pageMode.value();
		boards().put(b.boardID, new Board(b));
		BoardInfo sent = copy(b);
		post(() -> cb.notifyCreateBoard(sent, sent.owner));
	}

	@Implementation
	protected void closeBoard(String boardID) {
		if (board(boardID) == null) return;
		boards().remove(boardID);
		curBoards.remove(meetID, boardID);
		String op = me();
		post(() -> cb.notifyCloseBoard(boardID, op));
	}

	@Implementation
	protected String getCurrentBoard() {
		return curBoards.getOrDefault(meetID, "");
	}

	@Implementation
	protected void setCurrentBoard(String boardID) {
		if (!boardID.isEmpty() && board(boardID) == null) return;
		curBoards.put(meetID, boardID);
		String op = me();
		post(() -> cb.notifyCurrentBoard(boardID, op));
	}

	@Implementation
	protected void updateBoardExInfo(String boardID, String exInfo) {
		Board b = board(boardID);
		if (b == null) return;
		b.info.extInfo = exInfo;
		String op = me();
		post(() -> cb.notifyBoardExinfoUpdated(boardID, exInfo, op));
	}

	@Implementation
	protected void addShape(String boardID, int pageIndex, WBShapeData shape) {
		Board b = board(boardID);
		if (b == null || pageIndex < 0 || pageIndex >= b.info.pageCount) return;
		WBShapeData kept = rebuild(shape);
		b.page(pageIndex).put(kept.sId, kept);
		WBShapeData sent = rebuild(kept);
		String op = me();
		post(() -> wbHelper.notifyWbAddShape(boardID, pageIndex, sent, op));
	}

	@Implementation
	protected void appendShapeDat(String boardID, int pageIndex, String shapeID, byte[] dat) {
		Board b = board(boardID);
		WBShapeData s = b == null ? null : b.page(pageIndex).get(shapeID);
		if (s == null) return;
		s.appendData(dat);
		byte[] sent = dat.clone();
		String op = me();
		post(() -> wbHelper.notifyWbAppendShapeDat(boardID, pageIndex, shapeID, sent, op));
	}

	@Implementation
	protected void modifyShapeAttr(String boardID, int pageIndex, String shapeID, String attr) {
		Board b = board(boardID);
		WBShapeData s = b == null ? null : b.page(pageIndex).get(shapeID);
		if (s == null) return;
		s.setAttr(attr);
		String op = me();
		post(() -> wbHelper.notifyWbModifyShapeAttr(boardID, pageIndex, shapeID, attr, op));
	}

	@Implementation
	protected void moveShape(String boardID, int pageIndex, ArrayList<WBShapePos> posList) {
		Board b = board(boardID);
		if (b == null) return;
		ArrayList<WBShapePos> moved = new ArrayList<>();
		for (WBShapePos p : posList) {
			WBShapeData s = b.page(pageIndex).get(p.sId);
			if (s == null) continue;
			s.moveTo(p.left, p.top);
			WBShapePos m = new WBShapePos();
			m.sId = p.sId;
			m.left = p.left;
			m.top = p.top;
			moved.add(m);
		}
		String op = me();
		if (!moved.isEmpty()) post(() -> wbHelper.notifyWbMoveShape(boardID, pageIndex, moved, op));
	}

	@Implementation
	protected void delShape(String boardID, HashMap<Integer, ArrayList<String>> shapeIDs) {
		Board b = board(boardID);
		if (b == null) return;
		HashMap<Integer, ArrayList<String>> removed = new HashMap<>();
		shapeIDs.forEach((page, ids) -> {
			for (String id : ids) {
				if (b.page(page).remove(id) != null) removed.computeIfAbsent(page, p -> new ArrayList<>()).add(id);
			}
		});
		String op = me();
		if (!removed.isEmpty()) post(() -> wbHelper.notifyWbDelShape(boardID, removed, op));
	}

	@Implementation
	protected void setWBScale(String boardID, int scale) {
		Board b = board(boardID);
		if (b == null) return;
		b.info.scale = scale / 100f;
		String op = me();
		post(() -> wbHelper.notifyViewScaleChanged(boardID, scale, op));
	}

	@Implementation
	protected void setWBCurrentPos(String boardID, float centerX, float centerY) {
		Board b = board(boardID);
		if (b == null) return;
		b.info.xPos = centerX;
		b.info.yPos = centerY;
		String op = me();
		post(() -> wbHelper.notifyWbCurrentPos(boardID, centerX, centerY, op));
	}
}
