package com.galvonex.meeting.common.join;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

/**
 * Joining a meeting: checks the room id and the screen, keeps where the user came from, and leaves
 * the request to the kind of meeting (doJoin). An on-looking join watches without taking part.
 */
public abstract class AbsJoinMeetingImpl implements IJoinMeeting {
    private final boolean onLooking;
    private FromType source = FromType.OTHER;

    public AbsJoinMeetingImpl() {
        this(false);
    }

    public AbsJoinMeetingImpl(boolean isOnLooking) {
        this.onLooking = isOnLooking;
    }

    protected abstract void doJoin(FragmentActivity activity, String roomId);

    @Override
    public void join(Context context, String roomId, FromType fromType) {
        if (!(context instanceof FragmentActivity) || TextUtils.isEmpty(roomId)) {
            return;
        }
        source = fromType == null ? FromType.OTHER : fromType;
        doJoin((FragmentActivity) context, roomId);
    }

    public void joinMeeting(FragmentActivity activity, String roomId, FromType fromType) {
        join(activity, roomId, fromType);
    }

    public FromType getSource() {
        return source;
    }

    public boolean isOnLooking() {
        return onLooking;
    }

    /** The meeting screen is open; nothing more by default. */
    protected void onJoinSuccess(FragmentActivity activity) {
    }
}
