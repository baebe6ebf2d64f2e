package com.ixmevik.student.mvp.live;

/**
 * TRTCLiveRoom 的事件回调，由 TRTCLiveRoom.setDelegate 设置，在主线程（或 setDelegateHandler 给出的 handler）上抛出
 */
public interface TRTCLiveRoomDelegate {

    void onError(int code, String message);

    void onWarning(int code, String message);

    void onDebugLog(String message);

    /**
     * 房间信息改变，如进入或退出 PK（roomStatus 为 3）
     */
    void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo);

    /**
     * 房间被主播销毁
     */
    void onRoomDestroy(String roomId);

    /**
     * 主播（房主、连麦观众或 PK 的主播）开始推流
     */
    void onAnchorEnter(String userId);

    void onAnchorExit(String userId);

    void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    /**
     * 主播收到观众的连麦请求，需在 timeout 毫秒内调用 responseJoinAnchor
     */
    void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout);

    /**
     * 连麦观众被主播踢下麦
     */
    void onKickoutJoinAnchor();

    /**
     * 主播收到其他房间主播的 PK 请求，需在 timeout 毫秒内调用 responseRoomPK
     */
    void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout);

    /**
     * 对方主播结束了 PK
     */
    void onQuitRoomPK();

    void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);

    /**
     * 群公告改变
     */
    void onRoomNoticeChanged(String roomId, String notice);
}
