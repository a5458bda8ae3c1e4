// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexHttpFileMgr's natives; results go back through the HttpFileMgrCallback
// handed to setCallback, posted to the main looper.
//
// Transfers move real bytes with java.net, one at a time on a worker thread that startMgr starts and
// stopMgr stops (a transfer started while it is stopped waits as HTTPFS_QUEUE). A transfer's fileID is its
// filePathName: a download GETs httpUrl into that file, an upload POSTs the file's bytes to httpUrl;
// extHeaders become request headers. fileFinished gives an HTTP_TRANSFER_RESULT code
// (HTTPR_HTTPERR_BEGIN + the status for an HTTP error status). rmTransferInfo's transType: 1 upload, 0 download.
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.ShadowMeetingBase.post;
import static com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_RESULT.*;
import static com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE.*;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr.QualerexHttpFileMgrCallback;
import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(QualerexHttpFileMgr.class)
public class ShadowQualerexHttpFileMgr {
	QualerexHttpFileMgrCallback cb;
	/** One entry per fileID and direction; guarded by this. */
	private final Map<String, FileTransInfo> infos = new LinkedHashMap<>();
	private ExecutorService worker;

	private void state(String fileID, HTTP_TRANSFER_STATE s) {
		post(() -> cb.fileStateChanged(fileID, s));
	}

	@Implementation
	protected void setCallback(QualerexHttpFileMgrCallback callback) {
		cb = callback;
	}

	@Implementation
	protected synchronized void startMgr() {
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "HttpFileMgr");
				t.setDaemon(true);
				return t;
			});
			for (FileTransInfo t : infos.values()) {
				if (t.state == HTTPFS_QUEUE) {
					submit(t);
				}
			}
		}
	}

	@Implementation
	protected synchronized void stopMgr() {
		if (worker != null) {
			worker.shutdown();
			worker = null;
		}
	}

	private static FileTransInfo copy(HttpReqInfo r) {
		FileTransInfo t = new FileTransInfo();
		t.filePathName = r.filePathName;
		t.httpUrl = r.httpUrl;
		t.fileVersion = r.fileVersion;
		t.bUploadType = r.bUploadType;
		t.extParams = new ArrayList<>(r.extParams);
		t.extHeaders = new HashMap<>(r.extHeaders);
		if (r instanceof FileTransInfo) {
			FileTransInfo f = (FileTransInfo) r;
			t.state = f.state;
			t.fileSize = f.fileSize;
			t.finishedSize = f.finishedSize;
		}
		return t;
	}

	@Implementation
	protected synchronized void getAllTransferInfos(ArrayList<FileTransInfo> files) {
		for (FileTransInfo t : infos.values()) {
			files.add(copy(t));
		}
	}

	/** A second transfer of a fileID in the same direction while the first runs: HTTPR_FileTransfering. */
	@Implementation
	protected synchronized void startTransferFile(HttpReqInfo reqInfo) {
		String id = reqInfo.filePathName;
		FileTransInfo old = infos.get(reqInfo.bUploadType + id);
		if (old != null && (old.state == HTTPFS_QUEUE || old.state == HTTPFS_TRANSFERING)) {
			post(() -> cb.fileFinished(id, HTTPR_FileTransfering));
			return;
		}
		FileTransInfo t = copy(reqInfo);
		t.state = HTTPFS_QUEUE;
		infos.put(reqInfo.bUploadType + id, t);
		state(id, HTTPFS_QUEUE);
		if (worker != null) {
			submit(t);
		}
	}

	/** Stops the fileID's waiting or running transfers; they stay listed as HTTPFS_NULL. */
	@Implementation
	protected synchronized void cancelFileTransfer(String fileID) {
		for (FileTransInfo t : infos.values()) {
			if (t.filePathName.equals(fileID) && (t.state == HTTPFS_QUEUE || t.state == HTTPFS_TRANSFERING)) {
				t.state = HTTPFS_NULL;
				state(fileID, HTTPFS_NULL);
			}
		}
	}

	/** Forgets the transfer, stopping it if it runs. */
	@Implementation
	protected synchronized void rmTransferInfo(String fileID, int transType) {
		FileTransInfo t = infos.remove((transType == 1) + fileID);
		if (t != null) {
			t.state = HTTPFS_NULL;
		}
	}

	private void submit(FileTransInfo t) {
		ExecutorService by = worker;
		by.execute(() -> {
			synchronized (this) {
				if (worker != by || t.state != HTTPFS_QUEUE) {
					return;
				}
				t.state = HTTPFS_TRANSFERING;
			}
			String id = t.filePathName;
			state(id, HTTPFS_TRANSFERING);
			int rslt = transfer(t);
			synchronized (this) {
				if (t.state != HTTPFS_TRANSFERING) {
					return;
				}
				t.state = HTTPFS_FINISHED;
			}
			state(id, HTTPFS_FINISHED);
			post(() -> cb.fileFinished(id, rslt));
		});
	}

	private int transfer(FileTransInfo t) {
		File f = new File(t.filePathName);
		URLConnection c;
		try {
			c = new URL(t.httpUrl).openConnection();
		} catch (IOException | RuntimeException e) {
			return HTTPR_ParamErr;
		}
		HttpURLConnection http = c instanceof HttpURLConnection ? (HttpURLConnection) c : null;
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		if (t.bUploadType) {
			c.setRequestProperty("Content-Type", "application/octet-stream");
		}
		t.extHeaders.forEach(c::setRequestProperty);
		try {
			if (t.bUploadType) {
				if (!f.isFile()) {
					return HTTPR_FileOperationFail;
				}
				if (http == null) {
					return HTTPR_PathNotSupprot;
				}
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setFixedLengthStreamingMode(f.length());
				try (InputStream in = new FileInputStream(f); OutputStream out = http.getOutputStream()) {
					pump(t, in, out, f.length());
				}
			} else {
				if (http != null && http.getResponseCode() / 100 != 2) {
					return HTTPR_HTTPERR_BEGIN + http.getResponseCode();
				}
				try (InputStream in = c.getInputStream()) {
					OutputStream out;
					try {
						out = new FileOutputStream(f);
					} catch (IOException e) {
						return HTTPR_FileOperationFail;
					}
					try (out) {
						pump(t, in, out, c.getContentLengthLong());
					}
				}
			}
			int code = http == null ? 200 : http.getResponseCode();
			return code / 100 == 2 ? HTTPR_Success : HTTPR_HTTPERR_BEGIN + code;
		} catch (SocketTimeoutException e) {
			return HTTPR_NetworkTimeout;
		} catch (IOException e) {
			return HTTPR_NetworkFail;
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
	}

	/** Copies until the end or until the transfer is cancelled, reporting progress per block. */
	private void pump(FileTransInfo t, InputStream in, OutputStream out, long total) throws IOException {
		byte[] buf = new byte[64 * 1024];
		int done = 0, n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			done += n;
			int d = done, size = (int) Math.max(total, done);
			synchronized (this) {
				if (t.state != HTTPFS_TRANSFERING) {
					return;
				}
				t.finishedSize = d;
				t.fileSize = size;
			}
			post(() -> cb.fileProgress(t.filePathName, d, size));
		}
	}
}
