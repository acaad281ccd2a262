package com.galvonex.meeting.common.join;

import android.content.Context;

/**
 * Joins a meeting by its room (channel) id; FromType tells where the user asked from.
 */
public interface IJoinMeeting {
    enum FromType {
        MSG, BANNER, CALLING, LIST, OTHER
    }

    void join(Context context, String roomId, FromType fromType);
}
