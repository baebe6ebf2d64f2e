package com.tencent.rtmp;

/**
 * Stand-in for the Tencent live SDK's TXLiveConstants (see TXLivePlayer): the play events that the
 * stand-in player raises.
 */
public class TXLiveConstants {
    public static final String EVT_DESCRIPTION = "EVT_MSG";
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
}
