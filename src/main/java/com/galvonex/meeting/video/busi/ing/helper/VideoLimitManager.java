package com.galvonex.meeting.video.busi.ing.helper;

/**
 * How many people a video meeting may invite: up to 49, so that with its creator a meeting stays
 * within the 50 members above which a meeting counts as large.
 */
public class VideoLimitManager {
    private static final int MAX_INVITE_COUNT = 49;
    private static final VideoLimitManager INSTANCE = new VideoLimitManager();

    public static VideoLimitManager getInstance() {
        return INSTANCE;
    }

    public int getMaxInviteCount() {
        return MAX_INVITE_COUNT;
    }

    /** How many of a too long invite list are kept. */
    public int getInviteLimit() {
        return MAX_INVITE_COUNT;
    }
}
