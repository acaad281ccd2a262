package com.galvonex.meeting.live.busi.ing.helper.broadcast;

/** A guest's broadcast: only the creator tells the room who is on video, so a guest tells nothing. */
public class GuestVideoBroadcast implements IVideoBroadcast {
    @Override
    public void onSubChanged() {
    }

    @Override
    public void onMainChanged() {
    }

    @Override
    public void onMemberJoined(String uid) {
    }

    @Override
    public void release() {
    }
}
