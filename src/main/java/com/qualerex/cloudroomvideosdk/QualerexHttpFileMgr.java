/*
 * Wraps a native HTTP file transfer manager as a lazily created singleton. Listeners are added to
 * and removed from the shared HttpFileMgrCallback registry, and the deprecated setter swaps its
 * own previous listener out of that registry. Starting, cancelling and removing transfers go
 * straight to native methods, while transfer records are read by having native code fill a fresh
 * list.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;

import java.util.ArrayList;

public final class QualerexHttpFileMgr {

    private static String TAG = "QualerexHttpFileMgr";
    private QualerexHttpFileMgr() {}

    private static QualerexHttpFileMgr mInstance = null;
    public static QualerexHttpFileMgr getInstance() {
        // Every caller locks the same TAG string, so concurrent first calls still create only one
        // instance.
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new QualerexHttpFileMgr();
        }
        return mInstance;
    }

    private QualerexHttpFileMgrCallback mCallback = null;
    /**
     * 设置回调接口
     *
     * @param callback 回调接口
     */
    @Deprecated
    public void setHttpFileMgrCallback(QualerexHttpFileMgrCallback callback) {
        // Unregistering the previous listener first keeps it from receiving events alongside the
        // new one; passing null simply removes it.
        if (null != mCallback) {
            unregisterCallback(mCallback);
        }
        if (null != callback) {
            registerCallback(callback);
        }
        // Only the setter's listener is tracked here, so listeners added through registerCallback
        // are never removed by this setter.
        mCallback = callback;
    }

    /**
     * 注册回调接口
     * @param callback 回调接口
     */
    public void registerCallback(QualerexHttpFileMgrCallback callback) {
        HttpFileMgrCallback.getInstance().registerCallback(callback);
    }

    /**
     * 取消注册回调接口
     * @param callback 回调接口
     */
    public void unregisterCallback(QualerexHttpFileMgrCallback callback) {
        HttpFileMgrCallback.getInstance().unregisterCallback(callback);
    }

    native void setCallback(QualerexHttpFileMgrCallback callback);
    
    public native void startMgr();
    public native void stopMgr();
    private native void getAllTransferInfos(ArrayList<FileTransInfo> files);
    /**
     * Each call returns a new list; it stays empty if the native overload adds nothing.
     */
    public ArrayList<FileTransInfo> getAllTransferInfos() {
        ArrayList<FileTransInfo> files = new ArrayList<>();
        getAllTransferInfos(files);
        return files;
    }
    
    public native void startTransferFile(HttpReqInfo reqInfo);
    public native void cancelFileTransfer(String fileID);
    public native void rmTransferInfo(String fileID, int transType);

    ///////////////////////////////callbacks////////////////////////////////////////////////////////////////////

    public interface QualerexHttpFileMgrCallback {
        void fileStateChanged(String fileID, HTTP_TRANSFER_STATE state);
        void fileProgress(String fileID, int done, int total);
        /**
         * result is an HTTP_TRANSFER_RESULT code: HTTPR_Success, or why the transfer failed.
         */
        void fileFinished(String fileID, int result);
    }
}
