package com.tencent.liteav.audio;

/**
 * Stand-in for the Tencent real-time video SDK's TXAudioEffectManager (the SDK cannot load on the
 * JVM): the sound-effect manager of one TRTCCloud. The app only hands it on, so it has no members.
 */
public class TXAudioEffectManager {
}
