package com.tencent.trtc;

import android.os.Bundle;

/**
 * Stand-in for the Tencent real-time video SDK's TRTCCloudListener (see TRTCCloud): the room events
 * of one TRTCCloud, on the main thread.
 */
public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /** result &gt; 0: entered, after that many milliseconds; result &lt; 0: the error code. */
    public void onEnterRoom(long result) {
    }

    /** reason 0: exitRoom was called; 1: the same user entered the room elsewhere. */
    public void onExitRoom(int reason) {
    }

    public void onSwitchRole(int errCode, String errMsg) {
    }

    /** An anchor became visible: in this room, or a linked anchor of another room. */
    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
    }

    public void onDisConnectOtherRoom(int errCode, String errMsg) {
    }
}
