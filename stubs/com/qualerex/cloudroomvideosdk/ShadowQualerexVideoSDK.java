// Stand-in for the native engine library QualerexVideoSDK_Android and its servers (not the real engine):
// a Robolectric shadow of QualerexVideoSDK's natives, keeping the init data, server address and log switch.
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(QualerexVideoSDK.class)
public class ShadowQualerexVideoSDK {
	static SdkInitDat initDat;
	static String serverAddr = "";
	static boolean logOpen;
	static final List<String> logs = new ArrayList<>();

	/** The SDK data path that init filled, where the stand-in keeps its files. */
	static String dataPath() {
		return initDat == null ? System.getProperty("java.io.tmpdir") + "/" : initDat.sdkDatSavePath;
	}

	@Implementation
	protected int init(SdkInitDat dat) {
		// The engine encodes its data as type "0" (plain) or "1"; any other type cannot be set up.
		if (!"0".equals(dat.datEncType) && !"1".equals(dat.datEncType)) {
			return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_DATAENCRYPT_ERR.value();
		}
		initDat = dat;
		return 0;
	}

	@Implementation
	protected void uninitN() {
		initDat = null;
	}

	@Implementation
	protected String GetQualerexVideoSDKVer() {
		return "1.0.0-standin";
	}

	@Implementation
	protected void writeLog(int level, String log) {
		if (logOpen) {
			logs.add(level + ":" + log);
		}
	}

	@Implementation
	protected void setLogOpen(boolean bWrite) {
		logOpen = bWrite;
	}

	@Implementation
	protected void setServerAddr(String addr) {
		serverAddr = addr;
	}

	@Implementation
	protected String serverAddr() {
		return serverAddr;
	}
}
