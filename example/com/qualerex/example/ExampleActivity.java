/*
 * Runs a whole SDK session from one Activity, driven by callbacks. onCreate lays out a video view
 * and a board view, initialises the SDK, registers two logging proxies as listeners and logs in.
 * Each callback passes through a proxy into onCallback, which moves a fixed chain along:
 * loginSuccess creates a meeting, createMeetingSuccess enters it, and a successful
 * enterMeetingRslt opens mic and camera, binds the user's default video to the video view and
 * creates a whiteboard. Last, notifyCreateBoard makes that board current and puts the pen tool on
 * the board view.
 */
package com.qualerex.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.qualerex.cloudroomvideosdk.BoardView;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr.QualerexVideoMgrCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.VideoUIView;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An app's use of the SDK: init, log in, create and enter a meeting, open mic and camera in a
 * VideoUIView, show a BoardView and draw on it. Every callback it receives is logged.
 */
public class ExampleActivity extends Activity {
	/**
	 * Gets each SDK result and each callback line; it is public so a host can print it after
	 * running the flow.
	 */
	public final List<String> log = new ArrayList<>();
	/**
	 * Public so a host can give this view's TextureView a surface and read back the shown picture.
	 */
	public VideoUIView mVideoView;
	public BoardView mBoardView;

	/** A listener of the callback interface that logs each call and hands it on to the flow. */
	@SuppressWarnings("unchecked")
	private <T> T logger(Class<T> type) {
		// A dynamic proxy implements a whole listener interface at once: every interface call is
		// logged, forwarded to onCallback by method name, and answered with null.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
			// Object's own methods are answered here and are not logged or forwarded: equals is
			// identity, hashCode is the identity hash, and toString returns "logger".
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "logger";
			}
			// args is null for a method with no parameters, hence "()"; deepToString also prints
			// the contents of nested arrays.
			log.add("callback " + m.getName() + (args == null ? "()" : Arrays.deepToString(args)));
			onCallback(m.getName(), args);
			return null;
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
		mVideoView = new VideoUIView(this);
		layout.addView(mVideoView, 320, 240);
		mBoardView = new BoardView(this);
		layout.addView(mBoardView, 320, 180);

		QualerexVideoSDK sdk = QualerexVideoSDK.getInstance(getApplicationContext());
		log.add("SDK version " + sdk.GetQualerexVideoSDKVer());
		// The application context is used both for getInstance and for init.
		CRVIDEOSDK_ERR_DEF rslt = sdk.init(getApplicationContext(), new SdkInitDat());
		log.add("init " + rslt);
		// If init fails the flow stops here: no listener is registered and no login happens, so
		// the log ends with the init result.
		if (rslt != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
			return;
		}
		// Both listeners are registered before login, so the login callback that starts the chain
		// reaches onCallback.
		QualerexVideoMgr.getInstance().registerCallback(logger(QualerexVideoMgrCallback.class));
		QualerexVideoMeeting.getInstance().registerCallback(logger(QualerexVideoCallback.class));
		QualerexVideoMgr.getInstance().login("demoAppId", "demoSecret", "Demo", "demoUser", "", "example");
	}

	/**
	 * Dispatches on the callback's method name. args holds that callback's arguments in
	 * declaration order, so args[0] is cast to that callback's first parameter type. Callbacks not
	 * listed are only logged.
	 */
	private void onCallback(String name, Object[] args) {
		switch (name) {
			case "loginSuccess":
				QualerexVideoMgr.getInstance().createMeeting("example");
				break;
			case "createMeetingSuccess":
				log.add("meeting id " + ((MeetInfo) args[0]).ID);
				QualerexVideoMeeting.getInstance().enterMeeting(((MeetInfo) args[0]).ID);
				break;
			case "enterMeetingRslt":
				// Enum identity compare: on any error code the meeting is not set up any further,
				// and only the log line remains.
				if (args[0] != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
					break;
				}
				QualerexVideoMeeting meeting = QualerexVideoMeeting.getInstance();
				String me = meeting.getMyUserID();
				meeting.openMic(me);
				meeting.openVideo(me);
				// Pairs this user's id with the id getDefaultVideo returns for that user, so the
				// view follows that video.
				mVideoView.setUsrVideoId(new UsrVideoId(me, meeting.getDefaultVideo(me)));
				// The new board's id is not returned here; it arrives in the notifyCreateBoard
				// callback handled below.
				meeting.createWhiteBoard(1280, 720, 1, PageMode.PageModeFullPage, "");
				break;
			case "notifyCreateBoard":
				String boardID = ((BoardInfo) args[0]).boardID;
				// The id from the callback becomes the meeting's current board and is bound to the
				// view before the pen tool is chosen.
				QualerexVideoMeeting.getInstance().setCurrentBoard(boardID);
				mBoardView.setBoardID(boardID, new BoardViewAttr());
				mBoardView.setBoardViewToolType(WB_SHAPE_TYPE.SHAPE_PEN);
				break;
			default:
				break;
		}
	}
}
