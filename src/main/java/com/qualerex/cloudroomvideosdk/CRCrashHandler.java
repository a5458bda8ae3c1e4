/*
 * Installs an instance as the process-wide default uncaught-exception handler and keeps the
 * handler that was installed before. On an uncaught throwable it renders the stack trace to a
 * string, writes it to the SDK log at critical level, and then passes the thread and throwable to
 * the saved handler.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

final class CRCrashHandler implements Thread.UncaughtExceptionHandler {

	public static void initThreadCrashHandler(){
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		CRCrashHandler crashHandler = new CRCrashHandler(defaultHandler);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
	
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private CRCrashHandler(Thread.UncaughtExceptionHandler defaultHandler){
		mDefaultHandler = defaultHandler;
	}
	
	/**
	 * Replaces the handler that uncaughtException forwards to.
	 */
	public void setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler){
		mDefaultHandler = defaultHandler;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// 获取并写入错误信息
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();

		QualerexVideoSDK.getInstance().writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_CRIT, writer.toString());
		
		// Forwarding happens only after the log write, so the trace is recorded before the earlier
		// handler runs.
		mDefaultHandler.uncaughtException(thread, ex);
	}
}
