package com.ixmevik.student.mvp.live;

import java.util.List;

/**
 * Callback 回调定义
 * <pre>
 *     除 TRTCLiveRoomDelegate 定义事件监听外
 *     在一些具体操作的情况，我们也会通过如下动作回调来告知 Caller 操作的结果
 * </pre>
 */
public class TRTCLiveRoomCallback {

    /**
     * 操作回调
     * <pre>
     *     用于在具体操作的情况下，告知 Caller 操作的结果
     * </pre>
     */
    public interface ActionCallback {
        /**
         * 操作回调
         *
         * @param code 当 Code 为0时，表示成功，其余为错误
         * @param msg  若 Code 不等于 0，代表出错，Msg 为错误信息
         */
        void onCallback(int code, String msg);
    }

    /**
     * 获取直播用户 信息列表
     * <pre>
     *     用于在异步请求直播间用户结果的情况下，告知 Caller 查询结果
     *     用户列表可能为观众或主播列表，Caller 可结合上下文了解并自行区分
     * </pre>
     */
    public interface UserListCallback {
        /**
         * 回调获取直播用户列表
         * <pre>
         *     用户列表可能为观众或主播列表，Caller 可结合上下文了解并自行区分
         * </pre>
         *
         * @param code     当 Code 为0时，表示成功，其余为错误
         * @param msg      当 Code 不为0时，则返回异常详情
         * @param userList 用户信息列表，用户列表可能为观众或主播列表，Caller 可结合上下文了解并自行区分
         */
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveUserInfo> userList);
    }

    /**
     * 获取直播间信息列表
     * <pre>
     *     用户指定获取一批 RoomId 的信息列表
     * </pre>
     */
    public interface RoomInfoCallback {
        /**
         * 回调获取直播间信息列表
         *
         * @param code     当 Code 为0时，表示成功，其余为错误
         * @param msg      当 Code 不为0时，则返回异常详情
         * @param roomList 房间信息列表
         */
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> roomList);
    }
}
