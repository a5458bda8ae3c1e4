package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.SdkTestEnv.idle;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/** Jobs 18 and 19: boards shown in a BoardView, drawn on by touch. */
@RunWith(RobolectricTestRunner.class)
public class WhiteboardTest {
	final QualerexVideoMeeting m = QualerexVideoMeeting.getInstance();
	final ShadowQualerexVideoMeeting engine = Shadow.extract(m);
	final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);
	BoardView bv;
	RecyclerView rv;

	/** Touch event with one pointer per (x, y) pair. */
	static MotionEvent ev(int action, float... xy) {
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
		SdkTestEnv.enterMeeting(user);
		m.registerCallback(rec.listener);
		m.createWhiteBoard(1280, 720, pages, PageMode.PageModeMutilPage, "");
		idle();
		String id = ((BoardInfo) rec.last("notifyCreateBoard")[0]).boardID;
		m.setCurrentBoard(id);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		bv = new BoardView(a);
		a.setContentView(bv);
		bv.setBoardID(id, attr);
		idle();
		rv = (RecyclerView) ((ViewGroup) bv.getChildAt(0)).getChildAt(0);
		return id;
	}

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

		// 320x470 window: the 1280x720 board is letterboxed to 320x180
		assertEquals(3, rv.getAdapter().getItemCount());
		WBPageUIView page = (WBPageUIView) rv.getChildAt(0);
		assertEquals(320, page.getDocMarkView().getWidth());
		assertEquals(180, page.getDocMarkView().getHeight());
		bv.setBoardViewCurPage(2);
		idle();
		assertEquals(2, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
		bv.setBoardViewCurPage(0);
		idle();

		// in the move tool a first one-finger drag leaves the scale as it is (1: nothing to pan)
		bv.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_MOVE);
		drag(100, 200);
		assertEquals(1f, bv.getViewScale(), 0);
		assertEquals(1f, engine.board(id).info.scale, 0);
		// at 2x a drag pans by 100 px (of at most 160) and sends the position
		assertTrue(bv.setViewScaleRange(0.5f, 3f));
		bv.setViewScale(2f, true);
		drag(100, 200);
		assertEquals(2f, bv.getViewScale(), 0);
		assertEquals(100f, rv.getTranslationX(), 0);
		assertEquals(60f / 640, engine.board(id).info.xPos, 1e-6);
		// a pinch to twice the spacing is held at the range's 3x, which reaches the engine
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 110, 235));
		bv.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 235, 210, 235));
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
		m.exitMeeting();
		SdkTestEnv.login("peer-" + me);
		m.enterMeeting(engine.meetingBoards.keySet().stream().filter(k -> engine.meetingBoards.get(k).containsKey(id)).findFirst().get());
		idle();
		assertTrue(((java.util.List<?>) rec.last("notifyInitBoardList")[0]).contains(id));
		assertEquals(3, m.getBoardInfo(id).pageCount);
		assertEquals("line1", WBMgrHelper.getInstance().getPageDatas(id).get(1).shapes.get(0).sId);

		m.closeBoard(id);
		idle();
		assertArrayEquals(new Object[]{id, "peer-" + me}, rec.last("notifyCloseBoard"));
		assertNull(m.getBoardInfo(id));
		m.unregisterCallback(rec.listener);
	}
}
