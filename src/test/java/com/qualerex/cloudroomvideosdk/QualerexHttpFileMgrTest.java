/*
 * Exercises the singleton transfer manager end to end against a loopback HttpServer. The server
 * answers GET with a fixed random payload and stores the body of any other request. start() notes
 * how many callbacks the recorder already holds, and finished() pumps the main looper until a
 * matching fileFinished appears past that mark. Results are checked against recorded callbacks,
 * getAllTransferInfos snapshots and file bytes. setUp initialises the SDK test environment before
 * registering the recorder and starting the manager, and tearDown undoes both.
 */
package com.qualerex.cloudroomvideosdk;

import static com.qualerex.cloudroomvideosdk.SdkTestEnv.idle;
import static com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_RESULT.*;
import static com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE.*;
import static org.junit.Assert.*;

import com.qualerex.cloudroomvideosdk.QualerexHttpFileMgr.QualerexHttpFileMgrCallback;
import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class QualerexHttpFileMgrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final QualerexHttpFileMgr mgr = QualerexHttpFileMgr.getInstance();
	/**
	 * Keeps each callback's method name in names and its argument array in args at the same index,
	 * which the helpers below rely on.
	 */
	private final CallRecorder<QualerexHttpFileMgrCallback> rec = CallRecorder.of(QualerexHttpFileMgrCallback.class);
	/**
	 * The payload is 200,000 bytes. Seeding Random with 8 gives the same bytes on every run, so
	 * the byte comparisons are repeatable.
	 */
	private final byte[] data = new byte[200_000];
	/**
	 * Written on the server's handler thread and read on the test thread, hence volatile.
	 */
	private volatile byte[] uploaded;
	private HttpServer server;
	private String base;
	private int mark;

	@Before
	public void setUp() throws Exception {
		new Random(8).nextBytes(data);
		// Port 0 lets the OS choose a free port, which is read back to build base. A backlog of 0
		// selects the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/f", x -> {
			// Every request body is drained. GET receives the payload, while any other method gets
			// an empty reply and has its body kept as uploaded.
			byte[] in = x.getRequestBody().readAllBytes(), body = x.getRequestMethod().equals("GET") ? data : new byte[0];
			if (body.length == 0) {
				uploaded = in;
			}
			// A length of -1 tells HttpServer that no response body follows. Otherwise the exact
			// payload length is declared.
			x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		SdkTestEnv.init();
		mgr.registerCallback(rec.listener);
		mgr.startMgr();
	}

	@After
	public void tearDown() {
		// The manager is a singleton that outlives each test, so the recorder is detached and the
		// manager stopped to keep this test's callbacks away from the next one.
		mgr.unregisterCallback(rec.listener);
		mgr.stopMgr();
		server.stop(0);
	}

	/**
	 * The local path serves as the file ID that callbacks report. mark is taken before the start,
	 * so finished() ignores callbacks caused by earlier transfers.
	 */
	private String start(String url, File file, boolean upload) {
		HttpReqInfo req = new HttpReqInfo();
		req.httpUrl = url;
		req.filePathName = file.getPath();
		req.bUploadType = upload;
		mark = rec.names.size();
		mgr.startTransferFile(req);
		return req.filePathName;
	}

	/** Runs the main looper until fileFinished(fileID, ..) arrives after the last start; returns its result. */
	private int finished(String fileID) throws InterruptedException {
		// 1000 rounds of idle plus a 10 ms sleep give the transfer at least about 10 seconds
		// before the test fails.
		for (int i = 0; i < 1000; i++) {
			idle();
			for (int k = mark; k < rec.names.size(); k++) {
				if (rec.names.get(k).equals("fileFinished") && rec.args.get(k)[0].equals(fileID)) {
					return (int) rec.args.get(k)[1];
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no fileFinished for " + fileID);
	}

	/**
	 * Matches both path and direction, because one path can hold a download record and an upload
	 * record at once.
	 */
	private FileTransInfo info(String fileID, boolean upload) {
		for (FileTransInfo t : mgr.getAllTransferInfos()) {
			if (t.filePathName.equals(fileID) && t.bUploadType == upload) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Unlike finished(), this scans the whole history from index 0.
	 */
	private List<HTTP_TRANSFER_STATE> states(String fileID) {
		List<HTTP_TRANSFER_STATE> s = new ArrayList<>();
		for (int k = 0; k < rec.names.size(); k++) {
			if (rec.names.get(k).equals("fileStateChanged") && rec.args.get(k)[0].equals(fileID)) {
				s.add((HTTP_TRANSFER_STATE) rec.args.get(k)[1]);
			}
		}
		return s;
	}

	@Test
	public void downloadsAndUploadsOverHttp() throws Exception {
		String id = start(base + "/f", new File(tmp.getRoot(), "down.bin"), false);
		assertEquals(HTTPR_Success, finished(id));
		assertArrayEquals(data, Files.readAllBytes(new File(id).toPath()));
		assertEquals(Arrays.asList(HTTPFS_QUEUE, HTTPFS_TRANSFERING, HTTPFS_FINISHED), states(id));
		assertArrayEquals(new Object[]{id, data.length, data.length}, rec.last("fileProgress"));
		FileTransInfo t = info(id, false);
		assertEquals(Arrays.asList(HTTPFS_FINISHED, data.length, data.length, base + "/f"),
				Arrays.asList(t.state, t.fileSize, t.finishedSize, t.httpUrl));

		// Uploads the downloaded file back to the same URL. The non-GET request body ends up in
		// uploaded.
		assertEquals(HTTPR_Success, finished(start(base + "/f", new File(id), true)));
		assertArrayEquals(data, uploaded);
		assertNotNull(info(id, true));
		// With 0, only the download record is removed and the upload record for the same path
		// remains.
		mgr.rmTransferInfo(id, 0);
		assertNull(info(id, false));
		assertNotNull(info(id, true));
	}

	@Test
	public void failuresFileUrlsAndTheStoppedManager() throws Exception {
		int closedPort;
		// The ephemeral port is bound and released at once, so connecting to it is expected to
		// fail with HTTPR_NetworkFail.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		assertEquals(HTTPR_NetworkFail, finished(start("http://127.0.0.1:" + closedPort + "/f", tmp.newFile(), false)));
		assertEquals(HTTPR_FileOperationFail, finished(start(base + "/f", new File(tmp.getRoot(), "none"), true)));
		// The only context is /f, so /nothing gets a 404, reported as HTTPR_HTTPERR_BEGIN + 404.
		assertEquals(HTTPR_HTTPERR_BEGIN + 404, finished(start(base + "/nothing", tmp.newFile(), false)));
		assertEquals(HTTPR_ParamErr, finished(start("no url", tmp.newFile(), false)));
		File src = tmp.newFile();
		Files.write(src.toPath(), data);
		String copy = start(src.toURI().toString(), new File(tmp.getRoot(), "copy"), false);
		assertEquals(HTTPR_Success, finished(copy));
		assertArrayEquals(data, Files.readAllBytes(new File(copy).toPath()));

		// A stopped manager keeps transfers waiting; a cancelled one never runs.
		mgr.stopMgr();
		String kept = start(base + "/f", tmp.newFile(), false);
		String dropped = start(base + "/f", tmp.newFile(), false);
		// Cancelling while the manager is stopped moves dropped from HTTPFS_QUEUE to HTTPFS_NULL.
		mgr.cancelFileTransfer(dropped);
		// Restarting kept while it is still queued is what yields HTTPR_FileTransfering, because
		// finished() scans from the mark set by this call.
		start(base + "/f", new File(kept), false);
		assertEquals(HTTPR_FileTransfering, finished(kept));
		assertEquals(HTTPFS_QUEUE, info(kept, false).state);
		assertEquals(Arrays.asList(HTTPFS_QUEUE, HTTPFS_NULL), states(dropped));
		mgr.startMgr();
		// After the restart the queued kept transfer also completes. The file for dropped, created
		// empty by newFile, stays at length 0.
		assertEquals(HTTPR_Success, finished(start(base + "/f", tmp.newFile(), false)));
		assertEquals(HTTPFS_FINISHED, info(kept, false).state);
		assertEquals(HTTPFS_NULL, info(dropped, false).state);
		assertEquals(0, new File(dropped).length());
	}

	@Test
	public void setterReplacesListenerAndListsAreNew() throws Exception {
		CallRecorder<QualerexHttpFileMgrCallback> first = CallRecorder.of(QualerexHttpFileMgrCallback.class);
		CallRecorder<QualerexHttpFileMgrCallback> second = CallRecorder.of(QualerexHttpFileMgrCallback.class);
		// The setter replaces the previous listener rather than adding one, so first hears
		// nothing. Setting null removes second, whose fileFinished count stays at 1.
		mgr.setHttpFileMgrCallback(first.listener);
		mgr.setHttpFileMgrCallback(second.listener);
		String id = start(base + "/f", tmp.newFile(), false);
		finished(id);
		assertTrue(first.names.isEmpty());
		assertEquals(id, second.last("fileFinished")[0]);
		mgr.setHttpFileMgrCallback(null);
		finished(start(base + "/f", tmp.newFile(), false));
		assertEquals(1, second.count("fileFinished"));

		// Each call returns a new list, so clearing one leaves the manager's records intact.
		ArrayList<FileTransInfo> a = mgr.getAllTransferInfos();
		assertNotSame(a, mgr.getAllTransferInfos());
		a.clear();
		assertNotNull(info(id, false));
	}
}
