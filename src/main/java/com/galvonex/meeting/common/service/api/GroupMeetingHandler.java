package com.galvonex.meeting.common.service.api;

import android.support.v4.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;

/** Starts a meeting for a chat group from its menu mark. */
public interface GroupMeetingHandler {
    boolean isSupported(String mark);

    void openGroupMeeting(FragmentActivity activity, Group group, String type);
}
