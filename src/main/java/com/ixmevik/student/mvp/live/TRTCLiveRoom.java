package com.ixmevik.student.mvp.live;

import android.content.Context;
import android.os.Handler;

import com.ixmevik.student.callbacks.Callback2;
import com.ixmevik.student.live.model.impl.TRTCLiveRoomImpl;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * <p>
 * TRTCLiveRoom 是一个直播间管理类，能够实现以下操作
 * <p>
 * - 创建直播间（主播调用）：每一个直播间都有唯一的 roomId。
 * - 进入直播间
 * - 发布直播流：直播间的主播可以发起推流，并与其他主播进行连麦 PK。
 * - 拉取直播流：直播间的成员可以观看主播正在推流的画面。
 * - 房间内文本消息：每个房间的所有成员都可以发文本消息。
 * - 房间自定义消息：每个房间的所有成员都可以发自定义消息。
 * <p>
 * <p>
 * - 使用 TRTCLiveRoom 的一般流程为：
 * - 调用 sharedInstance 创建单例
 * - 调用 setDelegate 设置回调监听
 * - 调用 login 方法登陆房间系统，成功登陆后进行其他直播间操作
 * - 调用 createRoom 创建直播间（主播）
 * - 调用 enterRoom + startCameraPreview + startPublish 发起直播（主播）
 * - 调用 enterRoom + startPlay 观看直播（观众）
 * - 调用 getRoomInfos 获取直播间列表（观众）
 */

public abstract class TRTCLiveRoom {

    /**
     * Protected so instances come only from subclasses. Callers get one through sharedInstance.
     */
    protected TRTCLiveRoom() {
    }

    /**
     * ---------------------------- 基础管理方法 ----------------------------
     */

    /**
     * 创建或获取 TRTCLiveRoom 的单例
     *
     * @param context 当前系统的上下文环境
     * @return TRTCLiveRoom 单例
     */
    public static synchronized TRTCLiveRoom sharedInstance(Context context) {
        // Static synchronized, so concurrent calls through this method are serialized on
        // TRTCLiveRoom.class. The instance itself comes from TRTCLiveRoomImpl.
        return TRTCLiveRoomImpl.sharedInstance(context);
    }

    /**
     * 销毁单例，让 SDK 所有资源得到释放
     */
    public static void destroySharedInstance() {
        // Not synchronized, so this call is not serialized with sharedInstance by the class lock.
        TRTCLiveRoomImpl.destroySharedInstance();
    }

    /**
     * 事件监听：设置 TRTC 类 delegate
     *
     * @param delegate 通过 delegate 设置回调
     */
    public abstract void setDelegate(TRTCLiveRoomDelegate delegate);

    /**
     * 事件监听：设置 TRTC delegate 的回调 handler
     * <p>
     * 事件可能发生在多个不同的线程上，如果您要操作 UI，需要切换到主线程
     * 这个函数的意义就是设置 SDK 用于抛出回调事件的 handler
     * 设置完毕之后，所有回调都在您设定的 handler 里对外抛出
     * 因此您可以通过这个函数，避免在回调函数里切换线程的繁琐
     *
     * @param handler 事件回调的 handler
     */
    public abstract void setDelegateHandler(Handler handler);

    /**
     * 登录直播间系统
     *
     * @param sdkAppID         应用 sdkAppId
     * @param userId           用户 ID
     * @param userSig          用户 token
     * @param config           关键类，各种回调都通过其中的 Delegate 完成
     * @param callback <p>
     */
    public abstract void login(int sdkAppID, String userId, String userSig, TRTCLiveRoomDef.TRTCLiveRoomConfig config, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 登出直播间系统
     *
     * @param callback <p>
     */
    public abstract void logout(TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 设置当前用户的显示昵称和头像信息
     *
     * @param userName  显示昵称
     * @param avatarURL 用户头像地址
     * @param callback  <p>
     */
    public abstract void setSelfProfile(String userName, String avatarURL, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 创建一个直播间
     *
     * @param roomId   房间 ID，标记唯一直播间
     * @param roomInfo 房间信息
     * @param callback <p>
     */
    public abstract void createRoom(int roomId, TRTCLiveRoomDef.TRTCCreateRoomParam roomInfo, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 创建tim测试房间
     * @param roomId    房间ID，标记唯一直播间
     */
    public abstract void createTestRoom(int roomId);

    /**
     * 销毁直播间
     *
     * @param callback <p>
     */
    public abstract void destroyRoom(TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 获取直播间列表
     *
     * @param roomIdList 房间 ID 列表
     * @param callback   <p>
     */
    public abstract void getRoomInfos(List<Integer> roomIdList, TRTCLiveRoomCallback.RoomInfoCallback callback);

    /**
     * 进入直播间
     *
     * @param roomId   房间 ID，标记唯一直播间
     * @param callback <p>
     */
    public abstract void enterRoom(int roomId, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 离开直播间
     *
     * @param callback <p>
     */
    public abstract void exitRoom(TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 获取观众人数，房间内的观众人数
     *
     * @param callback
     */
    public abstract void getAudienceCount(final Callback2<Integer, Object> callback);

    /**
     * 获取观众列表，房间内的观众个数可以通过 TRTCLiveRoomDelegate 实时回调，但是观众列表需要调用该接口主动拉取
     *
     * @param callback 返回异步结果
     *                 - List<TRTCLiveUserInfo> userList 为获取到的观看用户列表，
     *                 - code 非 0 表示失败
     *                 - message code 非 0 时代表错误信息
     */
    public abstract void getAudienceList(TRTCLiveRoomCallback.UserListCallback callback);


    /**
     * 向直播间内发送普通文本消息
     *
     * @param message  要发送的文本
     * @param callback <p>
     */
    public abstract void sendRoomTextMsg(String message, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 向房间内发送自定义消息（一般用于实现点赞动画等）
     *
     * @param cmd      自定义 cmd
     * @param message  要发送的文本
     * @param callback <p>
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * ---------------------------- 连麦 PK ----------------------------
     * 主播和主播之间的连麦 PK，调用此类接口
     *
     */

    /**
     * 房主可以调用此接口邀请指定主播进行 PK
     *
     * @param roomId   要 PK 的房间号
     * @param userId   要 PK 的房间内的用户 ID
     * @param callback <p>
     */
    public abstract void requestRoomPK(int roomId, String userId, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 主播同意或拒绝房间 PK 请求
     *
     * @param userId    请求连麦用户的 ID
     * @param agreed    是否同意连麦
     * @param reason    拒绝连麦的原因
     */
    public abstract void responseRoomPK(String userId, boolean agreed, String reason);

    /**
     * 退出主播连麦
     *
     * @param callback <p>
     */
    public abstract void quitRoomPK(TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * ---------------------------- 连麦 ----------------------------
     * 观众和主播之间的连麦，调用此类接口
     *
     */

    /**
     * 向主播请求连麦
     *
     * @param reason   请求连麦的原因
     * @param callback <p>
     */
    public abstract void requestJoinAnchor(String reason, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 主播同意或拒绝连麦申请
     *
     * @param userId 请求连麦观众的 ID
     * @param agree  是否同意连麦
     * @param reason 拒绝或同意的原因
     */
    public abstract void responseJoinAnchor(String userId, boolean agree, String reason);

    /**
     * 踢掉连麦状态的观众，观众重新观看
     *
     * @param userId 正处于连麦状态的观众id
     *
     */
    public abstract void kickoutJoinAnchor(final String userId, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * ---------------------------- 主播管理 ----------------------------
     * 推流、直播流管理相关接口
     *
     */

    /**
     * 获取主播列表
     *
     * @param callback 返回异步结果
     *                 - List<TRTCLiveUserInfo> 为获取到的主播用户列表，
     *                 - code 非 0 表示失败
     *                 - message code 非 0 时代表错误信息
     */
    public abstract void getAnchorList(TRTCLiveRoomCallback.UserListCallback callback);

    /**
     * 启动本地音视频的采集和预览流程
     * <pre>
     *     - 该函数会启动摄像头的视频采集和麦克风的音频采集。
     *     - 您可以用静音接口 {@link #muteLocalAudio(boolean)} 来关闭或开启声音采集
     *     - 您也可以用切换摄像头接口 {@link #switchCamera()} 来切换前置或者后置摄像头
     *     - 您也可以调用暂停方法 {@link #stopCameraPreview()}，同时关闭视频和音频采集。
     * </pre>
     *
     * @param frontCamera  前置或者后置摄像头
     * @param txCloudVideo 显示本地预览画面的视图
     * @param callback     <p>
     */
    public abstract void startCameraPreview(boolean frontCamera, TXCloudVideoView txCloudVideo, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 停止本地视频采集及预览
     */
    public abstract void stopCameraPreview();

    /**
     * 切换前后摄像头
     */
    public abstract void switchCamera();

    /**
     * 开始推流的过程，需要先开启麦克风和摄像头
     *
     * @param streamID 流 ID
     * @param callback <p>
     */
    public abstract void startPublish(String streamID, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 停止推流
     *
     * @param callback <p>
     */
    public abstract void stopPublish(TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 开始播放直播流
     *
     * @param streamId     流 ID
     * @param txCloudVideo 提供画面显示的画布
     */
    public abstract void startPlay(String streamId, TXCloudVideoView txCloudVideo, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 停止播放直播流
     *
     * @param streamID 流 ID
     * @param callback <p>
     */
    public abstract void stopPlay(String streamID, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 静音本地的音频
     *
     * @param mute 是否静音本地音频
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 停止播放远端的音频流
     *
     * @param userId 对方的 userId
     * @param mute   是否屏蔽对方声音
     */
    public abstract void muteRemoteAudio(String userId, boolean mute);

    /**
     * 静音群内所有人
     *
     * @param mute 是否静音所有人
     */
    public abstract void muteAllRemoteAudio(boolean mute);

    /**
     * 管理员对群内用户进行禁言、取消禁言
     *
     * @param userId          群员用户id
     * @param muteTimeSeconds 群员禁言时间，单位：秒
     *                        取值描述：0：取消禁言，大于0：禁言时间
     * @param callback        <p>
     */
    public abstract void muteGroupMember(String userId, int muteTimeSeconds, TRTCLiveRoomCallback.ActionCallback callback);

    /**
     * 直播间主播修改群成员昵称
     *
     * @param nickName nickName 群成员昵称
     * @param callback <p>
     */
    public abstract void modifyGroupMemberNick(String nickName, final Callback2<Integer, String> callback);

    /**
     * 直播间主播修改群公告
     *
     * @param notification 群公告
     * @param callback     <p>
     */
    public abstract void modifyGroupNotice(String notification, final Callback2<Integer, String> callback);

    /**
     * 获取接口
     * <pre>
     *     TXAudioEffectManager：音效管理
     *     TXAudioEffectManager 是音效管理类，提供了混响、变声、背景音乐，升降调等功能。
     *     您可以通过 {@link #getAudioEffectManager()} 获取 TXAudioEffectManager 对象。
     *
     *
     *     TXBeautyManager：美颜管理
     *     TXBeautyManager 是美颜管理类, 提供了基础美颜、动效、动态贴纸、抠绿等能力。
     *     您可以通过 {@link #getBeautyManager()} 获取 TXBeautyManager 对象。
     * </pre>
     *
     * @return TXAudioEffectManager
     */
    public abstract TXAudioEffectManager getAudioEffectManager();

    /**
     * 获取美颜管理
     *
     * @return TXBeautyManager
     */
    public abstract TXBeautyManager getBeautyManager();

    /**
     * 设置 Debug 信息显示到界面上
     *
     * @param show 是否显示
     */
    public abstract void showVideoDebugLog(boolean show);

    /**
     * 设置视频编码的输出画面方向
     *
     * @param mirror 是否设置镜像
     */
    public abstract void setMirror(boolean mirror);

    /**
     * 设置音频质量
     *
     * @param audioQuality 音频质量
     */
    public abstract void setAudioQuality(int audioQuality);
}
