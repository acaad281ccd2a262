/*
 * Answers the "voicemeetingapp" mark by starting an audio meeting for a chat group. The group and
 * type string go straight to a new AudioMeetingEntry's createForGroup, and the mark must match
 * exactly, including case.
 */
package com.galvonex.meeting.audio.route;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.meeting.audio.unify.AudioMeetingEntry;
import com.galvonex.meeting.common.service.api.GroupMeetingHandler;

public class GroupMeetingOpener implements GroupMeetingHandler {

    @Override
    public void openGroupMeeting(FragmentActivity activity, Group group, String type) {
        new AudioMeetingEntry().createForGroup(activity, group, type);
    }

    @Override
    public boolean isSupported(String mark) {
        return TextUtils.equals("voicemeetingapp", mark);
    }
}
