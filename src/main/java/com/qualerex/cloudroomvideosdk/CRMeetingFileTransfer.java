/*
 * Declares native calls that fetch a file by id into a save path, or cancel one by id. Outcomes
 * arrive through the callback's progress, finish or fail method. The private constructor blocks
 * instances.
 */
package com.qualerex.cloudroomvideosdk;

final class CRMeetingFileTransfer {

	private CRMeetingFileTransfer() {}

	public interface FileTransferEventCallback
	{
		void transferProgress(String uuid, int progress, boolean sendFlag, String fileMsgBinData);
		void transferFinish(String uuid, boolean sendFlag, String fileId, String fileName, long fileSize, long maxVer, String fileMd5, String fileMsgBinData);
		void transferFail(String uuid, int errorCode, String fileMsgBinData);
	}

	/**
	 * The same fileMsgBinData string is passed back in each callback method.
	 */
	public static native void getFile(
			FileTransferEventCallback callback,
			String fileId,
			String savePath,
			int timeout,
			String fileMsgBinData);
	
	public static native void cancelFile(String fileId);

}
