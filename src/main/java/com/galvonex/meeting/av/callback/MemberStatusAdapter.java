package com.galvonex.meeting.av.callback;

import com.galvonex.meeting.av.widget.VideoParams;

/** A MemberStatusListener that does nothing; subclasses override what they need. */
public class MemberStatusAdapter implements MemberStatusListener {
    @Override
    public void onMemberStatusChanged(VideoParams videoParams, boolean available) {
    }
}
