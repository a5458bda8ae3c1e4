/*
 * Serves as the SDK entry point. The first getInstance call loads the native library once. init
 * must run on the main thread: it prepares Android-side helpers, merges deprecated parameters into
 * SdkInitDat and runs native init. Only on success does it install forwarding callback singletons
 * for the video manager, queue, HTTP file manager and meeting, and copy a model asset into the
 * data directory. isInitSuccess gates writeLog, and uninit undoes the meeting-side setup and the
 * native state; the flags bInitSDKSuccess and hasLoadSDKLibrary are static.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.getkeepsafe.relinker.ReLinker;
import com.rtc.tool.AndroidTool;
import com.rtc.tool.CRGLEnv;
import com.rtc.tool.CROESPreviewerMgr;
import com.rtc.tool.CameraBase;
import com.rtc.tool.MeetingHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Formatter;
import java.util.Map;

import org.crmedia.crvedemo.NativeWebRtcContextRegistry;

public final class QualerexVideoSDK {

	private static String TAG = "VideoSDK";

	/**
	 * Whichever getInstance variant runs first decides whether the library is loaded by
	 * System.loadLibrary or by ReLinker with a context; later calls return that same instance and
	 * ignore their argument.
	 */
	private QualerexVideoSDK() {
		MeetingHelper.getInstance();
		loadSDKLibrary();
	}

	private QualerexVideoSDK(Context context) {
		MeetingHelper.getInstance();
		loadSDKLibrary(context);
	}

	private static QualerexVideoSDK mInstance = null;

	/**
	 * 获取SDK单实例
	 *
	 * @return SDK实例对象
	 */
	public static QualerexVideoSDK getInstance() {
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexVideoSDK();
			}
		}
		return mInstance;
	}

	/**
	 * 获取SDK单实例
	 *
	 * @return SDK实例对象
	 */
	public static QualerexVideoSDK getInstance(Context context) {
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexVideoSDK(context);
			}
		}
		return mInstance;
	}

	public native String GetQualerexVideoSDKVer();

	private NativeWebRtcContextRegistry contextRegistry = null;

	/**
	 * Set by setSDKParams and read only by a later init call, where keys already in dat.params
	 * take precedence.
	 */
	private Map<String, String> sdkParams = null;
	/**
	 * 设置SDK参数
	 *
	 * @param params SDK参数
	 * @deprecated 此方法已弃用，请使用 {@link #init(Context, SdkInitDat)}带。Map类型的参数
	 */
	@Deprecated
	public void setSDKParams(Map<String,String> params) {
		sdkParams = params;
	}

	private static boolean hasLoadSDKLibrary = false;

	/**
	 * 加载sdk库
	 */
	private void loadSDKLibrary(Context context) {
		if (hasLoadSDKLibrary) {
			return;
		}
		// The flag is set before the load attempt, so a failed load is only logged and is not
		// retried by later constructions.
		hasLoadSDKLibrary = true;
		try {
			//加载同步
			ReLinker.loadLibrary(context, "QualerexVideoSDK_Android");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e(TAG, "initSDK loadLibrary fail!");
		}
	}

	private void loadSDKLibrary() {
		if (hasLoadSDKLibrary) {
			return;
		}
		hasLoadSDKLibrary = true;
		try {
			//加载同步
			System.loadLibrary("QualerexVideoSDK_Android");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e(TAG, "initSDK loadLibrary fail!");
		}
	}

	private static boolean bInitSDKSuccess = false;

	/**
	 * 初始化SDK库
	 *
	 * @return 库初始化的结果错误码{@link CRVIDEOSDK_ERR_DEF}
	 */
	public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat dat) {
		// Calling from any other thread throws a RuntimeException instead of returning an error
		// code.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("sdk init not call in main thread!");
		}
		// A repeat call after success returns CRVIDEOSDK_NOERR without reading dat; after a failed
		// init, the whole sequence runs again.
		if (bInitSDKSuccess) {
			return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
		}

		// A null or empty save path is replaced by the result of getSDKDataPath; the model asset
		// is copied into this same path later on.
		if (TextUtils.isEmpty(dat.sdkDatSavePath)) {
			dat.sdkDatSavePath = getSDKDataPath(context);
		}
		if (!MeetingHelper.getInstance().init(context, dat.oemID)) {
			Log.e(TAG, "initSDK fail!(MeetingHelper)");
			return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
		}
		CameraBase.initVideoCatch(context, true, false);
		CROESPreviewerMgr.getInstance();
		CRGLEnv.getInstance();
		//初始化WebRTC上下文
		if (contextRegistry == null) {
			contextRegistry = new NativeWebRtcContextRegistry();
			contextRegistry.register(context);
		}
		//建议还是通过sdkinitdat中的Map参数传与服务配置相关参数
		//添加对原来参数设置的兼容
		if (sdkParams != null) {
			// Example: dat.params {a=1} and sdkParams {a=2, b=3} give dat.params {a=1, b=3}.
			for (Map.Entry<String, String> entry : sdkParams.entrySet()) {
				//sdkinitdat中已有的参数优先
				String key = entry.getKey();
				if (dat.params.containsKey(key)) continue;
				dat.params.put(entry.getKey(), entry.getValue());
			}
		}

		int ret = init(dat);
		// Native codes are mapped by their value; an unknown code becomes CRVIDEOSDK_UNKNOWERR.
		CRVIDEOSDK_ERR_DEF rslt = CRVIDEOSDK_ERR_DEF.valueOf(ret);
		// Only CRVIDEOSDK_NOERR counts as success; any other code leaves the flag false and skips
		// the wiring below.
		bInitSDKSuccess = rslt == CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
		if (bInitSDKSuccess) {
			// The flag is already true at this point, so this writeLog call is not dropped by its
			// isInitSuccess check.
			writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "initSDK supportOpenGLES20 " + AndroidTool.supportOpenGLES20(context));

			// Each manager gets one forwarding singleton as its callback, and applications
			// register their own listeners on those singletons.
			QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
			QualerexQueue.getInstance().setCallback(QueueCallback.getInstance());
			QualerexHttpFileMgr.getInstance().setCallback(HttpFileMgrCallback.getInstance());
			QualerexVideoMeeting.getInstance().setCallback(MeetingCallback.getInstance());
			MeetingCallback.getInstance().init(context);
			QualerexVideoMeeting.getInstance().registerCallback(ScreenShareUIView.mMarkCallback);

			QualerexVideoMeeting.getInstance().setWBHelper(WBMgrHelper.getInstance());

			String fileName = "pphumanseg_lite_opt.nb";
			// The copy result is ignored; copyAsset leaves an existing file of the same size in
			// place.
			copyAsset(context, dat.sdkDatSavePath + "/" + fileName, fileName);
		}
		return rslt;
	}

	private boolean checkAndMakeDir(File dir) {
		if (!dir.exists()) {
			// The mkdirs result is not used; the exists check below reports whether the directory
			// is now present.
			dir.mkdirs();
		}
		return dir.exists();
	}

	private String getSDKDataPath(Context context) {
		if (context == null) {
			Log.w(TAG, "getSDKPath context is null");
			// With no context, an empty string is returned and no directory is touched.
			return "";
		}
		String sdkDir = "RTCVideoSDK";
		String packageName = context.getPackageName();
		try {
			File appDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ packageName
					+ "/"
					+ sdkDir + "/");
			// First choice is an existing readable and writable folder under the external storage
			// root, named after the package; it is used only if already present and is never
			// created here.
			if (appDir.exists() && appDir.canRead() && appDir.canWrite()) {
				return appDir.getAbsolutePath() + "/";
			}
			// 外部存储不可用时getExternalFilesDir会返回null
			File fileEx = context.getExternalFilesDir(null);
			// A null fileEx makes this line throw, and the empty catch falls through to the
			// private directory below.
			appDir = new File(fileEx.getAbsolutePath() + "/" + sdkDir + "/");
			if (checkAndMakeDir(appDir)) {
				return appDir.getAbsolutePath() + "/";
			}
		} catch (Exception e) {
		}
		// Last resort is the app-private directory from getDir; every returned path ends with "/".
		File appDir = context.getDir(sdkDir, Context.MODE_PRIVATE);
		checkAndMakeDir(appDir);
		return appDir.getAbsolutePath() + "/";
	}

	private boolean copyAsset(Context context, String dstPath, String srcName) {
		InputStream inStream = null;
		FileOutputStream fos = null;
		OutputStream fs = null;
		boolean result = false;
		try {
			inStream = context.getResources().getAssets().open(srcName);
			File dstFile = new File(dstPath);
			// 目标文件已存在且大小相同时不再复制
			if (dstFile.exists()) {
				// The available() estimate is compared with the file length; equal sizes count as
				// already copied and return true without writing.
				if (inStream.available() == dstFile.length()) {
					return true;
				}
				// A file of a different size is deleted and then written again in full.
				dstFile.delete();
			}

			int byteread = 0;
			fos = new FileOutputStream(dstPath);
			fs = new BufferedOutputStream(fos);
			byte[] buffer = new byte[8192];
			// Data is copied in 8192-byte chunks until read returns -1 at end of stream.
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			CRLog.i(TAG + " copyAssert " + srcName + " to " + dstPath);
			result = true;
		} catch (Exception e) {
			CRLog.w(TAG + " copyAssert " + srcName + " ex:" + e.getMessage());
		} finally {
			// fs is closed before fos so its buffered bytes are flushed into fos first; a copy
			// that threw leaves result false.
			try {
				if (inStream != null)
					inStream.close();
				if (fs != null)
					fs.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	private native int init(SdkInitDat dat);

	/**
	 * 输出日志到指定目录
	 *
	 * @param level 日志级别 {@link SDK_LOG_LEVEL_DEF}
	 * @param log   日志内容
	 */
	public void writeLog(SDK_LOG_LEVEL_DEF level, String log) {
		// Logs written before a successful init, or after uninit, are dropped silently; the native
		// level is the enum's ordinal.
		if(!isInitSuccess()) return;
		writeLog(level.ordinal(), log);
	}

	public void writeLog(SDK_LOG_LEVEL_DEF level, String fmt, Object... args) {
		String log = fmt;
		try {
			// Example: fmt "size %d" with args {5} gives "size 5"; if formatting throws, fmt is
			// logged as is.
			log = new Formatter().format(fmt, args).toString();
		}catch (Exception e) {
		}
		writeLog(level, log);
	}

	static void logInfo(String log) {
		// This goes through getInstance, so it also triggers the library load if no instance
		// exists yet.
		getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, log);
	}

	private native void writeLog(int level, String log);

	/**
	 * 释放资源
	 */
	public void uninit() {
		// Like init, this must be called on the main thread, or a RuntimeException is thrown.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("sdk uninit not call in main thread!");
		}
		// Callback removal and native teardown run only after a successful init, while the flag
		// reset and SDKUIHelper message clearing run on every call.
		if (bInitSDKSuccess) {
			MeetingCallback.getInstance().uninit();
			QualerexVideoMeeting.getInstance().unregisterCallback(ScreenShareUIView.mMarkCallback);
			uninitN();
		}
		bInitSDKSuccess = false;
		SDKUIHelper.getInstance().clearMessage();
	}

	private native void uninitN();

	/**
	 * 是否初始化成功
	 */
	public boolean isInitSuccess() {
		return bInitSDKSuccess;
	}

	/**
	 * 设置是否保存日志文件
	 *
	 * @param bWrite 是否保存日志文件
	 */
	public native void setLogOpen(boolean bWrite);


	/**
	 * 开始报文日志上报
	 *
	 * @param id      报文日志主建ID
	 * @param servers 上报定标服务地址
	 * @deprecated 此方法已弃用
	 */
	@Deprecated
	public void startLogReport(String id, String servers) {
	}


	/**
	 * 停止报文日志上报
	 *
	 * @deprecated 此方法已弃用
	 */
	@Deprecated
	public void stopLogReport() {

	}


	/**
	 * 设置SDK服务地址，一般用于需要设置私有部署SDK使用
	 *
	 * @param addr 服务地址
	 */
	public native void setServerAddr(String addr);


	/**
	 * 获取当前设置的SDK服务地址
	 *
	 * @return 返回SDK服务地址
	 */
	public native String serverAddr();


	/**
	 * 设置文件上传限速率 单位：byte
	 *
	 * @param maxSpeed
	 */
	public native void setFileUploadRate(int maxSpeed);


	/**
	 * 设置文件下载限速率 单位：byte
	 *
	 * @param maxSpeed
	 */
	public native void setFileDownloadRate(int maxSpeed);

	//账号设置
	public native void setAliyunOssAccountInfo(String cappID,String token);
}
