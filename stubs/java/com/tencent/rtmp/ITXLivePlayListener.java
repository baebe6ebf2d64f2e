package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent live SDK's ITXLivePlayListener (see TXLivePlayer): play events
 * (TXLiveConstants.PLAY_*) with their description under TXLiveConstants.EVT_DESCRIPTION.
 */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
