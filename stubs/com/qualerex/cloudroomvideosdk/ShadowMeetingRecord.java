// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// the part of the shadow of QualerexVideoMeeting for recording, mixers, the net disk and video effects.
// No encoder runs: a record or mixer output file holds one text line for its settings and one per content
// it was given. The servers' storage (uploaded record files, server mixer outputs, the net disk) is the
// folder "svr/" under the SDK data path.
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF.*;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MIXER_OUTPUT_STATE;
import com.qualerex.cloudroomvideosdk.model.MIXER_OUTPUT_TYPE;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.MixerCotent;
import com.qualerex.cloudroomvideosdk.model.MixerOutPutCfg;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.VIRTUALBK_TYPE;
import com.qualerex.cloudroomvideosdk.model.VideoEffects;
import com.qualerex.cloudroomvideosdk.model.VirtualBkCfg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(QualerexVideoMeeting.class)
public class ShadowMeetingRecord extends ShadowMeetingShare {
	/** The capacity of the net disk, in bytes. */
	static final long DISK_SIZE = 1L << 30;

	final List<RecContentItem> recContents = new ArrayList<>();
	/** The local recording's settings, null when not recording. */
	RecordCfg recCfg;
	long recStart;
	String recStartTime;
	/** Record file name -> its entry and its local file. */
	final Map<String, RecordFileShow> recFiles = new LinkedHashMap<>();
	final Map<String, File> recFileOf = new HashMap<>();
	RECORD_STATE svrRecState = RECORD_STATE.NO_RECORD;

	/** A mixer's settings and contents, as text lines; output name -> its file (null for a live output). */
	private static final class Mixer {
		String head, body;
		final Map<String, File> outs = new LinkedHashMap<>();

		Mixer(String head, String body) {
			this.head = head;
			this.body = body;
		}

		String text() {
			return head + body;
		}

		/** New contents, rewritten into each output file. */
		void setBody(String body) {
			this.body = body;
			for (File f : outs.values()) if (f != null) write(f.getPath(), text());
		}
	}

	final Map<String, Mixer> locMixers = new HashMap<>();
	final Map<String, JSONObject> cloudMixers = new LinkedHashMap<>();
	int cloudMixerNo;
	/** The server mixer: mixer id -> its description, empty when stopped. */
	final Map<String, Mixer> svrMixers = new LinkedHashMap<>();

	/** Net disk file id -> its entry; document path ("/dir/name") -> its entry. */
	final Map<String, FileInfo> disk = new LinkedHashMap<>();
	final Map<String, FileInfo> docs = new LinkedHashMap<>();

	VirtualBkCfg vbk = new VirtualBkCfg();
	VideoEffects effects = new VideoEffects();
	boolean blur;
	/** The dress frame and the pictures set, as "WxH config" of the bitmap the engine got. */
	String dress;
	final Map<String, String> pics = new HashMap<>();

	/** A line with the class and the fields of o, as the engine reads them. */
	private static String text(Object o) {
		StringBuilder sb = new StringBuilder(o.getClass().getSimpleName());
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				f.setAccessible(true);
				try {
					sb.append(' ').append(f.getName()).append('=').append(f.get(o));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return sb.append('\n').toString();
	}

	private static String lines(List<?> contents) {
		StringBuilder sb = new StringBuilder();
		if (contents != null) for (Object c : contents) sb.append(text(c));
		return sb.toString();
	}

	static boolean write(String path, String text) {
		try {
			File f = new File(path).getAbsoluteFile();
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	static boolean copy(File from, File to) {
		try {
			to.getAbsoluteFile().getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	private static File svrFile(String name) {
		return new File(ShadowQualerexVideoSDK.dataPath(), "svr/" + name);
	}

	private static String now(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	/* ---------- local recording and record files ---------- */

	@Implementation
	protected void setRecordVideos(ArrayList<RecContentItem> listContent) {
		recContents.clear();
		if (listContent != null) recContents.addAll(listContent);
		if (recCfg != null) write(recCfg.filePathName, text(recCfg) + lines(recContents));
	}

	@Implementation
	protected boolean startRecording(RecordCfg cfg) {
		CRVIDEOSDK_ERR_DEF err = recCfg != null ? CRVIDEOSDK_RECORDSTARTED
				: cfg == null || !write(cfg.filePathName, text(cfg) + lines(recContents)) ? CRVIDEOSDK_FILE_ERR : null;
		if (err != null) {
			post(() -> cb.recordErr(err));
			return false;
		}
		recCfg = cfg;
		recStart = SystemClock.elapsedRealtime();
		recStartTime = now(System.currentTimeMillis());
		post(() -> {
			cb.recordStateChanged(RECORD_STATE.STARTING.value());
			cb.recordStateChanged(RECORD_STATE.RECORDING.value());
		});
		return true;
	}

	@Implementation
	protected int recordFileSize() {
		return recCfg == null ? 0 : (int) new File(recCfg.filePathName).length();
	}

	@Implementation
	protected int recordDuration() {
		// Under Robolectric, SystemClock.elapsedRealtime moves only when the test advances the
		// clock. The duration therefore stays 0 until the test idles the looper forward, unlike on
		// a device, where it counts up by itself. The result is whole seconds: 2500 ms elapsed
		// gives 2.
		return recCfg == null ? 0 : (int) ((SystemClock.elapsedRealtime() - recStart) / 1000);
	}

	@Implementation
	protected void stopRecording() {
		if (recCfg == null) return;
		addRecordFile(recCfg.filePathName, new File(recCfg.filePathName), recStartTime);
		recCfg = null;
		post(() -> cb.recordStateChanged(RECORD_STATE.NO_RECORD.value()));
	}

	private void addRecordFile(String name, File file, String startTime) {
		RecordFileShow f = new RecordFileShow();
		f.fileName = name;
		f.fileSize = (int) file.length();
		f.startTime = startTime;
		recFiles.put(name, f);
		recFileOf.put(name, file);
	}

	/** A record file plays as media does. */
	@Implementation
	protected void playbackRecordFile(String strFileName) {
		startPlayMedia(strFileName, true, false);
	}

	@Implementation
	protected void getAllRecordFiles(ArrayList<RecordFileShow> fileList) {
		fileList.addAll(recFiles.values());
	}

	@Implementation
	protected int addFileToRecordMgr(String strFileName, String strNewName) {
		File file = new File(strFileName);
		String name = strNewName == null || strNewName.isEmpty() ? strFileName : strNewName;
		if (!file.isFile()) return CRVIDEOSDK_RECORDFILE_NOT_EXIST.value();
		if (recFiles.containsKey(name)) return CRVIDEOSDK_FILE_ALREADY_EXIST.value();
		addRecordFile(name, file, now(file.lastModified()));
		return CRVIDEOSDK_NOERR.value();
	}

	@Implementation
	protected void removeFromFileMgr(String strFileName) {
		recFiles.remove(strFileName);
		recFileOf.remove(strFileName);
	}

	/** The copy to the server's storage runs later on the main looper; a cancel before then stops it. */
	@Implementation
	protected void uploadRecordFile(String fileName, String svrPath) {
		RecordFileShow f = recFiles.get(fileName);
		if (f == null) {
			post(() -> cb.uploadRecordFileErr(fileName, CRVIDEOSDK_RECORDFILE_NOT_EXIST.value()));
			return;
		}
		String fileID = svrPath == null || svrPath.isEmpty() ? recFileOf.get(fileName).getName() : svrPath;
		f.state = RECORD_FILE_STATE.RFS_Uploading;
		f.uploadPercent = 0;
		post(() -> {
			if (f.state != RECORD_FILE_STATE.RFS_Uploading) return;
			cb.notifyRecordFileStateChanged(fileName, f.state);
			boolean ok = copy(recFileOf.get(fileName), svrFile(fileID));
			f.state = ok ? RECORD_FILE_STATE.RFS_Uploaded : RECORD_FILE_STATE.RFS_UploadFail;
			if (ok) {
				f.uploadPercent = 100;
				cb.notifyRecordFileUploadProgress(fileName, 100);
				cb.uploadRecordFileSuccess(fileName, fileID);
			} else {
				cb.uploadRecordFileErr(fileName, CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED.value());
			}
			cb.notifyRecordFileStateChanged(fileName, f.state);
		});
	}

	@Implementation
	protected void cancelUploadRecordFile(String fileName) {
		RecordFileShow f = recFiles.get(fileName);
		if (f == null || f.state != RECORD_FILE_STATE.RFS_Uploading) {
			CRVIDEOSDK_ERR_DEF err = f == null ? CRVIDEOSDK_RECORDFILE_NOT_EXIST : CRVIDEOSDK_RECORDFILE_STATE_ERR;
			post(() -> cb.cancelUploadRecordFileErr(err.value()));
			return;
		}
		f.state = RECORD_FILE_STATE.RFS_NoUpload;
		post(() -> cb.notifyRecordFileStateChanged(fileName, RECORD_FILE_STATE.RFS_NoUpload));
	}

	@Implementation
	protected void startSvrRecording(RecordCfg recordCfg, ArrayList<RecContentItem> listContent) {
		if (svrRecState == RECORD_STATE.RECORDING) {
			post(() -> cb.svrRecordStateChanged(RECORD_STATE.RECORDING, CRVIDEOSDK_RECORDSTARTED));
			return;
		}
		svrRecState = RECORD_STATE.RECORDING;
		post(() -> {
			cb.svrRecordStateChanged(RECORD_STATE.STARTING, CRVIDEOSDK_NOERR);
			cb.svrRecordStateChanged(RECORD_STATE.RECORDING, CRVIDEOSDK_NOERR);
			cb.svrRecContentsChanged();
		});
	}

	@Implementation
	protected void updateSvrRecordContents(ArrayList<RecContentItem> listContent) {
		if (svrRecState != RECORD_STATE.RECORDING) return;
		post(() -> cb.svrRecContentsChanged());
	}

	@Implementation
	protected void stopSvrRecording() {
		if (svrRecState == RECORD_STATE.NO_RECORD) return;
		svrRecState = RECORD_STATE.NO_RECORD;
		post(() -> cb.svrRecordStateChanged(RECORD_STATE.NO_RECORD, CRVIDEOSDK_NOERR));
	}

	@Implementation
	protected RECORD_STATE getSvrRecordState() {
		return svrRecState;
	}

	/* ---------- local mixers ---------- */

	@Implementation
	protected CRVIDEOSDK_ERR_DEF createLocMixer(String mixerID, MixerCfg mixerCfg, ArrayList<MixerCotent> listMixerCotent) {
		if (mixerID == null || mixerID.isEmpty() || mixerCfg == null || locMixers.containsKey(mixerID)) {
			return CRVIDEOSDK_PARAM_ERR;
		}
		locMixers.put(mixerID, new Mixer(text(mixerCfg), lines(listMixerCotent)));
		post(() -> cb.locMixerStateChanged(mixerID, MIXER_STATE.MIXER_RUNNING));
		return CRVIDEOSDK_NOERR;
	}

	/** A new content is written into each file output at once. */
	@Implementation
	protected CRVIDEOSDK_ERR_DEF updateLocMixerContent(String mixerID, ArrayList<MixerCotent> listMixerCotent) {
		Mixer m = locMixers.get(mixerID);
		if (m == null) return CRVIDEOSDK_PARAM_ERR;
		m.setBody(lines(listMixerCotent));
		return CRVIDEOSDK_NOERR;
	}

	/** Writes each file output (a live output is a stream to the server, null here) and tells its info. */
	private static MixerOutputInfo open(Mixer m, MixerOutPutCfg o, String path) {
		MixerOutputInfo info = new MixerOutputInfo();
		boolean file = o.type != MIXER_OUTPUT_TYPE.MIXOT_LIVE;
		if (file && !write(path, m.text())) {
			info.state = MIXER_OUTPUT_STATE.OUTPUT_ERR;
			info.errCode = CRVIDEOSDK_FILE_WRITE_ERR;
			return info;
		}
		m.outs.put(file ? o.fileName : o.liveUrl, file ? new File(path) : null);
		info.state = MIXER_OUTPUT_STATE.OUTPUT_WRITING;
		info.fileSize = file ? new File(path).length() : 0;
		return info;
	}

	private static MixerOutputInfo close(File f) {
		MixerOutputInfo info = new MixerOutputInfo();
		info.state = MIXER_OUTPUT_STATE.OUTPUT_CLOSED;
		info.fileSize = f == null ? 0 : f.length();
		return info;
	}

	@Implementation
	protected CRVIDEOSDK_ERR_DEF addLocMixerOutput(String mixerID, ArrayList<MixerOutPutCfg> listMixerOptCfg) {
		Mixer m = locMixers.get(mixerID);
		if (m == null || listMixerOptCfg == null) return CRVIDEOSDK_PARAM_ERR;
		for (MixerOutPutCfg o : listMixerOptCfg) {
			MixerOutputInfo info = open(m, o, o.fileName);
			String name = o.type == MIXER_OUTPUT_TYPE.MIXOT_LIVE ? o.liveUrl : o.fileName;
			post(() -> cb.locMixerOutputInfo(mixerID, name, info));
		}
		return CRVIDEOSDK_NOERR;
	}

	@Implementation
	protected void rmLocMixerOutput(String mixerID, ArrayList<String> listOutPutID) {
		Mixer m = locMixers.get(mixerID);
		if (m == null || listOutPutID == null) return;
		for (String name : listOutPutID) {
			if (!m.outs.containsKey(name)) continue;
			MixerOutputInfo info = close(m.outs.remove(name));
			post(() -> cb.locMixerOutputInfo(mixerID, name, info));
		}
	}

	@Implementation
	protected MIXER_STATE getLocMixerState(String mixerID) {
		return locMixers.containsKey(mixerID) ? MIXER_STATE.MIXER_RUNNING : MIXER_STATE.MIXER_NULL;
	}

	@Implementation
	protected void destroyLocMixer(String mixerID) {
		Mixer m = locMixers.get(mixerID);
		if (m == null) return;
		rmLocMixerOutput(mixerID, new ArrayList<>(m.outs.keySet()));
		locMixers.remove(mixerID);
		post(() -> cb.locMixerStateChanged(mixerID, MIXER_STATE.MIXER_NULL));
	}

	/* ---------- cloud mixers: each one's info is the JSON it was created with, updated by what is set ---------- */

	private static JSONObject json(String s) {
		try {
			return new JSONObject(s == null || s.isEmpty() ? "{}" : s);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The JSON may name the mixer ("mixerID"); otherwise the server makes an id. */
	@Implementation
	protected String createCloudMixer(String createMixerID) {
		JSONObject cfg = json(createMixerID);
		String id = cfg == null ? "" : cfg.optString("mixerID", "");
		if (cfg == null || cloudMixers.containsKey(id)) {
			String uid = me();
			post(() -> cb.createCloudMixerFailed(uid, CRVIDEOSDK_PARAM_ERR));
			return "";
		}
		String mixerID = id.isEmpty() ? "cloudMixer" + ++cloudMixerNo : id;
		try {
			cfg.put("mixerID", mixerID).put("owner", me()).put("state", MIXER_STATE.MIXER_RUNNING.value());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		cloudMixers.put(mixerID, cfg);
		String uid = me();
		post(() -> cb.cloudMixerStateChanged(uid, mixerID, MIXER_STATE.MIXER_RUNNING, ""));
		return mixerID;
	}

	@Implementation
	protected CRVIDEOSDK_ERR_DEF updateCloudMixerContent(String mixerID, String cloudMixerSetting) {
		JSONObject info = cloudMixers.get(mixerID), set = json(cloudMixerSetting);
		if (info == null || set == null) return CRVIDEOSDK_PARAM_ERR;
		try {
			for (Iterator<String> it = set.keys(); it.hasNext(); ) {
				String k = it.next();
				if (!k.equals("mixerID") && !k.equals("owner")) info.put(k, set.get(k));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		post(() -> cb.cloudMixerInfoChanged(mixerID));
		return CRVIDEOSDK_NOERR;
	}

	@Implementation
	protected void destroyCloudMixer(String mixerID) {
		List<String> ids = new ArrayList<>(mixerID == null || mixerID.isEmpty() ? cloudMixers.keySet() : List.of(mixerID));
		String uid = me();
		for (String id : ids) {
			if (cloudMixers.remove(id) != null) post(() -> cb.cloudMixerStateChanged(uid, id, MIXER_STATE.MIXER_NULL, ""));
		}
	}

	@Implementation
	protected String getCloudMixerInfo(String mixerID) {
		JSONObject info = cloudMixers.get(mixerID);
		return info == null ? "" : info.toString();
	}

	@Implementation
	protected String getAllCloudMixerInfo() {
		return new JSONArray(cloudMixers.values()).toString();
	}

	/* ---------- the server mixer: its outputs are written to the server's storage ---------- */

	private CRVIDEOSDK_ERR_DEF startSvr(Map<String, Mixer> mixers, Map<String, ? extends List<MixerOutPutCfg>> outs) {
		if (!svrMixers.isEmpty()) return CRVIDEOSDK_RECORDSTARTED;
		if (mixers.isEmpty()) return CRVIDEOSDK_PARAM_ERR;
		for (Map.Entry<String, Mixer> e : mixers.entrySet()) {
			Mixer m = e.getValue();
			svrMixers.put(e.getKey(), m);
			post(() -> cb.svrMixerStateChanged(e.getKey(), MIXER_STATE.MIXER_RUNNING, CRVIDEOSDK_NOERR));
			List<MixerOutPutCfg> list = outs == null ? null : outs.get(e.getKey());
			if (list == null) continue;
			for (MixerOutPutCfg o : list) {
				MixerOutputInfo info = open(m, o, svrFile(o.fileName).getPath());
				post(() -> cb.svrMixerOutputInfo(info));
			}
		}
		return CRVIDEOSDK_NOERR;
	}

	/** Sets the contents of the server mixers named; a name that is not running is passed over. */
	private CRVIDEOSDK_ERR_DEF updateSvr(Map<String, String> bodies) {
		if (svrMixers.isEmpty()) return CRVIDEOSDK_PARAM_ERR;
		for (Map.Entry<String, String> e : bodies.entrySet()) {
			Mixer m = svrMixers.get(e.getKey());
			if (m == null) continue;
			m.setBody(e.getValue());
		}
		post(() -> cb.svrMixerCfgChanged());
		return CRVIDEOSDK_NOERR;
	}

	@Implementation
	protected CRVIDEOSDK_ERR_DEF startSvrMixerObj(Map<String, MixerCfg> mapMixerCfg, Map<String, ArrayList<MixerCotent>> mapMixerCotent, Map<String, ArrayList<MixerOutPutCfg>> mapMixerOptCfg) {
		Map<String, Mixer> mixers = new LinkedHashMap<>();
		if (mapMixerCfg != null) {
			for (Map.Entry<String, MixerCfg> e : mapMixerCfg.entrySet()) {
				mixers.put(e.getKey(), new Mixer(text(e.getValue()), lines(mapMixerCotent == null ? null : mapMixerCotent.get(e.getKey()))));
			}
		}
		return startSvr(mixers, mapMixerOptCfg);
	}

	@Implementation
	protected CRVIDEOSDK_ERR_DEF updateSvrMixerContentObj(Map<String, ArrayList<MixerCotent>> mapMixerCotent) {
		Map<String, String> bodies = new HashMap<>();
		if (mapMixerCotent != null) {
			for (Map.Entry<String, ArrayList<MixerCotent>> e : mapMixerCotent.entrySet()) bodies.put(e.getKey(), lines(e.getValue()));
		}
		return updateSvr(bodies);
	}

	/** The JSON forms: {mixerID: cfg}, {mixerID: [content]} and {mixerID: [{"type", "fileName", "liveUrl"}]}. */
	@Implementation
	protected CRVIDEOSDK_ERR_DEF startSvrMixer(String strMapMixerCfg, String strMapMixerCotent, String strMapMixerOptCfg) {
		JSONObject cfgs = json(strMapMixerCfg), contents = json(strMapMixerCotent), outs = json(strMapMixerOptCfg);
		if (cfgs == null || contents == null || outs == null) return CRVIDEOSDK_PARAM_ERR;
		Map<String, Mixer> mixers = new LinkedHashMap<>();
		Map<String, List<MixerOutPutCfg>> opts = new HashMap<>();
		for (Iterator<String> it = cfgs.keys(); it.hasNext(); ) {
			String id = it.next();
			mixers.put(id, new Mixer(cfgs.opt(id) + "\n", contents.opt(id) + "\n"));
			JSONArray a = outs.optJSONArray(id);
			List<MixerOutPutCfg> list = new ArrayList<>();
			for (int i = 0; a != null && i < a.length(); i++) {
				MixerOutPutCfg o = new MixerOutPutCfg();
				JSONObject j = a.optJSONObject(i);
				o.type = j.optInt("type") == MIXER_OUTPUT_TYPE.MIXOT_LIVE.value() ? MIXER_OUTPUT_TYPE.MIXOT_LIVE : MIXER_OUTPUT_TYPE.MIXOT_FILE;
				o.fileName = j.optString("fileName");
				o.liveUrl = j.optString("liveUrl");
				list.add(o);
			}
			opts.put(id, list);
		}
		return startSvr(mixers, opts);
	}

	@Implementation
	protected CRVIDEOSDK_ERR_DEF updateSvrMixerContent(String strMapMixerContent) {
		JSONObject contents = json(strMapMixerContent);
		if (contents == null) return CRVIDEOSDK_PARAM_ERR;
		Map<String, String> bodies = new HashMap<>();
		for (Iterator<String> it = contents.keys(); it.hasNext(); ) {
			String id = it.next();
			bodies.put(id, contents.opt(id) + "\n");
		}
		return updateSvr(bodies);
	}

	@Implementation
	protected void stopSvrMixer() {
		for (String id : svrMixers.keySet()) {
			post(() -> cb.svrMixerStateChanged(id, MIXER_STATE.MIXER_NULL, CRVIDEOSDK_NOERR));
		}
		svrMixers.clear();
	}

	@Implementation
	protected MIXER_STATE getSvrMixerState() {
		return svrMixers.isEmpty() ? MIXER_STATE.MIXER_NULL : MIXER_STATE.MIXER_RUNNING;
	}

	/* ---------- net disk: files by id, documents by path; their bytes under svr/netdisk/ ---------- */

	private static FileInfo info(File src, String name) {
		FileInfo fi = new FileInfo();
		fi.ownerName = me();
		fi.name = name;
		fi.orgFileName = src.getName();
		fi.size = fi.orgSize = (int) src.length();
		fi.ctime = now(System.currentTimeMillis());
		try {
			fi.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(src.toPath()))));
		} catch (Exception e) {
			fi.md5 = "";
		}
		return fi;
	}

	private static File diskFile(String id) {
		return svrFile("netdisk/files/" + id);
	}

	private static File docFile(String path) {
		return svrFile("netdisk/docs" + path);
	}

	/** "a//b/" -> "/a/b", the root -> "". */
	private static String norm(String p) {
		String s = p == null ? "" : p.replace('\\', '/').replaceAll("/+", "/").replaceAll("^/|/$", "");
		return s.isEmpty() ? "" : "/" + s;
	}

	@Implementation
	protected void uploadNetDiskFile(String fileID, String localPath) {
		File src = new File(localPath);
		if (!src.isFile() || !copy(src, diskFile(fileID))) return;
		disk.put(fileID, info(src, fileID));
		post(() -> cb.notifyNetDiskTransforProgress(fileID, 100, true));
	}

	@Implementation
	protected void downloadNetDiskFile(String fileID, String localPath) {
		if (disk.containsKey(fileID) && copy(diskFile(fileID), new File(localPath))) {
			post(() -> cb.notifyNetDiskTransforProgress(fileID, 100, false));
		}
	}

	@Implementation
	protected void getNetDiskFileList() {
		ArrayList<FileInfo> list = new ArrayList<>(disk.values());
		post(() -> cb.getNetDiskFileListRslt(list));
	}

	@Implementation
	protected void getNetDiskSummary() {
		DiskSummary s = new DiskSummary();
		s.totalSize = DISK_SIZE;
		for (FileInfo fi : disk.values()) s.usedSize += fi.size;
		for (FileInfo fi : docs.values()) s.usedSize += fi.size;
		post(() -> cb.getNetDiskSummaryRslt(s));
	}

	@Implementation
	protected void deleteNetDiskFile(String fileID) {
		boolean ok = disk.remove(fileID) != null && diskFile(fileID).delete();
		post(() -> cb.notifyNetDiskFileDeleteRslt(fileID, ok));
	}

	@Implementation
	protected void uploadDocFileToNetDisk(String localPath, String dirPath) {
		File src = new File(localPath);
		String path = norm(dirPath) + "/" + src.getName();
		if (!src.isFile() || !copy(src, docFile(path))) return;
		docs.put(path, info(src, path));
		post(() -> cb.notifyNetDiskDocFileTrsfProgress(path, 100));
	}

	@Implementation
	protected void listNetDiskDocFile(String dir) {
		String d = norm(dir) + "/";
		NetDiskDocDir r = new NetDiskDocDir();
		r.dirPath = dir;
		for (Map.Entry<String, FileInfo> e : docs.entrySet()) {
			if (!e.getKey().startsWith(d)) continue;
			String rest = e.getKey().substring(d.length());
			int i = rest.indexOf('/');
			if (i < 0) r.files.add(e.getValue());
			else if (!r.subDirs.contains(rest.substring(0, i))) r.subDirs.add(rest.substring(0, i));
		}
		CRVIDEOSDK_ERR_DEF err = d.equals("/") || !r.files.isEmpty() || !r.subDirs.isEmpty() ? CRVIDEOSDK_NOERR : CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS;
		post(() -> cb.listNetDiskDocFileRslt(dir, err, r));
	}

	@Implementation
	protected void downloadNetDiskDocFile(String filePath, String dirPath) {
		String path = norm(filePath);
		if (docs.containsKey(path) && copy(docFile(path), new File(dirPath, new File(path).getName()))) {
			post(() -> cb.notifyNetDiskDocFileTrsfProgress(filePath, 100));
		}
	}

	@Implementation
	protected void deleteNetDiskDocFile(String filePath) {
		String path = norm(filePath);
		CRVIDEOSDK_ERR_DEF err = docs.remove(path) != null && docFile(path).delete() ? CRVIDEOSDK_NOERR : CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS;
		post(() -> cb.deleteNetDiskDocFileRslt(filePath, err));
	}

	/** No converter runs: a document's pages are its text split at form feeds, page i named "path#i". */
	@Implementation
	protected void getNetDiskDocFilePageInfo(String filePath) {
		String path = norm(filePath);
		NetDiskDocFilePageInfo pi = new NetDiskDocFilePageInfo();
		pi.fileName = filePath;
		CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS;
		try {
			if (docs.containsKey(path)) {
				// Decoding as ISO-8859-1 maps every byte to one char, so the split never fails on
				// bytes that are not valid text. The -1 limit keeps empty trailing pages: "a\fb\f"
				// gives 3 pages.
				pi.pageCount = new String(Files.readAllBytes(docFile(path).toPath()), StandardCharsets.ISO_8859_1).split("\f", -1).length;
				for (int i = 1; i <= pi.pageCount; i++) pi.pageFiles.add(path + "#" + i);
				err = CRVIDEOSDK_NOERR;
			}
		} catch (IOException e) {
			err = CRVIDEOSDK_FILE_READ_ERR;
		}
		CRVIDEOSDK_ERR_DEF e = err;
		post(() -> cb.getNetDiskDocFilePageInfoRslt(filePath, e, pi));
	}

	/* ---------- virtual background and video effects ---------- */

	@Implementation
	protected boolean bSupportVirtualBackground(VIRTUALBK_TYPE vbkType) {
		return vbkType != null && vbkType != VIRTUALBK_TYPE.VBKT_NULL;
	}

	@Implementation
	protected CRVIDEOSDK_ERR_DEF setVirtualBackground(VirtualBkCfg vbkCfg) {
		if (vbkCfg == null || vbkCfg.type == VIRTUALBK_TYPE.VBKT_COLORKEY && (vbkCfg.colorKey == null || vbkCfg.colorKey.isEmpty())) {
			return CRVIDEOSDK_PARAM_ERR;
		}
		if (vbkCfg.bkImgFile != null && !vbkCfg.bkImgFile.isEmpty() && !new File(vbkCfg.bkImgFile).isFile()) {
			return CRVIDEOSDK_FILE_NOT_EXIST;
		}
		vbk = vbkCfg;
		return CRVIDEOSDK_NOERR;
	}

	@Implementation
	protected VirtualBkCfg getVirtualBackground() {
		return vbk;
	}

	@Implementation
	protected void setVideoEffects(VideoEffects e) {
		if (e != null) effects = e;
	}

	@Implementation
	protected VideoEffects getVideoEffects() {
		return effects;
	}

	@Implementation
	protected void setVideoBlur(boolean startBlur) {
		blur = startBlur;
	}

	@Implementation
	protected boolean getVideoBlur() {
		return blur;
	}

	private static String desc(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight() + " " + b.getConfig();
	}

	/** A null bitmap stops the dress. */
	@Implementation
	protected void setVideoDressFrame1(Bitmap bitmap) {
		dress = bitmap == null ? null : desc(bitmap);
	}

	@Implementation
	protected boolean hasStartDress() {
		return dress != null;
	}

	@Implementation
	protected boolean setPicResourceBitmap(String strResId, Bitmap bmp) {
		if (strResId == null || strResId.isEmpty() || bmp == null || bmp.isRecycled()) return false;
		pics.put(strResId, desc(bmp));
		return true;
	}
}
