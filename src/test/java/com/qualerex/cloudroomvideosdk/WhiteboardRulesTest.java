/*
 * Checks the whiteboard's building blocks one by one, without entering a meeting. Covered are
 * shapes copied through their attribute strings and byte forms, the stream reader and writer those
 * byte forms use, distance-based hit tests, page letterboxing, BoardView scale limits, and
 * WBMgrHelper's undo and redo lists. WBMgrHelper is a singleton shared by every test. For that
 * reason board() gives each board a unique id, and undoRedoLists clears both lists before it
 * starts. Private members are reached through ReflectionHelpers.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The rules the whiteboard rests on: shape attrs and bytes, hit tests, letterboxing, view limits, undo / redo. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardRulesTest {
	final WBMgrHelper h = WBMgrHelper.getInstance();

	/**
	 * fillAttr must run first so that getAttr reflects the fields just set. into starts blank, so
	 * the copy shows exactly what the attribute string carries.
	 */
	static <T extends WBShapeData> T viaAttr(WBShapeData s, T into) {
		s.fillAttr();
		into.setAttr(s.getAttr());
		return into;
	}

	@Test
	public void shapeAttrsAndBytesRoundTrip() throws Exception {
		WBLineShape line = new WBLineShape(10, 20);
		line.onTouchMove(50, 5);
		line.penColor = 0xFF00FF00;
		line.penWidth = 3;
		WBLineShape line2 = viaAttr(line, new WBLineShape());
		// A line from (10,20) to (50,5) comes back as a normalised rect: left 10, top 5, right 50,
		// bottom 20.
		assertEquals(new RectF(10, 5, 50, 20), line2.getRect());
		assertEquals(0xFF00FF00, line2.penColor);
		assertEquals(3, line2.penWidth);
		WBRectShape rect = new WBRectShape(50, 40);
		rect.onTouchMove(30, 45);
		rect.onTouchMove(10, 60);
		rect.rectRadius = 4;
		WBRectShape rect2 = viaAttr(rect, new WBRectShape());
		// The copied rect spans the start point (50,40) and the last touch (10,60).
		assertEquals(new RectF(10, 40, 50, 60), rect2.getRect());
		assertEquals(4, rect2.rectRadius);
		WBTextShape text = new WBTextShape();
		text.txt = "a\nb";
		text.fontSize = 30;
		text.txtWidth = 7;
		text.txtBkColor = 0x11223344;
		WBTextShape text2 = viaAttr(text, new WBTextShape());
		assertEquals(Arrays.asList("a\nb", 30, 7, 0x11223344), Arrays.asList(text2.txt, text2.fontSize, text2.txtWidth, text2.txtBkColor));
		text2.setAttr("{}"); // missing keys
		// With every key missing, the expected defaults are red pen, width 0, style 1, font size 1
		// and empty text.
		assertEquals(Arrays.asList(0xFFFF0000, 0, 1, 1, ""), Arrays.asList(text2.penColor, text2.penWidth, text2.penStyle, text2.fontSize, text2.txt));

		WBHandPenShape pen = new WBHandPenShape();
		pen.onTouchMove(1, 2);
		pen.onTouchMove(300, -4);
		byte[] dat = pen.getData();
		// Two points in 8 bytes means 4 bytes per point, or 2 per coordinate. The values 300 and
		// -4 both survive the round trip.
		assertEquals(8, dat.length);
		WBHandPenShape pen2 = new WBHandPenShape();
		pen2.setData(dat);
		assertEquals(pen.getDotData(), pen2.getDotData());
		pen.onTouchMove(7, 8);
		// getLastDotData yields only the newest point's bytes, so a copy can be extended one point
		// at a time.
		pen2.appendData(pen.getLastDotData());
		assertEquals(Arrays.asList(new Point(1, 2), new Point(300, -4), new Point(7, 8)), pen2.getDotData());
		// Three bytes are less than a 4-byte point.
		pen2.appendData(new byte[]{0, 9, 0}); // a partial point is dropped
		assertEquals(3, pen2.dotCount());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		WBDataOutputStream os = new WBDataOutputStream(bytes);
		// An image record built by hand: rect, the string "res" prefixed with its length 3, an
		// empty string (length 0), a colour, then a raw tail that the direct reads below parse.
		os.writeRect(new Rect(1, 2, 11, 22));
		os.writeInt(3);
		os.write("res".getBytes());
		os.writeInt(0);
		os.writeColor(0x80112233);
		os.write(new byte[]{1, 2, 3, 4, 2, 0, 0, 0, 'o', 'k', 0, 0, 0, 10, 'x'});
		WBImageShape img = new WBImageShape();
		img.setData(bytes.toByteArray());
		assertEquals("res", img.imgResourceID);
		assertEquals(new RectF(1, 2, 11, 22), img.createRect(1));
		WBImageShape img2 = new WBImageShape();
		// Reading back the bytes that getData writes must give the same id and rect.
		img2.setData(img.getData()); // written as it is read
		assertEquals("res", img2.imgResourceID);
		assertEquals(img.createRect(1), img2.createRect(1));
		WBDataInputStream is = new WBDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(new Rect(1, 2, 11, 22), is.readRect());
		assertEquals("res", is.readString());
		assertEquals("", is.readString());
		assertEquals(0x80112233, is.readColor());
		// Bytes 1,2,3,4 read as 0x04030201, lowest byte first.
		assertEquals(0x04030201, is.readLitteEndianInt());
		// With true, the length prefix 2,0,0,0 is read low byte first, giving 2. Without the flag,
		// 0,0,0,10 gives 10, so that prefix is read high byte first.
		assertEquals("ok", new String(is.readBytes(true)));
		assertThrows(EOFException.class, is::readBytes); // 10 bytes announced, 1 there
		// a stream that gives one byte a read still fills a block
		ByteArrayInputStream slow = new ByteArrayInputStream(new byte[]{0, 0, 0, 2, 'o', 'k'}) {
			@Override
			public int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		// The overload that takes a flag is called by reflection. The stream hands out at most one
		// byte per read, so getting "ok" back shows that readBytes keeps reading until the 2
		// announced bytes are in.
		Object block = ReflectionHelpers.callInstanceMethod(new WBDataInputStream(slow), "readBytes", ReflectionHelpers.ClassParameter.from(boolean.class, false));
		assertEquals("ok", new String((byte[]) block));
	}

	@Test
	public void hitTests() {
		WBMarkUtil u = WBMarkUtil.INSTANCE;
		// The segment runs (0,0)-(10,0). (5,3) lies 3 above it. (13,4) is past the end, 5 from
		// (10,0) since sqrt(9+16) = 5. (-3,-4) is 5 from (0,0). A zero-length segment at (2,2) is
		// 5 from (5,6).
		assertEquals(0, u.pointToLine(0, 0, 10, 0, 4, 0), 0);
		assertEquals(3, u.pointToLine(0, 0, 10, 0, 5, 3), 1e-9);
		assertEquals(5, u.pointToLine(0, 0, 10, 0, 13, 4), 1e-9);
		assertEquals(5, u.pointToLine(0, 0, 10, 0, -3, -4), 1e-9);
		assertEquals(5, u.pointToLine(2, 2, 2, 2, 5, 6), 1e-9);
		WBLineShape line = new WBLineShape(0, 0);
		line.onTouchMove(100, 0);
		line.moveTo(0, 50);
		// After moveTo the line lies along y = 50. (50,80) is exactly 30 away and hits, so the
		// radius is inclusive; 31 misses.
		assertTrue(line.checkFingerOn(50, 80, 30));
		assertFalse(line.checkFingerOn(50, 81, 30));
		WBRectShape rect = new WBRectShape(10, 10);
		rect.onTouchMove(50, 50);
		assertFalse(rect.checkFingerOn(5, 30, 5)); // edges are outside
		// Both results fit a test against the rectangle grown by 5 on each side (5..55), with its
		// border excluded: (5,30) lies on the grown edge, (6,54) inside it.
		assertTrue(rect.checkFingerOn(6, 54, 5));
		WBTextShape text = new WBTextShape();
		text.moveTo(100, 100);
		// (70,130) is about 42 from the corner yet hits, which fits a square of half-side 30
		// around (100,100) rather than a circle.
		assertTrue(text.checkFingerOn(70, 130, 30)); // not drawn yet: only around its corner
		assertFalse(text.checkFingerOn(131, 100, 30));
		WBHandPenShape pen = new WBHandPenShape();
		pen.onTouchMove(0, 0);
		pen.onTouchMove(100, 100);
		// The stroke lies along y = x. (60,40) is 20/√2 ≈ 14.1 from it (hit), (70,30) about 28.3
		// (miss).
		assertTrue(pen.checkFingerOn(60, 40, 15));
		assertFalse(pen.checkFingerOn(70, 30, 15));
		assertFalse(new WBImageShape().checkFingerOn(0, 0, 30));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textHitAreaInBoardUnits() {
		WBTextShape text = new WBTextShape();
		text.txt = "\nhello world"; // the widest line is not the first
		text.fontSize = 40;
		text.moveTo(100, 100);
		// The text is drawn at scale 0.5. The hit area is expected in board units, measured at
		// font size 40 across the widest line, so 0.9w hits and 1.1w misses.
		text.drawElement(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)), 0.5f);
		TextPaint p = new TextPaint();
		p.setTextSize(40);
		float w = p.measureText("hello world");
		assertTrue(text.checkFingerOn(100 + (int) (w * 0.9f), 110, 0));
		assertFalse(text.checkFingerOn(100 + (int) (w * 1.1f), 110, 0));
	}

	@Test
	public void listTouchListenerAndPageFile() throws Exception {
		WBCustomRecycleview list = new WBCustomRecycleview(RuntimeEnvironment.getApplication());
		List<Integer> seen = new ArrayList<>();
		// The custom touch listener still sees the DOWN even though the custom intercept returns
		// false, and dispatch reports the event handled.
		list.addCustomTouchEvent((v, e) -> seen.add(e.getAction()));
		list.setCustomInterceptTouchEvent((v, e) -> false);
		assertTrue(list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		assertEquals(List.of(MotionEvent.ACTION_DOWN), seen);

		WBPageData pd = new WBPageData();
		pd.fileId = "doc";
		// A nanoTime-based name makes sure the file is absent when the first call runs.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page" + System.nanoTime());
		assertEquals(0, pd.getFile(f.getPath())); // a download starts
		assertTrue(f.createNewFile()); // and ends
		assertEquals(1, pd.getFile(f.getPath()));
		assertEquals(100, pd.imgPercent);
	}

	/**
	 * Registers a board with the shared helper through notifyCreateBoard, with no meeting engine
	 * involved. The unique id keeps boards from different tests apart.
	 */
	static BoardInfo board(int w, int h) {
		BoardInfo b = new BoardInfo();
		b.boardID = "rules-" + System.nanoTime();
		b.width = w;
		b.height = h;
		WBMgrHelper.getInstance().notifyCreateBoard(b, "someone");
		return b;
	}

	@Test
	public void pagesAreLetterboxed() {
		WBPageUIView page = new WBPageUIView(RuntimeEnvironment.getApplication(), new WBPageUIView.WBUIViewCallback());
		page.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		page.layout(0, 0, 1000, 600);
		page.setPageInfo(board(1920, 1080), 0);
		View doc = page.getDocMarkView();
		// 1000x600 view, 1920x1080 board. The scale is 1000/1920, so the height is 562.5, centred
		// from 18.75 to 581.25, and the asserted top and bottom are 19 and 581.
		assertEquals(Arrays.asList(0, 19, 1000, 581), Arrays.asList(doc.getLeft(), doc.getTop(), doc.getRight(), doc.getBottom()));
		assertEquals(1000f / 1920, page.getShowScale(), 1e-6);
		page.setPageInfo(board(300, 600), 0);
		// The scale is min(1000/300, 600/600) = 1, so the width is 300, centred at (1000 - 300) /
		// 2 = 350.
		assertEquals(Arrays.asList(350, 0, 650, 600), Arrays.asList(doc.getLeft(), doc.getTop(), doc.getRight(), doc.getBottom()));
		assertEquals(1f, page.getShowScale(), 0);
		BoardInfo noData = new BoardInfo(); // no page data has come for it yet
		noData.boardID = "rules-none";
		noData.width = noData.height = 600;
		page.setPageInfo(noData, 0);
		// The same rule applies with no page data: scale min(1000/600, 1) = 1, so 600 wide from
		// 200 to 800.
		assertEquals(Arrays.asList(200, 0, 800, 600), Arrays.asList(doc.getLeft(), doc.getTop(), doc.getRight(), doc.getBottom()));
	}

	@Test
	public void boardViewScaleLimits() {
		BoardView bv = new BoardView(RuntimeEnvironment.getApplication());
		// The range is refused when min exceeds max, when min is 0.1 or max is 6; 0.5..4 is
		// accepted.
		assertFalse(bv.setViewScaleRange(3, 2));
		assertFalse(bv.setViewScaleRange(0.1f, 1));
		assertFalse(bv.setViewScaleRange(1, 6));
		assertTrue(bv.setViewScaleRange(0.5f, 4));
		assertArrayEquals(new float[]{0.5f, 4}, bv.getViewScaleRange(), 0);
		// Out-of-range requests are clamped. 10 becomes 4 and returns true, while 5, which clamps
		// to the current 4, returns false. 0 becomes 0.5.
		assertTrue(bv.setViewScale(10, false));
		assertEquals(4, bv.getViewScale(), 0);
		assertFalse(bv.setViewScale(5, false));
		bv.setViewScale(0, false);
		assertEquals(0.5f, bv.getViewScale(), 0);
		// The helper is shared across tests, so the view is removed from it before the test ends.
		h.onRemoveBoardView(bv);
	}

	@SuppressWarnings("unchecked")
	List<WBCacheShapeDataBean> list(String name) throws Exception {
		return (List<WBCacheShapeDataBean>) ReflectionHelpers.getField(h, name);
	}

	static WBShapeData shape(String id) {
		WBShapeData s = new WBLineShape(0, 0);
		s.sId = id;
		return s;
	}

	@Test
	public void undoRedoLists() throws Exception {
		String b = board(100, 100).boardID; // not in the engine: the lists alone are tested
		h.clearUndoList();
		h.clearRedoList();
		for (int i = 0; i < 12; i++) h.addUndoList(b, 0, shape("s" + i), WB_SHAPE_ACTION.ADD);
		assertEquals(10, list("mUndoList").size());
		// The list is capped at 10. Adding 12 drops s0 and s1 and leaves s2 at the head.
		assertEquals("s2", list("mUndoList").get(0).getShapeData().sId);
		// Eleven undos against ten entries: the extra one finds nothing. All ten entries move to
		// the redo list, each with its action inverted.
		for (int i = 0; i < 11; i++) h.undo();
		assertFalse(h.getUndoEnableState());
		assertEquals(10, list("mRedoList").size());
		assertEquals(WB_SHAPE_ACTION.DEL, list("mRedoList").get(0).getShapeAction()); // an undone ADD is a DEL
		h.redo();
		assertEquals(WB_SHAPE_ACTION.ADD, list("mUndoList").get(0).getShapeAction()); // and back
		assertEquals("s2", list("mUndoList").get(0).getShapeData().sId);

		// another user's change to a shape drops the entries up to its last one; mine does not
		h.clearUndoList();
		h.clearRedoList();
		for (String id : new String[]{"a", "x", "c"}) {
			h.notifyWbAddShape(b, 0, shape(id), "peer");
			h.addUndoList(b, 0, shape(id), WB_SHAPE_ACTION.ADD);
		}
		WBShapePos pos = new WBShapePos();
		pos.sId = "x";
		h.notifyWbMoveShape(b, 0, new ArrayList<>(List.of(pos)), QualerexVideoMeeting.getInstance().getMyUserID());
		assertEquals(3, list("mUndoList").size());
		h.notifyWbMoveShape(b, 0, new ArrayList<>(List.of(pos)), "peer");
		// The peer's move of x drops a and x, leaving only c.
		assertEquals(1, list("mUndoList").size());
		assertEquals("c", list("mUndoList").get(0).getShapeData().sId);

		// a delete on a page the board does not have is skipped
		HashMap<Integer, ArrayList<String>> del = new HashMap<>();
		del.put(1, new ArrayList<>(List.of("c")));
		del.put(0, new ArrayList<>(List.of("c")));
		h.notifyWbDelShape(b, del, "peer");
		// Only the page-0 delete runs. Of a, x and c, two shapes remain, and the undo entry for c
		// goes with the peer's delete.
		assertEquals(2, h.getPageDatas(b).get(0).shapes.size());
		assertFalse(h.getUndoEnableState());
	}
}
