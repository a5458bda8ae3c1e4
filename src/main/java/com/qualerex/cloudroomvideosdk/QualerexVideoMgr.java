package com.qualerex.cloudroomvideosdk;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * QualerexMgr 类为 SDK 所有功能的管理类（单例），包含初始化，用户登录登出，
 * 以及创建/销毁研讨组，呼叫等功能，同时管理用户在线状态变化以及接收到呼叫时的通知等功能。
 *
 */
public final class QualerexVideoMgr {

    /**
     * The lock for getInstance; it is shared by all callers and never reassigned.
     */
    private static String TAG = "QualerexMgr";
    private QualerexVideoMgr() {
    }

    private static QualerexVideoMgr mInstance = null;

    public static QualerexVideoMgr getInstance() {
        // Only creation is synchronized; the return on the following line reads the field without
        // the lock.
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new QualerexVideoMgr();
        }
        return mInstance;
    }

    private QualerexVideoMgrCallback mCallback = null;

    /**
     * 设置CloudroomMgr回调接口
     *
     * @param callback 回调接口
     */
    @Deprecated
    public void setMgrCallBack(QualerexVideoMgrCallback callback) {
        // Removing the old callback before adding the new one means repeated calls to this
        // deprecated setter never leave two of its callbacks receiving events.
        if (null != mCallback) {
            unregisterCallback(mCallback);
        }
        // Null unregisters only; no callback is added.
        if (null != callback) {
            registerCallback(callback);
        }
        // This records only the setter's callback. Listeners added via registerCallback stay
        // registered regardless of this setter.
        mCallback = callback;
    }

    /**
     * 注册回调接口
     * @param callback 回调接口
     */
    public void registerCallback(QualerexVideoMgrCallback callback) {
        // Delivery goes through the shared MgrCallback instance, which can hold several listeners
        // at once.
        MgrCallback.getInstance().registerCallback(callback);
    }

    /**
     * 取消注册回调接口
     * @param callback 回调接口
     */
    public void unregisterCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().unregisterCallback(callback);
    }

    native void setCallback(QualerexVideoMgrCallback callback);

    /**
     * 系统启动时登陆接口
     *
     * @param loginDat  SDK初始化数据
     * @param cookie    使用SDK自定义的数据
     */
    public void login(LoginDat loginDat, String cookie) {
        // Login must start on the Android main thread. Any other thread gets a RuntimeException
        // before the native login runs, and no login callback fires.
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw new RuntimeException("sdk login not call in main thread!");
        }

        // Passing a null loginDat throws NullPointerException here, after the thread check has
        // passed.
        loginByAppID(loginDat.authAcnt, loginDat.authPswd, loginDat.nickName, loginDat.privAcnt, loginDat.privAuthCode, cookie);
    }

    /**
     * 系统启动时登陆接口
     *
     * @param loginDat  SDK初始化数据
     */
    public void login(LoginDat loginDat) {
        login(loginDat, "");
    }

    /**
     * 系统启动时登陆接口
     *
     * @param appID        授权账号
     * @param appSecret    授权密码
     * @param nickName     当前用户在系统中的昵称，用于在其它成员的名单中显示
     * @param userID       当前用户在系统中的用户名，作为当前登录用户的唯一标识
     * @param userAuthCode 用户认证串，暂时无用，可为空
     * @param cookie       使用SDK自定义的数据
     */
    public void login(String appID, String appSecret, String nickName, String userID, String userAuthCode, String cookie) {
        // The same main-thread rule as the LoginDat overload; the thread check runs before any
        // argument is used.
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw new RuntimeException("sdk login not call in main thread!");
        }

        // Both public login forms end in this single native entry, so their behaviour differs only
        // in how the arguments are supplied.
        loginByAppID(appID, appSecret, nickName, userID, userAuthCode, cookie);
    }

    private native void loginByAppID(String appID, String appSecret, String nickName, String userID, String userAuthCode,
            String cookie);

    /**
     * 登录失败返回错误码
     */
    public native int getUserAuthErrCode();

    /**
     * 登录失败返回错误说明
     */
    public native String getUserAuthErrDesc();

    /**
     * Token登陆接口
     *
     * @param accessToken  登录token标识
     * @param nickName     当前用户在系统中的昵称，用于在其它成员的名单中显示
     * @param userID       当前用户在系统中的用户名，作为当前登录用户的唯一标识
     * @param userAuthCode 用户认证串，暂时无用，可为空
     * @param cookie       使用SDK自定义的数据
     */
    public native void loginByToken(String accessToken, String nickName, String userID, String userAuthCode, String cookie);

    /**
     * Token更新接口 适用于采用Token鉴权的应用，在过期前更新Token
     */
    public native void updateToken(String token);

    /**
     * 登出
     */
    public native void logout();

    /**
     * 切换免打扰状态
     *
     * @param DNDStatus 用户需要设置的免打扰状态
     * @param cookie    使用SDK自定义的数据
     */
    public native void setDNDStatus(int DNDStatus, String cookie);

    /**
     * 切换免打扰状态
     *
     * @param DNDStatus 用户需要设置的免打扰状态
     */
    public void setDNDStatus(int DNDStatus) {
        // An empty cookie is passed, so setDNDStatusSuccess and setDNDStatusFail report "" for
        // calls made through this overload.
        setDNDStatus(DNDStatus, "");
    }

    /**
     * 获取所有在线用户状态
     */
    public void getUserStatus() {
        // Delegates with an empty cookie, which in turn sends an empty ID list. Per the
        // four-argument doc, an empty list means all online users.
        getUserStatus("");
    }

    /**
     * 获取所有在线用户状态
     *
     * @param cookie 使用SDK自定义的数据,callback时会原样返回
     */
    public void getUserStatus(String cookie) {
        // The empty userIDs string selects every online user rather than none.
        getUserStatus("", cookie);
    }

    /**
     * 获取在线用户状态
     *
     * @param userIDs   JSON字串，格式：[{"id":"userID1"},
     *                                  {"id":"userID1"},
     *                                  {.......}]
     *                  如果为空串或空JSON数组，表示获取所有在线用户状态
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void getUserStatus(String userIDs, String cookie);

    /**
     * 开始监听用户在线状态变化
     */
    public void startUserStatusNotify() {
        // Uses an empty cookie, so startStatusPushRslt receives "".
        startUserStatusNotify("");
    }

    /**
     * 开始监听用户在线状态变化
     *
     * @param cookie 使用SDK自定义的数据,callback时会原样返回
     */
    public native void startUserStatusNotify(String cookie);


    /**
     * 停止监听用户登录状态变化
     */
    public void stopUserStatusNotify() {
        // Uses an empty cookie, so stopStatusPushRslt receives "".
        stopUserStatusNotify("");
    }

    /**
     * 停止监听用户登录状态变化
     *
     * @param cookie 使用SDK自定义的数据,callback时会原样返回
     */
    public native void stopUserStatusNotify(String cookie);

    /**
     * 创建视频研讨组
     *
     * @param meetSubject 研讨组主题
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    @Deprecated
    public void createMeeting(String meetSubject, boolean createPswd, String cookie) {
        // meetSubject and createPswd are ignored; only the cookie reaches the native call, so the
        // subject is not applied.
        createMeeting(cookie);
    }

    /**
     * 创建视频研讨组
     *
     * @param meetSubject 研讨组主题
     */
    @Deprecated
    public void createMeeting(String meetSubject, boolean createPswd) {
        // Both arguments are dropped, and the meeting is created with an empty cookie.
        createMeeting("");
    }

    /**
     * 创建视频研讨组
     *
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    @Deprecated
    public void createMeeting(boolean createPswd, String cookie) {
        // createPswd has no effect; only the cookie is forwarded.
        createMeeting(cookie);
    }

    /**
     * 创建视频研讨组,后台指定密码
     *
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void createMeeting(String cookie);

    /**
     * 创建视频研讨组
     */
    public void createMeeting() {
        // Creates the meeting with an empty cookie, so createMeetingSuccess and createMeetingFail
        // report "".
        createMeeting("");
    }

    /**
     * 销毁视频研讨组
     *
     * @param meetID 要销毁的研讨组会议号
     * @param cookie 使用SDK自定义的数据
     */
    public native void destroyMeeting(int meetID, String cookie);

    /**
     * 销毁视频研讨组
     *
     * @param meetID 要销毁的研讨组会议号
     */
    public void destroyMeeting(int meetID) {
        // Uses an empty cookie in destroyMeetingRslt.
        destroyMeeting(meetID, "");
    }

    /**
     * 查询已创建的所有研讨组
     */
    @Deprecated
    public void getMeetings() {
        // An empty cookie is passed to the deprecated query.
        getMeetings("");
    }

    /**
     * 查询已创建的所有研讨组
     *
     * @param cookie 使用SDK自定义的数据
     */
    @Deprecated
    public native void getMeetings(String cookie);

    /**
     * 单用户或者多用户呼叫接口
     *
     * @param calledUserID  被呼用户ID，多个用户以';'分号隔开，如：accout1;account2;account3
     * @param meetInfo      呼叫所创建的研讨组的研讨组号等信息
     * @param userExtDat    用户扩展信息（可为空）,对方可以收到，然后在callback的notifyCallIn()方法中获取,格式自定义，sdk只做透传
     * @param cookie        使用SDK自定义的数据,callback时会原样返回
     * @return              呼叫邀约ID
     */
    public native String call(String calledUserID, MeetInfo meetInfo, String userExtDat, String cookie);

    /**
     * 单用户或者多用户呼叫接口
     *
     * @param calledUserID  被呼用户ID，多个用户以';'分号隔开，如：accout1;account2;account3
     * @param meetInfo      呼叫所创建的研讨组的研讨组号等信息
     * @param userExtDat    用户扩展信息（可为空）,对方可以收到，然后在callback的notifyCallIn()方法中获取,格式自定义，sdk只做透传
     * @return              呼叫邀约ID
     */
    public String call(String calledUserID, MeetInfo meetInfo, String userExtDat) {
        // The call ID is returned at once, before callSuccess or callFail fires with an empty
        // cookie. Keep the ID to match those results.
        return call(calledUserID, meetInfo, userExtDat, "");
    }

    /**
     * 接听呼叫
     *
     * @param callID    邀约ID
     * @param meetInfo  接听呼叫所创建的研讨组号等研讨组信息
     * @param usrExtDat (可选)用户扩展信息,当前用户的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat, String cookie);

    /**
     * 接听呼叫
     *
     * @param callID       邀约ID
     * @param meetInfo     接听呼叫所创建的研讨组号等研讨组信息
     * @param usrExtDat    (可选)用户扩展信息
     */
    public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
        // Uses an empty cookie, so acceptCallSuccess and acceptCallFail report "".
        acceptCall(callID, meetInfo, usrExtDat, "");
    }

    /**
     * 接听呼叫
     *
     * @param callID       邀约ID
     * @param meetInfo     接听呼叫所创建的研讨组号等研讨组信息
     */
    public void acceptCall(String callID, MeetInfo meetInfo) {
        // Sends no extension data and uses an empty cookie.
        acceptCall(callID, meetInfo, "", "");
    }

    /**
     * 拒绝呼叫
     *
     * @param callID    邀约ID
     * @param usrExtDat (可选)用户扩展信息,当前用户的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void rejectCall(String callID, String usrExtDat, String cookie);

    /**
     * 拒绝呼叫
     *
     * @param callID    邀约ID
     * @param usrExtDat (可选)用户扩展信息
     */
    public void rejectCall(String callID, String usrExtDat) {
        // Uses an empty cookie in rejectCallSuccess and rejectCallFail.
        rejectCall(callID, usrExtDat, "");
    }

    /**
     * 拒绝呼叫
     *
     * @param callID    邀约ID
     */
    public void rejectCall(String callID) {
        // Sends no extension data to the caller and uses an empty cookie.
        rejectCall(callID, "", "");
    }

    /**
     * 挂断呼叫
     *
     * @param callID    邀约ID
     * @param usrExtDat (可选)用户扩展信息,当前用户的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void hangupCall(String callID, String usrExtDat, String cookie);

    /**
     * 挂断呼叫
     *
     * @param callID    邀约ID
     * @param usrExtDat (可选)用户扩展信息
     */
    public void hangupCall(String callID, String usrExtDat) {
        // Uses an empty cookie in hangupCallSuccess and hangupCallFail.
        hangupCall(callID, usrExtDat, "");
    }

    /**
     * 挂断呼叫
     *
     * @param callID 邀约ID
     */
    public void hangupCall(String callID) {
        // Sends no extension data and uses an empty cookie.
        hangupCall(callID, "", "");
    }

    /**
     * 发送指令数据，用户结束发送后失效
     *
     * @param userID    要发送对象的用户号
     * @param cmd       发送的命令
     * @return sendID   发送ID，回调里会返回
     */
    public native String sendCmd(String userID, String cmd);

    /**
     * 发送Buffer数据，用户结束发送后失效
     *
     * @param userID   要发送对象的用户号
     * @param buffer   发送的Buffer,用户自己使用和解析
     * @return sendID   发送ID，回调里会返回
     */
    public native String sendBuffer(String userID, String buffer);

    /**
     * 发送文件
     *
     * @param userID   要发送的对象的用户号
     * @param filePath 要发送的文件路径
     * @return sendID   发送ID，回调里会返回
     */
    public native String sendFile(String userID, String filePath);

    /**
     * 取消发送
     *
     * @param sendID   发送ID
     */
    public native void cancelSend(String sendID);

    /**
     * 呼叫多方
     *
     * @param callID    父邀约ID
     * @param meetInfo  会议信息
     * @param usrExtDat (可选)用户扩展信息,当前用户的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     * @return          子邀约ID ，每一个被呼用户对应一个邀约ID
     */
    public native String callMoreParty(String callID, MeetInfo meetInfo, String usrExtDat, String cookie);

    /**
     * 取消呼叫多方时被邀约的用户
     *
     * @param callID    父邀约ID
     * @param usrID     被邀约用户ID
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void cancelCallMoreParty(String callID, String usrID, String cookie);

    /**
     * 在移动端的视频中标记文本,如果视频还未生成，会等到视频上传完成后调用
     *
     * @param videoID    视频ID
     * @param markTime   会中标记的时间点
     * @param text       添加的文本
     */
    public native void setMarkText(String videoID, int markTime, String text);

    /**
     * 删除移动端的视频中标记的文本
     *
     * @param videoID    视频ID
     * @param markID     标记ID
     */
    public native void removeMarkText(String videoID, int markID);

    /**
     * 查询所有标记信息
     *
     * @param videoID    视频ID
     * @return           cookie   查询ID，回调后会原样返回
     */
    public native String getAllMarks(String videoID);

    /**
     * 获取视频的标记文件
     *
     * @param videoID    视频ID
     * @return           cookie   查询ID，回调后会原样返回
     */
    public native String getVideoMarkFile(String videoID);

    /**
     * 邀请单个用户(按研讨组、客服身份进行区分)
     *
     * @param userID    被邀请用户
     * @param meetID    要邀请到的研讨组
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     * @return          邀请ID，每一个被邀请用户对应一个邀请ID
     */
    public native String invite(String userID, String meetID, String cookie);

    /**
     * 接受被邀请，并加入对应研讨组(需要传入cookie，方便保存邀请ID方便扩展使用)
     *
     * @param inviteID  邀请ID
     * @param usrExtDat (可选)接受者的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void acceptInvite(String inviteID, String usrExtDat, String cookie);

    /**
     * 拒绝被邀请(需要传入cookie，方便保存邀请ID方便扩展使用)
     *
     * @param inviteID  邀请ID
     * @param usrExtDat (可选)接受者的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void rejectInvite(String inviteID, String usrExtDat, String cookie);

    /**
     * 取消被邀请(需要传入cookie，方便保存邀请ID方便扩展使用)
     *
     * @param inviteID  邀请ID
     * @param usrExtDat (可选)接受者的扩展信息，格式自定义，sdk只做透传
     * @param cookie    使用SDK自定义的数据,callback时会原样返回
     */
    public native void cancelInvite(String inviteID, String usrExtDat, String cookie);

    ///////////////////////////////////////////QualerexMgrCallback/////////////////////////////////////////////////

    public interface QualerexVideoMgrCallback {
        /**
         * 登陆成功
         *
         * @param userId 登录成功的用户id
         * @param cookie 使用SDK自定义的数据
         */
        void loginSuccess(String userId, String cookie);

        /**
         * 登陆失败
         *
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 连接断开的回调
         *
         * @param sdkErr 错误码
         */
        void lineOff(CRVIDEOSDK_ERR_DEF sdkErr);

        /**
         * 设置用户DND状态成功
         *
         * @param cookie 使用SDK自定义的数据
         */
        void setDNDStatusSuccess(String cookie);

        /**
         * 设置用户DND状态失败
         *
         * @param sdkErr 失败错误码
         * @param cookie 使用SDK自定义的数据
         */
        void setDNDStatusFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 获取用户在线状态的回调
         *
         * @param sdkErr   错误码
         * @param userStatuses 用户状态数组
         * @param cookie        使用SDK自定义的数据
         */
        void getUserStatusRslt(CRVIDEOSDK_ERR_DEF sdkErr, ArrayList<UserStatus> userStatuses, String cookie);

        /**
         * 用户状态通知（收到通知后用户状态已被修改）
         *
         * @param userStatus 发生状态改变的用户数据
         */
        void notifyUserStatus(UserStatus userStatus);

        /**
         * 启动在线状态监听结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void startStatusPushRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 停止在线状态监听结果
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 创建研讨组成功
         *
         * @param meetInfo 创建成功生成的研讨组信息
         * @param cookie    使用SDK自定义的数据
         */
        void createMeetingSuccess(MeetInfo meetInfo, String cookie);

        /**
         * 创建研讨组失败
         *
         * @param sdkErr 失败错误码
         * @param cookie 使用SDK自定义的数据
         */
        void createMeetingFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 销毁研讨组成功
         *
         * @param sdkErr
         * @param cookie 使用SDK自定义的数据
         */
        void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 获取当前用户创建的所有研讨组信息成功
         *
         * @param meetInfo 获取的会议数据
         * @param cookie    使用SDK自定义的数据
         */
        @Deprecated
        void getMeetingSuccess(ArrayList<MeetInfo> meetInfo, String cookie);

        /**
         * 获取当前用户创建的所有研讨组信息失败
         *
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        @Deprecated
        void getMeetingFailed(CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 呼叫发送成功
         *
         * @param callID 邀约ID
         * @param cookie 使用SDK自定义的数据
         */
        void callSuccess(String callID, String cookie);

        /**
         * 呼叫发送失败
         *
         * @param callID 邀约ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void callFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 接听呼叫成功
         *
         * @param callID 邀约ID
         * @param cookie 使用SDK自定义的数据
         */
        void acceptCallSuccess(String callID, String cookie);

        /**
         * 接听呼叫失败
         *
         * @param callID 邀约ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 拒绝呼叫成功
         *
         * @param callID 邀约ID
         * @param cookie 使用SDK自定义的数据
         */
        void rejectCallSuccess(String callID, String cookie);

        /**
         * 拒绝呼叫失败
         *
         * @param callID 邀约ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 挂断电话成功
         *
         * @param callID 邀约ID
         * @param cookie 使用SDK自定义的数据
         */
        void hangupCallSuccess(String callID, String cookie);

        /**
         * 挂断电话失败
         *
         * @param callID 邀约ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 收到呼叫通知
         *
         * @param callID      邀约ID
         * @param meetInfo    会议信息
         * @param usrExtDat   对方的扩展信息
         * @param cookie      用户自带参数，sdk只做透传
         */
        void notifyCallIn(String callID, MeetInfo meetInfo, String usrExtDat, String cookie);

        /**
         * 对方接受呼叫通知
         *
         * @param callID   邀约ID
         * @param usrExtDat 对方的扩展信息
         */
        void notifyCallAccepted(String callID, MeetInfo meetInfo, String usrExtDat);

        /**
         * 对方拒绝呼叫通知
         *
         * @param callID   邀约ID
         * @param usrExtDat 对方的扩展信息
         */
        void notifyCallRejected(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String usrExtDat);

        /**
         * 对方挂断通知
         *
         * @param callID   邀约ID
         * @param usrExtDat 对方扩展信息
         */
        void notifyCallHungup(String callID, String usrExtDat);

        /**
         * 发送命令的回调
         *
         * @param userID    发送的对象的用户号
         * @param errCode   错误代码
         * @param sendID    发送ID
         */
        void sendCmdRlst(String userID, CRVIDEOSDK_ERR_DEF errCode, String sendID);

        /**
         * 发送Buffer的回调
         *
         * @param userID    发送的对象的用户号
         * @param errCode   错误代码
         * @param sendID    发送ID
         */
        void sendBufferRlst(String userID, CRVIDEOSDK_ERR_DEF errCode, String sendID);

        /**
         * 发送文件的回调
         *
         * @param userID    发送的对象的用户号
         * @param filePath  一般为文件名
         * @param errCode   错误代码
         * @param sendID    发送ID
         */
        void sendFileRlst(String userID, String filePath, CRVIDEOSDK_ERR_DEF errCode, String sendID);

        /**
         * 文件发送进度的回调
         *
         * @param  sendID       文件传输的ID
         * @param  doneSize     已经发送完成的大小
         * @param  totalSize    文件的总大小
         * @param  percent      文件发送的百分比
         */
        void sendProgress(String sendID, int doneSize, int totalSize, String percent);

        /**
         * 取消发送的结果
         *
         * @param sendID    要取消的文件传输的ID
         * @param errCode   错误代码
         * @param cookie    使用SDK自定义的数据
         */
        void cancelSendRlst(String sendID, CRVIDEOSDK_ERR_DEF errCode, String cookie);

        /**
         * 收到命令数据的通知，数据结束后销毁
         *
         * @param userID    发送者的用户号
         * @param cmd     收到的命令
         */
        void notifyCmdData(String userID, String cmd);

        /**
         * 收到发送Buffer的通知，数据结束后销毁
         *
         * @param userID    发送者的用户号
         * @param buffer    收到的BUffer
         */
        void notifyBufferData(String userID, String buffer);

        /**
         * 收到文件的通知，文件在指定临时目录，由使用者负责销毁
         *
         * @param userID    发送者的用户号
         * @param fileName 文件名
         * @param filePath 文件临时目录
         */
        void notifyFileData(String userID, String fileName, String filePath);

        /**
         * 通知对方已经取消发送
         * @param sendID 取消发送的ID
         */
        void notifyCancelSend(String sendID);

        /**
         * 呼叫多方结果回调
         *
         * @param callID 父邀约ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void callMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 取消呼叫多方结果回调
         *
         * @param callID 父邀约ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void cancelCallMorePartyRslt(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 通知呼叫多方的邀约状态
         *
         * @param callID       父邀约ID
         * @param inviteStatus 邀约状态
         */
        void notifyCallMorePartyStatus(String callID, INVITE_STATUS inviteStatus);

        /**
         * Token即将过期时回调，收到这个回调需要用户刷新Token更新到SDK中
         */
        void notifyTokenWillExpire();

        /**
         * 邀请结果通知
         *
         * @param inviteID 每个被邀请用户对应一个邀请ID
         * @param cookie 使用SDK自定义的数据
         */
        void inviteSuccess(String inviteID, String cookie);

        /**
         * 邀请结果通知
         *
         * @param inviteID 每个被邀请用户对应一个邀请ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void inviteFail(String inviteID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 取消被邀请结果通知
         *
         * @param inviteID 邀请ID
         * @param cookie 使用SDK自定义的数据
         */
        void cancelInviteSuccess(String inviteID, String cookie);

        /**
         * 取消被邀请结果通知
         *
         * @param inviteID 邀请ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void cancelInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 接受被邀请结果通知
         *
         * @param inviteID  邀请ID
         * @param cookie    使用SDK自定义的数据
         */
        void acceptInviteSuccess(String inviteID, String cookie);

        /**
         * 接受被邀请结果通知
         *
         * @param inviteID 邀请ID
         * @param sdkErr 错误码
         * @param cookie 使用SDK自定义的数据
         */
        void acceptInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 拒绝邀请结果通知
         *
         * @param inviteID 邀请ID
         * @param cookie   使用SDK自定义的数据
         */
        void rejectInviteSuccess(String inviteID, String cookie);

        /**
         * 拒绝邀请结果通知
         *
         * @param inviteID   邀请ID
         * @param sdkErr     错误码
         * @param cookie     使用SDK自定义的数据
         */
        void rejectInviteFail(String inviteID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie);

        /**
         * 有人邀请当前用户
         *
         * @param inviteID    邀请ID
         * @param userID      邀请人id
         * @param usrExtDat   邀请人扩展信息，格式自定义，sdk做透传
         */
        void notifyInviteIn(String inviteID, String userID, String usrExtDat);

        /**
         * 被邀请人接受邀请通知
         * @param inviteID  邀请ID
         * @param userID    邀请人id
         */
        void notifyInviteAccepted(String inviteID, String userID);

        /**
         * 被邀请人拒绝邀请通知
         * @param inviteID  邀请ID
         * @param sdkErr    错误码
         * @param userID    邀请人id
         */
        void notifyInviteRejected(String inviteID, CRVIDEOSDK_ERR_DEF sdkErr, String userID);

        /**
         * 被邀请人取消邀请通知
         * @param inviteID  邀请ID
         * @param sdkErr    错误码
         * @param userID    邀请人id
         */
        void notifyInviteCanceled(String inviteID, CRVIDEOSDK_ERR_DEF sdkErr, String userID);

    }
}
