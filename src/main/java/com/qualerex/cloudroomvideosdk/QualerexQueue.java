package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;
import com.qualerex.cloudroomvideosdk.model.VideoSessionInfo;

import java.util.ArrayList;

public final class QualerexQueue {

    /**
     * Shared lock for getInstance; every caller synchronizes on this one string, so at most one
     * QualerexQueue is created.
     */
    private static String TAG = "QualerexQueue";
    private QualerexQueue() {}

    private static QualerexQueue mInstance = null;
    public static QualerexQueue getInstance() {
        // Only creation is locked. The return reads the non-volatile field outside the block.
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new QualerexQueue();
        }
        return mInstance;
    }

    private QualerexQueueCallback mCallback = null;
    /**
     * 设置回调接口
     *
     * @param callback 回调接口
     */
    @Deprecated
    public void setQueueCallback(QualerexQueueCallback callback) {
        // Unregistering the earlier callback first keeps the deprecated setter to a single
        // registration. Without it, repeated calls would stack listeners and each event would
        // arrive several times.
        if (null != mCallback) {
            unregisterCallback(mCallback);
        }
        // A null argument just removes the previous callback, leaving nothing registered through
        // this setter.
        if (null != callback) {
            registerCallback(callback);
        }
        // Only the setter's callback is remembered here; listeners added with registerCallback are
        // independent and must be unregistered by their owners.
        mCallback = callback;
    }

    /**
     * 注册回调接口
     * @param callback 回调接口
     */
    public void registerCallback(QualerexQueueCallback callback) {
        // Listeners are kept by the shared QueueCallback instance, so multiple listeners may
        // coexist.
        QueueCallback.getInstance().registerCallback(callback);
    }

    /**
     * 取消注册回调接口
     * @param callback 回调接口
     */
    public void unregisterCallback(QualerexQueueCallback callback) {
        QueueCallback.getInstance().unregisterCallback(callback);
    }

    native void setCallback(QualerexQueueCallback callback);

    /**
     * 初始化排队数据
     *
     * @param queueDat JSON字符串
     *
     */
    public native void initQueue(String queueDat);

    /**
     * 刷新队列信息,查询时需要先调用此接口
     */
    public native void refreshAllQueueStatus();

    /**
     * 获取所有队列信息
     */
    public native ArrayList<QueueInfo> getAllQueueInfo();

    /**
     * 获取单个队列信息
     *
     * @param queID 队列ID
     */
    public native QueueStatus getQueueStatus(int queID);

    /**
     * 获取本地正在服务的队列
     */
    public native QueuingInfo getQueuingInfo();

    /**
     * 获取指定正在服务的队列
     */
    public native ArrayList<Integer> getServiceQueues();

    /**
     * 获取指定交谈信息
     */
    public native VideoSessionInfo getSessionInfo();

    /**
     * 排队请求
     *
     * @param queID 请求的队列ID
     */
    public void startQueuing(int queID) {
        // The defaults here are an empty extension string and an empty cookie, so the agent sees
        // no user data and the result callback gets an empty cookie.
        startQueuing(queID, "", "");
    }

    /**
     * 排队请求
     *
     * @param queID      请求的队列ID
     * @param usrExtDat  坐席可见的扩展信息，坐席通过UserInfo的userData获取此信息
     */
    public void startQueuing(int queID, String usrExtDat) {
        // An empty cookie is passed, so startQueuingRslt receives "" for requests made through
        // this overload.
        startQueuing(queID, usrExtDat, "");
    }

    /**
     * 排队请求
     *
     * @param queID      请求的队列ID
     * @param usrExtDat  坐席可见的扩展信息，坐席通过UserInfo的userData获取此信息，可为空
     * @param cookie     使用SDK自定义的数据
     */
    public native void startQueuing(int queID, String usrExtDat, String cookie);

    /**
     * 结束排队
     *
     * @param cookie     使用SDK自定义的数据
     */
    public native void stopQueuing(String cookie);

    /**
     * 开始服务
     * @param queID  队列ID，必须是自己所属队列
     * @param cookie 使用SDK自定义的数据
     */
    public void startService(int queID, String cookie) {
        // Defaults to service mode 2, the in-queue mode described on the three-argument overload.
        // Use that overload to choose mode 1 instead.
        startService(queID, 2, cookie);
    }

    /**
     * 开始服务
     * @param queID       队列ID，必须是自己所属队列
     * @param serviceType 服务模式--1.本地排队，在本地启动视频研讨组+视频服务。
     *                             2.队列内部消化，使用MacroAgent，通过云企会管理服务集群并启动视频研讨组。
     * @param cookie      使用SDK自定义的数据
     */
    public native void startService(int queID, int serviceType, String cookie);

    /**
     * 停止服务
     * @param queID  队列ID
     * @param cookie 使用SDK自定义的数据
     */
    public native void stopService(int queID, String cookie);

    //坐席操作

    /**
     * 接受指定
     *
     * @param queID 队列ID
     * @param usrID 被指定的坐席
     * @param cookie 使用SDK自定义的数据
     */
    public native void acceptAssignUser(int queID, String usrID, String cookie);

    /**
     * 拒绝指定
     *
     * @param queID 队列ID
     * @param usrID 被指定的坐席
     * @param cookie 使用SDK自定义的数据
     */
    public native void rejectAssignUser(int queID, String usrID, String cookie);

    /**
     * 成员请求指定自己的结果
     *
     * @param usrID 指定当前登陆的指定用户请求
     */
    public native void reqAssignUser(String usrID);

    ///////////////////////////////callbacks////////////////////////////////////////////////////////////////////
    public interface QualerexQueueCallback {
        /**
         * 初始化排队数据返回
         *
         * @param sdkErr 错误码
         *               CRVIDEOSDK_ERR_SUCCESS -- 初始化成功
         * @param cookie 使用SDK自定义的数据
         */
        void initQueueDatRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 队列信息或在线状态更新时的通知(内部已按队列排序规则，最前面为排序靠前的)
         *
         * @param queStatus 包含自己所在队列的信息以及按排队规则排序的队列信息
         */
        void queueStatusChanged(QueueStatus queStatus);

        /**
         * 排队状态变化通知
         *
         * @param queuingInfo 新排队状态
         */
        void queuingInfoChanged(QueuingInfo queuingInfo);

        /**
         * 开始排队结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void startQueuingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 结束排队结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void stopQueuingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 开始服务结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void startServiceRslt(int queID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 停止服务结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void stopServiceRslt(int queID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 应答指定坐席的结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void responseAssignUserRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);
        /**
         * 由坐席端自动拉起的指定用户
         *
         * @param usr 被指定的用户
         */
        void autoAssignUser(UserInfo usr);

        /**
         * 请求指定用户的结果返回
         *
         * @param sdkErr
         * @param usr    请求的指定用户
         * @param cookie 使用SDK自定义的数据
         */
        void reqAssignUserRslt(CRVIDEOSDK_ERR_DEF sdkErr, UserInfo usr, String cookie);

        /**
         * 取消指定（只能是全员指定）
         *
         * @param queID 队列ID
         * @param usrID 被取消指定的坐席
         */
        void cancelAssignUser(int queID, String usrID);
    }
}
