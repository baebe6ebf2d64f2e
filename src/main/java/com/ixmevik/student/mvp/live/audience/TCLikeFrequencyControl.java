package com.ixmevik.student.mvp.live.audience;

/**
 * 点赞频率控制：the audience view and presenter only hold a field of this type; the pacing of
 * like messages is DzClickListener's.
 */
public class TCLikeFrequencyControl {
}
