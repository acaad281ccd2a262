package com.galvonex.meeting.live.busi.ing.helper.broadcast;

/** Tells the room who is on video in a live broadcast, when that changes or someone comes in. */
public interface IVideoBroadcast {
    /** Someone came onto or went off a small video tile. */
    void onSubChanged();

    /** Another stream went onto the big video. */
    void onMainChanged();

    void onMemberJoined(String uid);

    void release();
}
