package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

/**
 * Every method here is an empty no-op, so a subclass overrides only the queue events it cares
 * about and inherits silent handling for the rest. Adding a method to QualerexQueueCallback needs
 * a matching empty override here, or every subclass stops compiling.
 */
public class CRQueueCallback implements QualerexQueue.QualerexQueueCallback {

    /**
     * 初始化排队数据返回
     *
     * @param sdkErr 错误码
     *               CRVIDEOSDK_ERR_SUCCESS -- 初始化成功
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void initQueueDatRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 队列信息或在线状态更新时的通知(内部已按队列排序规则，最前面为排序靠前的)
     *
     * @param queStatus 包含自己所在队列的信息以及按排队规则排序的队列信息
     */
    @Override
    public void queueStatusChanged(QueueStatus queStatus) {
    }

    /**
     * 排队状态变化通知
     *
     * @param queuingInfo 新排队状态
     */
    @Override
    public void queuingInfoChanged(QueuingInfo queuingInfo) {
    }

    /**
     * 开始排队结果
     *
     * @param sdkErr
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void startQueuingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 结束排队结果
     *
     * @param sdkErr
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void stopQueuingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 开始服务结果
     *
     * @param sdkErr
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void startServiceRslt(int queID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 停止服务结果
     *
     * @param sdkErr
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void stopServiceRslt(int queID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 应答指定坐席的结果
     *
     * @param sdkErr
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void responseAssignUserRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 由坐席端自动拉起的指定用户
     *
     * @param usr 被指定的用户
     */
    @Override
    public void autoAssignUser(UserInfo usr) {
    }

    /**
     * 请求指定用户的结果返回
     *
     * @param sdkErr
     * @param usr    请求的指定用户
     * @param cookie 使用SDK自定义的数据
     */
    @Override
    public void reqAssignUserRslt(CRVIDEOSDK_ERR_DEF sdkErr, UserInfo usr, String cookie) {
    }

    /**
     * 取消指定（只能是全员指定）
     *
     * @param queID 队列ID
     * @param usrID 被取消指定的坐席
     */
    @Override
    public void cancelAssignUser(int queID, String usrID) {
    }
}
