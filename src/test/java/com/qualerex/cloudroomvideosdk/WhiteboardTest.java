/*
 * Runs the whiteboard end to end against the shadowed meeting engine. showBoard enters a fresh
 * meeting, creates a 1280x720 board and shows it in a BoardView attached to an activity. Input is
 * synthetic multi-pointer MotionEvents dispatched to that view, each burst followed by a
 * main-looper idle. Assertions compare three things that must agree: the recorder's latest
 * callback arguments, WBMgrHelper's page data, and the engine shadow's own copy of each board. The
 * tests cover the board lifecycle and a view that follows remote scale and position, each drawing
 * tool with undo and redo, and the per-page shape limit and per-line point limit.
 */
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.SdkTestEnv.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** Jobs 18 and 19: boards shown in a BoardView, drawn on by touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardTest {
	final QualerexVideoMeeting m = QualerexVideoMeeting.getInstance();
	/**
	 * The engine shadow keeps its own copy of each board's pages and exposes wbHelper, through
	 * which the tests inject notifications as if another user sent them.
	 */
	final ShadowQualerexVideoMeeting engine = Shadow.extract(m);
	final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);

	@After
	public void unregister() {
		m.unregisterCallback(rec.listener);
	}
	/**
	 * Set by showBoard, which every test calls first.
	 */
	int meet;
	BoardView bv;
	RecyclerView rv;

	/** Touch event with one pointer per (x, y) pair. */
	static MotionEvent ev(int action, float... xy) {
		// One pointer per coordinate pair, with ids 0..n-1 so that index and id match. For pointer
		// actions the caller must encode the pointer index into action itself.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Enters a new meeting as user, creates a board there and shows it in a BoardView; returns its id. */
	String showBoard(String user, int pages, BoardViewAttr attr) {
		meet = SdkTestEnv.enterMeeting(user);
		m.registerCallback(rec.listener);
		m.createWhiteBoard(1280, 720, pages, PageMode.PageModeMutilPage, "");
		idle();
		String id = ((BoardInfo) rec.last("notifyCreateBoard")[0]).boardID;
		m.setCurrentBoard(id);
		// setup runs the activity through its lifecycle so the BoardView is attached and laid out
		// before the page list is looked up.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		bv = new BoardView(a);
		a.setContentView(bv);
		bv.setBoardID(id, attr);
		idle();
		// The page RecyclerView is taken as the first child of the BoardView's first child.
		rv = (RecyclerView) ((ViewGroup) bv.getChildAt(0)).getChildAt(0);
		return id;
	}

	/**
	 * A horizontal drag at y = 235 with a single move step.
	 */
	void drag(float fromX, float toX) {
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, fromX, 235));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, toX, 235));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, toX, 235));
		idle();
	}

	@Test
	public void boardsInBoardView() {
		String me = "wb18-" + System.nanoTime();
		BoardViewAttr attr = new BoardViewAttr();
		// All four flags are on. The remote scale and position checks near the end rely on the
		// view following them.
		attr.asyncPage = attr.asyncScale = attr.followPage = attr.followScale = true;
		String id = showBoard(me, 3, attr);
		BoardInfo info = (BoardInfo) rec.last("notifyCreateBoard")[0];
		assertEquals(me, info.owner);
		assertEquals(me, rec.last("notifyCreateBoard")[1]);
		assertEquals(3, info.pageCount);
		assertSame(info, m.getBoardInfo(id));
		assertTrue(m.getAllBoard().contains(info));
		assertArrayEquals(new Object[]{id, me}, rec.last("notifyCurrentBoard"));
		assertEquals(id, m.getCurrentBoard());

		// the window is 320 px wide: the 1280x720 board is letterboxed to 320x180
		assertEquals(3, rv.getAdapter().getItemCount());
		// 320/1280 = 0.25, so 720 × 0.25 = 180.
		WBPageUIView page = (WBPageUIView) rv.getChildAt(0);
		assertEquals(320, page.getDocMarkView().getWidth());
		assertEquals(180, page.getDocMarkView().getHeight());
		bv.setBoardViewCurPage(2);
		idle();
		assertEquals(2, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
		// the page set is the page that clearing acts on
		for (int p : new int[]{0, 2}) {
			WBLineShape s = new WBLineShape(p, p);
			s.sId = "onPage" + p;
			WBMgrHelper.getInstance().addShape(id, p, s);
		}
		idle();
		// Only page 2, the current page, is cleared; page 0 keeps its shape.
		bv.clearCurPage();
		idle();
		assertEquals(2, bv.getBoardViewCurPage());
		assertTrue(WBMgrHelper.getInstance().getPageDatas(id).get(2).shapes.isEmpty());
		assertEquals("onPage0", WBMgrHelper.getInstance().getPageDatas(id).get(0).shapes.get(0).sId);
		bv.setBoardViewCurPage(0);
		idle();

		// in the move tool a first one-finger drag leaves the scale as it is (1: nothing to pan)
		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_MOVE);
		drag(100, 200);
		assertEquals(1f, bv.getViewScale(), 0);
		assertEquals(1f, engine.board(id).info.scale, 0);
		// at 2x a drag pans by 100 px (of at most 160) and sends the position
		assertTrue(bv.setViewScaleRange(0.5f, 3f));
		// At 2x the 320 px page is 640 wide, so the pan limit is (640 - 320) / 2 = 160. The
		// expected xPos 60/640 matches the window's left edge sitting 160 - 100 = 60 px into the
		// scaled width.
		bv.setViewScale(2f, true);
		drag(100, 200);
		assertEquals(2f, bv.getViewScale(), 0);
		assertEquals(100f, rv.getTranslationX(), 0);
		assertEquals(60f / 640, engine.board(id).info.xPos, 1e-6);
		// 100 + 100 = 200 exceeds 160.
		drag(100, 200); // 100 px more would pass the limit: the pan stays
		assertEquals(100f, rv.getTranslationX(), 0);
		// a drag down by 30 px in three steps at the list's top pans by 30 px (of at most 90)
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 200));
		// At 2x the 180 px page is 360 high, so the limit is (360 - 180) / 2 = 90. Three 10 px
		// steps give 30.
		for (int y = 210; y <= 230; y += 10) bv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, y));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 230));
		idle();
		assertEquals(30f, rv.getTranslationY(), 0);
		// a pinch to twice the spacing is held at the range's 3x, which reaches the engine
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 110, 235));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 235, 210, 235));
		// The finger spacing goes from 100 to 200, which doubles the scale from 2 to 4, held at 3.
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 60, 235, 260, 235));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 235, 260, 235));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 60, 235));
		idle();
		assertEquals(3f, bv.getViewScale(), 0);
		assertEquals(3f, engine.board(id).info.scale, 0);

		// a remote scale and position move the view that follows them
		engine.wbHelper.notifyViewScaleChanged(id, 150, "peer");
		engine.wbHelper.notifyWbCurrentPos(id, 0, 0, "peer");
		assertEquals(1.5f, bv.getViewScale(), 0);
		assertEquals(80f, rv.getTranslationX(), 0);

		bv.updateBoardExInfo("k", "v");
		idle();
		assertArrayEquals(new Object[]{id, "v", me}, rec.last("notifyBoardExinfoUpdated"));

		// the board and a shape on it come to a member who enters later
		WBLineShape line = new WBLineShape(10, 10);
		line.onTouchMove(90, 50);
		line.sId = "line1";
		WBMgrHelper.getInstance().addShape(id, 1, line);
		// After leaving, the test logs in as another user and enters the same meeting id. The
		// engine's stored board and its page-1 shape are expected to arrive through
		// notifyInitBoardList.
		m.exitMeeting();
		SdkTestEnv.login("peer-" + me);
		m.enterMeeting(meet);
		idle();
		assertTrue(((List<?>) rec.last("notifyInitBoardList")[0]).contains(id));
		assertEquals(3, m.getBoardInfo(id).pageCount);
		assertEquals("line1", WBMgrHelper.getInstance().getPageDatas(id).get(1).shapes.get(0).sId);

		m.closeBoard(id);
		idle();
		// The close is reported with the closing user, now the peer.
		assertArrayEquals(new Object[]{id, "peer-" + me}, rec.last("notifyCloseBoard"));
		assertNull(m.getBoardInfo(id));
	}

	/** A one-finger stroke on the BoardView through the given points of the (first shown) page. */
	void stroke(float... xy) {
		// Only y is offset by the page container's top. With a single point the loop never runs,
		// so a tap sends just DOWN and UP.
		int top = bv.getChildAt(0).getTop(), n = xy.length;
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, xy[0], top + xy[1]));
		for (int i = 2; i < n; i += 2) bv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, xy[i], top + xy[i + 1]));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, xy[n - 2], top + xy[n - 1]));
		idle();
	}

	/**
	 * The live page-0 list: tests that change it change the helper's data directly.
	 */
	List<WBShapeData> shapes(String id) {
		return WBMgrHelper.getInstance().getPageDatas(id).get(0).shapes;
	}

	WB_SHAPE_TYPE[] types(String id) {
		return shapes(id).stream().map(s -> s.type).toArray(WB_SHAPE_TYPE[]::new);
	}

	/**
	 * The input bar is the BoardView's second child: an EditText first, then the control whose
	 * click submits the text.
	 */
	void type(String text) {
		ViewGroup bar = (ViewGroup) bv.getChildAt(1);
		((EditText) bar.getChildAt(0)).setText(text);
		bar.getChildAt(1).performClick();
		idle();
	}

	@Test
	public void drawing() {
		String me = "wb19-" + System.nanoTime();
		String id = showBoard(me, 1, new BoardViewAttr());
		CallRecorder<BoardView.BoardViewCallback> bvc = CallRecorder.of(BoardView.BoardViewCallback.class);
		bv.setBoardViewCallback(bvc.listener);
		// the page shows the board at 320x180: board coordinates are 4 times the page's
		BoardViewToolAttr pen = new BoardViewToolAttr();
		pen.color = Color.BLUE;
		pen.lineWidth = 12;
		bv.setBoardViewToolAttr(pen);
		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_PEN);
		// Three points give three dots. The colour and owner are checked on the stored shape.
		stroke(40, 40, 80, 40, 120, 80);
		assertEquals(1, shapes(id).size());
		assertEquals(3, shapes(id).get(0).dotCount());
		assertEquals(Color.BLUE, shapes(id).get(0).penColor);
		assertEquals(me, shapes(id).get(0).owner);
		WB_SHAPE_TYPE[] kinds = {WB_SHAPE_TYPE.SHAPE_LINE, WB_SHAPE_TYPE.SHAPE_ARROW, WB_SHAPE_TYPE.SHAPE_RECT, WB_SHAPE_TYPE.SHAPE_ELLIPSE};
		for (int i = 0; i < 4; i++) {
			bv.setBoardViewToolType(kinds[i]);
			// Each shape gets its own 40x40 box, at x = 20, 90, 160 and 230, from y = 110 to 150.
			stroke(20 + 70 * i, 110, 60 + 70 * i, 150);
		}
		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_TEXT);
		stroke(250, 60);
		type("hi");
		assertArrayEquals(new WB_SHAPE_TYPE[]{WB_SHAPE_TYPE.SHAPE_PEN, WB_SHAPE_TYPE.SHAPE_LINE, WB_SHAPE_TYPE.SHAPE_ARROW,
				WB_SHAPE_TYPE.SHAPE_RECT, WB_SHAPE_TYPE.SHAPE_ELLIPSE, WB_SHAPE_TYPE.SHAPE_TEXT}, types(id));
		assertEquals("hi", ((WBTextShape) shapes(id).get(5)).txt);
		// The engine holds all six shapes, matching the helper's page.
		assertEquals(6, engine.board(id).page(0).size());

		bv.undo();
		idle();
		assertEquals(5, shapes(id).size());
		assertTrue(bv.getRedoEnableState());
		assertEquals(true, bvc.last("notifyRedoEnableChanged")[0]);
		bv.redo();
		idle();
		assertEquals(WB_SHAPE_TYPE.SHAPE_TEXT, shapes(id).get(5).type);

		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_ERASER);
		// (60,40) lies on the pen stroke's first segment, so the pen is erased. Undoing brings it
		// back at the end, index 5, still with its 3 dots.
		stroke(60, 40);
		assertEquals(WB_SHAPE_TYPE.SHAPE_LINE, shapes(id).get(0).type);
		bv.undo();
		idle();
		assertEquals(3, shapes(id).get(5).dotCount());

		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_PITCH);
		stroke(160, 120, 180, 120);
		// After the eraser undo the order is line, arrow, rect, ellipse, text, pen, so index 2 is
		// the rect. The 20 px drag becomes 80 in board units (× 4), in both copies.
		assertEquals(80, engine.board(id).page(0).get(shapes(id).get(2).sId).left);
		assertEquals(80, shapes(id).get(2).left);

		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_TEXT);
		stroke(250, 60);
		type("ho");
		// Text placed again at the same spot replaces "hi" in the same slot, and undo restores it.
		assertEquals("ho", ((WBTextShape) shapes(id).get(4)).txt);
		bv.undo();
		idle();
		assertEquals("hi", ((WBTextShape) shapes(id).get(4)).txt);

		// another user's shape comes from the engine the same way and is drawn
		WBRectShape r = new WBRectShape(0, 0);
		r.onTouchMove(1279, 719);
		r.sId = "peer-rect";
		r.type = WB_SHAPE_TYPE.SHAPE_RECT;
		r.penColor = Color.GREEN;
		r.penWidth = 8;
		// The rect covers the whole board. The engine's copy is stored first, then a rebuilt copy
		// is announced as coming from the peer.
		engine.board(id).page(0).put(r.sId, r);
		engine.wbHelper.notifyWbAddShape(id, 0, ShadowQualerexVideoMeeting.rebuild(r), "peer");
		WBPageUIView page = (WBPageUIView) rv.getChildAt(0);
		Bitmap bmp = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(bmp));
		// (160,0) lies on the rect's top edge at page scale; (60,40) lies on the restored blue pen
		// stroke.
		assertEquals(Color.GREEN, bmp.getPixel(160, 0));
		assertEquals(Color.BLUE, bmp.getPixel(60, 40));

		bv.clearCurPage();
		idle();
		assertTrue(shapes(id).isEmpty());
		// Clearing the page also leaves nothing to undo.
		assertFalse(bv.getUndoEnableState());
	}

	@Test
	public void shapeAndPointLimits() {
		String id = showBoard("wblim-" + System.nanoTime(), 1, new BoardViewAttr());
		CallRecorder<BoardView.BoardViewCallback> bvc = CallRecorder.of(BoardView.BoardViewCallback.class);
		bv.setBoardViewCallback(bvc.listener);
		// 800 shapes go straight into the helper's list. The next line is refused with the
		// page-limit exception and never reaches the engine.
		for (int i = 0; i < 800; i++) shapes(id).add(new WBLineShape(i, i));
		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_LINE);
		stroke(10, 10, 50, 50);
		assertEquals(MarkException.TypeSinglePageLimit, bvc.last("notifyMarkException")[0]);
		assertTrue(engine.board(id).page(0).isEmpty());
		shapes(id).clear();
		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_PEN);
		float[] xy = new float[1300];
		// 650 points whose x alternates between 10 and 20, so consecutive points always differ.
		// The stroke is kept but cut at 600 dots, with the line-limit exception.
		for (int i = 0; i < 1300; i += 2) {
			xy[i] = i % 4 == 0 ? 10 : 20;
			xy[i + 1] = 10;
		}
		stroke(xy);
		assertEquals(MarkException.TypeSingleLineLimt, bvc.last("notifyMarkException")[0]);
		assertEquals(600, shapes(id).get(0).dotCount());
		assertEquals(1, shapes(id).size());
	}
}
