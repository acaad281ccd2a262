package com.galvonex.meeting.common.list;

import android.content.Context;

import com.galvonex.meeting.common.join.IJoinMeeting;

/**
 * A meeting in the list of running meetings: what it shows and how it is joined. Its duration
 * counts on from the server's value at load time.
 */
public abstract class AbsMeetingItem {
    private final long loadTime = System.currentTimeMillis();

    public abstract boolean isMeeting();

    public abstract String getTitle();

    public abstract String getCreatorName();

    public abstract int getNum();

    public abstract String getRoomId();

    public abstract String getAvatar();

    /** Duration in ms when loaded. */
    public abstract long getServerDuration();

    public abstract int getIcon();

    public abstract int getTextColor();

    public abstract IJoinMeeting getJoinMeetingImpl();

    public long getDuration() {
        return getServerDuration() + (System.currentTimeMillis() - loadTime);
    }

    public void join(Context context) {
        getJoinMeetingImpl().join(context, getRoomId(), IJoinMeeting.FromType.LIST);
    }
}
