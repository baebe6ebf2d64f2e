/*
 * Plain data holders with public fields and no logic, passed between the live room, its delegate
 * and callers. Only the config class has a constructor; the others are filled field by field.
 */
package com.ixmevik.student.mvp.live;

/**
 * TRTCLiveRoom 的数据定义：登录配置、建房参数、房间信息和用户信息
 */
public class TRTCLiveRoomDef {

    /**
     * 登录配置：观众是否优先走 CDN 播放，以及 CDN 播放的域名
     */
    public static class TRTCLiveRoomConfig {
        public boolean useCDNFirst;
        public String  cdnPlayDomain;

        public TRTCLiveRoomConfig(boolean useCDNFirst, String cdnPlayDomain) {
            this.useCDNFirst = useCDNFirst;
            this.cdnPlayDomain = cdnPlayDomain;
        }
    }

    /**
     * 创建直播间的参数
     */
    public static class TRTCCreateRoomParam {
        public String roomName;
        public String coverUrl;
    }

    /**
     * 直播间信息，roomStatus：1 单人直播，2 连麦中，3 PK 中
     */
    public static class TRTCLiveRoomInfo {
        public int    roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public int    memberCount;
        /**
         * Holds one of the three codes listed above; delegates see it change through
         * onRoomInfoChange.
         */
        public int    roomStatus;
    }

    /**
     * 直播间内的用户
     */
    public static class TRTCLiveUserInfo {
        public String  userId;
        public String  userName;
        public String  userAvatar;
        public boolean isFans;
    }
}
