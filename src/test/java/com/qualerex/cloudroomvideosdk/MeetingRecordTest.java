/*
 * Each test enters a meeting under a user id made unique with nanoTime and appends it to the mixer
 * ids, net disk ids and file names it creates. Records, mixers and net disk entries therefore stay
 * apart from other tests even though the meeting singleton is shared. Calls are made on the
 * meeting, then SdkTestEnv.idle runs the queued work before the recorded callbacks are checked.
 * The helper args pulls one argument out of every call with a given name, call reaches non-public
 * methods by name and argument count, and file writes small inputs under the temporary folder.
 */
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting.QualerexVideoCallback;
import com.qualerex.cloudroomvideosdk.model.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Jobs 16, 17, 22, 23: recording, mixers, the net disk, virtual background and video effects. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRecordTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final CallRecorder<QualerexVideoCallback> rec = CallRecorder.of(QualerexVideoCallback.class);
	/**
	 * Differs per test instance, so file names and ids built from it never clash across tests.
	 */
	private final String uid = "rec" + System.nanoTime();
	private QualerexVideoMeeting m;

	@Before
	public void setUp() {
		SdkTestEnv.enterMeeting(uid);
		m = QualerexVideoMeeting.getInstance();
		m.registerCallback(rec.listener);
	}

	@After
	public void tearDown() {
		// Unregisters so callbacks from later tests do not land in this recorder.
		m.unregisterCallback(rec.listener);
	}

	/** Argument k of each call of that name. */
	private List<Object> args(String name, int k) {
		List<Object> r = new ArrayList<>();
		// names and args are filled together, so index i in one matches index i in the other.
		for (int i = 0; i < rec.names.size(); i++) if (rec.names.get(i).equals(name)) r.add(rec.args.get(i)[k]);
		return r;
	}

	private static Object call(Object o, String name, Object... args) throws Exception {
		// Only methods declared on the object's own class are searched; the first one with a
		// matching name and arity wins, and getDeclaredMethods gives no fixed order among
		// overloads.
		for (Method mt : o.getClass().getDeclaredMethods()) {
			if (mt.getName().equals(name) && mt.getParameterCount() == args.length) {
				// Needed so private members can be invoked.
				mt.setAccessible(true);
				return mt.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private File file(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	private List<String> recordNames() {
		return m.getAllRecordFiles().stream().map(f -> f.fileName).collect(Collectors.toList());
	}

	@Test
	public void localRecordingAndRecordFiles() throws Exception {
		// Camera 2 of this user, which shows up in the recording as "camid=<uid>.2".
		ArrayList<RecContentItem> items = new ArrayList<>(List.of(new RecVideoContentItem(uid, (short) 2, new Rect(0, 0, 640, 360))));
		m.setRecordVideos(items);
		RecordCfg cfg = new RecordCfg();
		cfg.filePathName = tmp.getRoot() + "/rec/a.mp4";
		assertTrue(m.startRecording(cfg));
		SdkTestEnv.idle();
		// Local recording reports states as ints, so the expected values go through value().
		assertEquals(List.of(RECORD_STATE.STARTING.value(), RECORD_STATE.RECORDING.value()), args("recordStateChanged", 0));
		File f = new File(cfg.filePathName);
		assertTrue(read(f).contains("camid=" + uid + ".2"));
		// The reported size matches the file's length on disk.
		assertEquals(f.length(), m.recordFileSize());
		// A real three-second sleep; recordDuration then reports 3, so it counts whole seconds.
		SystemClock.sleep(3000);
		assertEquals(3, m.recordDuration());

		m.stopRecording();
		SdkTestEnv.idle();
		assertEquals(RECORD_STATE.NO_RECORD.value(), rec.last("recordStateChanged")[0]);
		// A file started with startRecording is listed under its full path.
		RecordFileShow show = m.getAllRecordFiles().get(recordNames().indexOf(cfg.filePathName));
		assertEquals(f.length(), show.fileSize);
		// Zero means success; the same file is then also listed under the alias b.mp4.
		assertEquals(0, m.addFileToRecordMgr(f.getPath(), "b.mp4"));
		assertTrue(recordNames().contains("b.mp4"));
		m.removeFromFileMgr("b.mp4");
		assertFalse(recordNames().contains("b.mp4"));

		// The two-argument form gives a remote name, which comes back in uploadRecordFileSuccess;
		// the unknown "none.mp4" gets uploadRecordFileErr.
		m.uploadRecordFile(cfg.filePathName, "up/a.mp4");
		m.uploadRecordFile("none.mp4");
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{cfg.filePathName, 100}, rec.last("notifyRecordFileUploadProgress"));
		assertArrayEquals(new Object[]{cfg.filePathName, "up/a.mp4"}, rec.last("uploadRecordFileSuccess"));
		// The RecordFileShow fetched before the upload now reads Uploaded, so the list hands out
		// entries that change in place.
		assertEquals(RECORD_FILE_STATE.RFS_Uploaded, show.state);
		assertArrayEquals(new Object[]{"none.mp4", CRVIDEOSDK_RECORDFILE_NOT_EXIST.value()}, rec.last("uploadRecordFileErr"));

		m.startSvrRecording(cfg, items);
		m.updateSvrRecordContents(items);
		m.stopSvrRecording();
		SdkTestEnv.idle();
		// Server recording reports states as enum values, unlike local recording.
		assertEquals(List.of(RECORD_STATE.STARTING, RECORD_STATE.RECORDING, RECORD_STATE.NO_RECORD), args("svrRecordStateChanged", 0));
		// One svrRecContentsChanged comes from the start and one from the update.
		assertEquals(2, rec.count("svrRecContentsChanged"));
	}

	@Test
	public void mixers() throws Exception {
		String id = "mix" + uid;
		ArrayList<MixerCotent> contents = new ArrayList<>(List.of(MixerCotent.createVideoContent(uid, (short) 1, new Rect(0, 0, 320, 240))));
		assertEquals(CRVIDEOSDK_NOERR, m.createLocMixer(id, new MixerCfg(), contents));
		// Reusing an id that already exists is rejected with a parameter error.
		assertEquals(CRVIDEOSDK_PARAM_ERR, m.createLocMixer(id, new MixerCfg(), contents));
		MixerOutPutCfg out = new MixerOutPutCfg();
		out.fileName = tmp.getRoot() + "/mix.mp4";
		// Adding a file output puts the mixer into the running state and starts writing the file.
		assertEquals(CRVIDEOSDK_NOERR, m.addLocMixerOutput(id, new ArrayList<>(List.of(out))));
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{id, MIXER_STATE.MIXER_RUNNING}, rec.last("locMixerStateChanged"));
		Object[] a = rec.last("locMixerOutputInfo");
		File f = new File(out.fileName);
		assertEquals(out.fileName, a[1]);
		assertEquals(MIXER_OUTPUT_STATE.OUTPUT_WRITING, ((MixerOutputInfo) a[2]).state);
		assertEquals(f.length(), ((MixerOutputInfo) a[2]).fileSize);
		assertTrue(read(f).contains("camid=" + uid + ".1"));
		// Updating the content rewrites the output file, which then names the picture resource.
		m.updateLocMixerContent(id, new ArrayList<>(List.of(MixerCotent.createPicContent("pic.1", new Rect()))));
		assertTrue(read(f).contains("resourceid=pic.1"));
		assertEquals(MIXER_STATE.MIXER_RUNNING, m.getLocMixerState(id));
		// Removing the output closes it; destroying the mixer then reports MIXER_NULL, and
		// getLocMixerState agrees.
		m.rmLocMixerOutput(id, new ArrayList<>(List.of(out.fileName)));
		m.destroyLocMixer(id);
		SdkTestEnv.idle();
		assertEquals(MIXER_OUTPUT_STATE.OUTPUT_CLOSED, ((MixerOutputInfo) rec.last("locMixerOutputInfo")[2]).state);
		assertArrayEquals(new Object[]{id, MIXER_STATE.MIXER_NULL}, rec.last("locMixerStateChanged"));
		assertEquals(MIXER_STATE.MIXER_NULL, m.getLocMixerState(id));

		String cid = m.createCloudMixer("{\"mode\":1}");
		assertEquals(CRVIDEOSDK_NOERR, m.updateCloudMixerContent(cid, "{\"mode\":2}"));
		SdkTestEnv.idle();
		// Arguments are the operator's user id, the mixer id, the state and an empty string.
		assertArrayEquals(new Object[]{uid, cid, MIXER_STATE.MIXER_RUNNING, ""}, rec.last("cloudMixerStateChanged"));
		assertEquals(cid, rec.last("cloudMixerInfoChanged")[0]);
		assertEquals(2, new JSONObject(m.getCloudMixerInfo(cid)).getInt("mode"));
		assertTrue(m.getAllCloudMixerInfo().contains(cid));
		m.destroyCloudMixer(cid);
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{uid, cid, MIXER_STATE.MIXER_NULL, ""}, rec.last("cloudMixerStateChanged"));
		// After destroy, the mixer's info is the empty string.
		assertEquals("", m.getCloudMixerInfo(cid));

		out.fileName = "svr" + uid + ".mp4";
		Map<String, ArrayList<MixerCotent>> cont = new HashMap<>(Map.of("s1", contents));
		// The config, content and output maps are all keyed by the same mixer id, "s1".
		assertEquals(CRVIDEOSDK_NOERR, m.startSvrMixer(Map.of("s1", new MixerCfg()), cont, Map.of("s1", new ArrayList<>(List.of(out)))));
		assertEquals(MIXER_STATE.MIXER_RUNNING, m.getSvrMixerState());
		assertEquals(CRVIDEOSDK_NOERR, m.updateSvrMixerContent(cont));
		m.stopSvrMixer();
		// The JSON-string overload takes the same three maps as text, here for mixer "s2".
		assertEquals(CRVIDEOSDK_NOERR, m.startSvrMixer("{\"s2\":{}}", "{}", "{}"));
		m.stopSvrMixer();
		SdkTestEnv.idle();
		// Each start and each stop produces one state change for its own mixer id.
		assertEquals(List.of("s1", "s1", "s2", "s2"), args("svrMixerStateChanged", 0));
		assertEquals(MIXER_STATE.MIXER_NULL, rec.last("svrMixerStateChanged")[1]);
		assertEquals(1, rec.count("svrMixerCfgChanged"));
		assertEquals(MIXER_OUTPUT_STATE.OUTPUT_WRITING, ((MixerOutputInfo) rec.last("svrMixerOutputInfo")[0]).state);
		assertEquals(MIXER_STATE.MIXER_NULL, m.getSvrMixerState());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void netDisk() throws Exception {
		// The form feed splits the text into two pages, which the page info later reports.
		File src = file("notes.txt", "page1\fpage2");
		String id = "nd" + uid, dir = "/docs" + uid;
		m.uploadNetDiskFile(id, src.getPath());
		// An upload from a missing source never appears in the file list.
		m.uploadNetDiskFile(id + "x", tmp.getRoot() + "/missing.txt");
		m.getNetDiskFileList();
		m.getNetDiskSummary();
		SdkTestEnv.idle();
		// The third argument is true for an upload and false for a download.
		assertArrayEquals(new Object[]{id, 100, true}, rec.last("notifyNetDiskTransforProgress"));
		List<FileInfo> list = (List<FileInfo>) rec.last("getNetDiskFileListRslt")[0];
		List<String> ids = list.stream().map(fi -> fi.name).collect(Collectors.toList());
		FileInfo fi = list.get(ids.indexOf(id));
		assertEquals("notes.txt", fi.orgFileName);
		assertEquals(src.length(), fi.size);
		assertFalse(ids.contains(id + "x"));
		// The summary's used size equals the sum of the listed file sizes.
		assertEquals(list.stream().mapToLong(x -> x.size).sum(), ((DiskSummary) rec.last("getNetDiskSummaryRslt")[0]).usedSize);

		File out = new File(tmp.getRoot(), "out.txt");
		m.downloadNetDiskFile(id, out.getPath());
		m.deleteNetDiskFile(id);
		// Deleting twice: the first call succeeds and the second fails.
		m.deleteNetDiskFile(id);
		SdkTestEnv.idle();
		assertArrayEquals(new Object[]{id, 100, false}, rec.last("notifyNetDiskTransforProgress"));
		assertEquals("page1\fpage2", read(out));
		assertEquals(List.of(true, false), args("notifyNetDiskFileDeleteRslt", 1));

		// Results are checked by order: listing dir shows the sub-directory "a", listing dir/a
		// shows the file, and the final listing, made after the delete, reports not-found.
		m.uploadDocFileToNetDisk(src.getPath(), dir + "/a");
		m.listNetDiskDocFile(dir);
		m.listNetDiskDocFile(dir + "/a");
		m.getNetDiskDocFilePageInfo(dir + "/a/notes.txt");
		m.downloadNetDiskDocFile(dir + "/a/notes.txt", tmp.newFolder("d").getPath());
		m.deleteNetDiskDocFile(dir + "/a/notes.txt");
		m.listNetDiskDocFile(dir);
		m.getNetDiskDocFilePageInfo(dir + "/a/notes.txt");
		SdkTestEnv.idle();
		assertEquals(3, rec.count("listNetDiskDocFileRslt"));
		int i = rec.names.indexOf("listNetDiskDocFileRslt");
		assertEquals(List.of("a"), ((NetDiskDocDir) rec.args.get(i)[2]).subDirs);
		assertEquals("notes.txt", ((NetDiskDocDir) rec.args.get(i + 1)[2]).files.get(0).orgFileName);
		assertEquals(CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS, rec.last("listNetDiskDocFileRslt")[1]);
		// The first page-info result, taken before the delete, has two pages; the last, taken
		// after, is not-found.
		NetDiskDocFilePageInfo pi = (NetDiskDocFilePageInfo) rec.first("getNetDiskDocFilePageInfoRslt")[2];
		assertEquals(2, pi.pageCount);
		assertEquals(2, pi.pageFiles.size());
		assertEquals(CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS, rec.last("getNetDiskDocFilePageInfoRslt")[1]);
		// The doc file downloads into the folder d under its original name.
		assertEquals("page1\fpage2", read(new File(tmp.getRoot(), "d/notes.txt")));
		assertArrayEquals(new Object[]{dir + "/a/notes.txt", 100}, rec.last("notifyNetDiskDocFileTrsfProgress"));
		assertArrayEquals(new Object[]{dir + "/a/notes.txt", CRVIDEOSDK_NOERR}, rec.last("deleteNetDiskDocFileRslt"));
	}

	@Test
	public void virtualBackgroundAndVideoEffects() throws Exception {
		assertTrue(m.bSupportVirtualBackground(VIRTUALBK_TYPE.VBKT_HUMANSEG));
		assertFalse(m.bSupportVirtualBackground(VIRTUALBK_TYPE.VBKT_NULL));
		VirtualBkCfg vb = new VirtualBkCfg();
		vb.type = VIRTUALBK_TYPE.VBKT_COLORKEY;
		// A colour-key background with no colour key set is a parameter error.
		assertEquals(CRVIDEOSDK_PARAM_ERR, m.setVirtualBackground(vb));
		vb.colorKey = "#00FF00";
		vb.bkImgFile = tmp.getRoot() + "/none.png";
		// With the colour key set, a missing image file gives FILE_NOT_EXIST.
		assertEquals(CRVIDEOSDK_FILE_NOT_EXIST, m.setVirtualBackground(vb));
		vb.bkImgFile = file("bk.png", "x").getPath();
		assertEquals(CRVIDEOSDK_NOERR, m.setVirtualBackground(vb));
		assertEquals(vb.bkImgFile, m.getVirtualBackground().bkImgFile);
		assertEquals(VIRTUALBK_TYPE.VBKT_COLORKEY, m.getVirtualBackground().type);

		VideoEffects e = new VideoEffects();
		e.degree = 90;
		e.denoise = true;
		m.setVideoEffects(e);
		assertEquals(90, m.getVideoEffects().degree);
		assertTrue(m.getVideoEffects().denoise);
		m.setVideoBlur(true);
		assertTrue(m.getVideoBlur());
		m.setVideoBlur(false);
		assertFalse(m.getVideoBlur());
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// A non-null dress frame starts dressing, and null stops it.
		m.setVideoDressFrame(bmp);
		assertTrue(m.hasStartDress());
		m.setVideoDressFrame(null);
		assertFalse(m.hasStartDress());
		assertTrue(m.setPicResource("image#frame", bmp));
	}

	@Test
	public void recordingErrorsAndCancel() throws Exception {
		File f = file("x.mp4", "data");
		RecordCfg bad = new RecordCfg();
		// The path lies under a regular file, so it cannot be created; the start fails and
		// recordErr reports FILE_ERR.
		bad.filePathName = f + "/cannot.mp4";
		assertFalse(m.startRecording(bad));
		RecordCfg cfg = new RecordCfg();
		cfg.filePathName = tmp.getRoot() + "/c.mp4";
		assertTrue(m.startRecording(cfg));
		// Starting again while already recording fails with RECORDSTARTED.
		assertFalse(m.startRecording(cfg));
		m.stopRecording();
		SdkTestEnv.idle();
		assertEquals(List.of(CRVIDEOSDK_FILE_ERR, CRVIDEOSDK_RECORDSTARTED), args("recordErr", 0));

		// A missing file is refused, and an empty display name lists the file under its path.
		// Adding the same path again is refused, which is why the file is later removed by its
		// path.
		assertEquals(CRVIDEOSDK_RECORDFILE_NOT_EXIST.value(), m.addFileToRecordMgr(tmp.getRoot() + "/none.mp4", ""));
		assertEquals(0, m.addFileToRecordMgr(f.getPath(), ""));
		assertEquals(CRVIDEOSDK_FILE_ALREADY_EXIST.value(), m.addFileToRecordMgr(f.getPath(), null));
		m.uploadRecordFile(f.getPath());
		// The first cancel returns the file to NoUpload with no success callback; the second finds
		// nothing to cancel and reports a state error.
		m.cancelUploadRecordFile(f.getPath());
		m.cancelUploadRecordFile(f.getPath());
		SdkTestEnv.idle();
		assertNull(rec.last("uploadRecordFileSuccess"));
		assertArrayEquals(new Object[]{f.getPath(), RECORD_FILE_STATE.RFS_NoUpload}, rec.last("notifyRecordFileStateChanged"));
		assertEquals(List.of(CRVIDEOSDK_RECORDFILE_STATE_ERR.value()), args("cancelUploadRecordFileErr", 0));
		m.removeFromFileMgr(f.getPath());

		// The second start while server recording runs carries RECORDSTARTED in the error-code
		// argument; every other state change carries NOERR.
		m.startSvrRecording(cfg, new ArrayList<>());
		m.startSvrRecording(cfg, new ArrayList<>());
		m.stopSvrRecording();
		SdkTestEnv.idle();
		assertEquals(List.of(CRVIDEOSDK_NOERR, CRVIDEOSDK_NOERR, CRVIDEOSDK_RECORDSTARTED, CRVIDEOSDK_NOERR), args("svrRecordStateChanged", 1));
	}

	@Test
	public void recordAndMixerCfgDefaultsAndGop() throws Exception {
		RecordCfg rc = new RecordCfg();
		assertEquals(Arrays.asList(12, 600000, 28, 1280, 720, 7), Arrays.asList(rc.fps, rc.maxBPS, rc.defaultQP, rc.dstResolution.width, rc.dstResolution.height, rc.recDataType));
		// 180 is 12 fps × 15, and setGop does not change it on a RecordCfg.
		assertEquals(180, call(rc, "MixerCfg_getGop"));
		call(rc, "MixerCfg_setGop", 5);
		assertEquals(180, call(rc, "MixerCfg_getGop"));
		assertEquals(MIXER_OUTPUT_TYPE.MIXOT_FILE.value(), call(rc, "OutPutCfg_getType"));
		// Encrypt type 2 turns on bEncrypt.
		call(rc, "OutPutCfg_setEncryptType", 2);
		assertTrue(rc.bEncrypt);

		MixerCfg mc = new MixerCfg();
		// The default gop of 225 is 15 fps × 15.
		assertEquals(Arrays.asList(15, 864, 480, 500000, 26, 225), Arrays.asList(mc.frameRate, mc.dstResolution.width, mc.dstResolution.height, mc.bitRate, mc.defaultQP, mc.gop));
		mc.frameRate = 20;
		mc.gop = 0;
		// A gop of 0 is worked out on read as frameRate × 15 = 20 × 15 = 300, and stored back in
		// the field.
		assertEquals(300, call(mc, "MixerCfg_getGop"));
		assertEquals(300, mc.gop);
		// A non-zero gop set this way is kept.
		call(mc, "MixerCfg_setGop", 40);
		assertEquals(40, call(mc, "MixerCfg_getGop"));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void mixerContentsAndTypeRoundTrip() throws Exception {
		Rect r = new Rect(0, 0, 8, 8);
		MixerCotent text = MixerCotent.createTextContent("hi", new Point(10, 20), 0xFF00FF00, 0x80000000, 18, 4);
		// Placing text at a point gives a 1x1 rect there: (10, 20) becomes (10, 20, 11, 21).
		assertEquals(new Rect(10, 20, 11, 21), text.rect);
		// Colours are stored as "#AARRGGBB" strings and sizes as decimal strings.
		assertEquals(Map.of("text", "hi", "color", "#FF00FF00", "background", "#80000000", "font-size", "18", "text-margin", "4"), ReflectionHelpers.getField(text, "data"));
		// Video content is named "user.camera", here "u1.2".
		assertEquals(Map.of("camid", "u1.2"), ReflectionHelpers.getField(MixerCotent.createVideoContent("u1", (short) 2, r), "data"));
		assertEquals(Map.of("camid", "u1.3"), ReflectionHelpers.getField(new RecVideoContentItem("u1", (short) 3, r), "data"));
		assertEquals(Map.of("resourceid", "TIMESTAMP"), ReflectionHelpers.getField(MixerCotent.createTimeStampContent(r), "data"));
		assertTrue(text.bKeepAspectRatio);

		// Every creator's type survives a round trip through its int form.
		for (MixerCotent c : List.of(text, MixerCotent.createTextContent("<b>h</b>", r), MixerCotent.createVideoContent("u", (short) 0, r),
				MixerCotent.createScreenContent(r), MixerCotent.createRemoteScreenContent(r), MixerCotent.createMediaContent(r))) {
			MixerCotent back = new MixerCotent(MIXER_VCONTENT_TYPE.MIXVTP_PIC, r);
			call(back, "setTypeInt", call(c, "getTypeInt"));
			assertEquals(c.type, back.type);
		}
		MixerCotent back = MixerCotent.createPicContent("p", r);
		// An unknown type int such as 99 falls back to MIXVTP_VIDEO.
		call(back, "setTypeInt", 99);
		assertEquals(MIXER_VCONTENT_TYPE.MIXVTP_VIDEO, back.type);
	}

	@Test
	public void recordFilesOrderByStartTime() throws Exception {
		long t = 1_700_000_000_000L;
		for (String n : List.of("late", "early", "mid")) {
			File f = file(n + ".mp4", n);
			// Files are dated one day apart (late +2, mid +1, early +0) and added out of order, so
			// the sort has to reorder them.
			assertTrue(f.setLastModified(t + (n.equals("late") ? 2 : n.equals("mid") ? 1 : 0) * 86_400_000L));
			m.addFileToRecordMgr(f.getPath(), n + uid);
		}
		List<RecordFileShow> files = m.getAllRecordFiles();
		// Keeps only this test's files, whose names end in the uid.
		files.removeIf(f -> !f.fileName.endsWith(uid));
		files.sort(RecordFileShow.OPERATER);
		assertEquals(List.of("early" + uid, "mid" + uid, "late" + uid), files.stream().map(f -> f.fileName).collect(Collectors.toList()));
		assertEquals(files.get(0), "early" + uid);
		// Removes them so later tests and runs do not see them.
		for (RecordFileShow f : files) m.removeFromFileMgr(f.fileName);
	}

	@Test
	public void picResourceAndDressFrameConversions() throws Exception {
		// The shadow stores what it received as "WxH CONFIG" text, for pictures by name and for
		// the dress frame.
		ShadowQualerexVideoMeeting s = Shadow.extract(m);
		assertFalse(m.setPicResource("a", (Bitmap) null));
		assertFalse(m.setPicResource("a", (View) null));
		View v = new View(RuntimeEnvironment.getApplication());
		// A view that has never been laid out has zero size and is refused.
		assertFalse(m.setPicResource("a", v));

		Bitmap rgb = Bitmap.createBitmap(4, 2, Bitmap.Config.RGB_565);
		// An RGB_565 bitmap reaches the shadow as an ARGB_8888 copy of the same size; the caller's
		// bitmap is neither recycled nor converted.
		assertTrue(m.setPicResource("virtual#background", rgb));
		assertEquals("4x2 ARGB_8888", s.pics.get("virtual#background"));
		m.setVideoDressFrame(rgb);
		assertEquals("4x2 ARGB_8888", s.dress);
		assertFalse(rgb.isRecycled());
		assertEquals(Bitmap.Config.RGB_565, rgb.getConfig());

		// A 2560x1440 view is scaled down keeping 16:9: to 1280x720 by default, and to 960x540
		// when limited to 960x960.
		v.layout(0, 0, 2560, 1440);
		assertTrue(m.setPicResource("big", v));
		assertTrue(m.setPicResource("max", v, new Size(960, 960)));
		// The view capture is posted to the meeting handler's looper, so that looper must run
		// before the shadow is checked.
		shadowOf(((Handler) ReflectionHelpers.getField(m, "mMeetingHandler")).getLooper()).idle();
		assertEquals("1280x720 ARGB_8888", s.pics.get("big"));
		assertEquals("960x540 ARGB_8888", s.pics.get("max"));
	}
}
