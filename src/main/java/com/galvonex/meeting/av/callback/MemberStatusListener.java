package com.galvonex.meeting.av.callback;

import com.galvonex.meeting.av.widget.VideoParams;

/** A member's video stream in the room became available or went away. */
public interface MemberStatusListener {
    void onMemberStatusChanged(VideoParams videoParams, boolean available);
}
