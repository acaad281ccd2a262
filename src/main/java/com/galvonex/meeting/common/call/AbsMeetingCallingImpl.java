package com.galvonex.meeting.common.call;

import android.content.Context;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.zennonia.yzj.R;

/**
 * An incoming call of one kind of meeting: the kind gives its unit name ("video meeting", ...),
 * its look and its joiner.
 */
public abstract class AbsMeetingCallingImpl implements IMeetingCalling {
    private final PersonDetail personDetail;
    private final String roomId;

    public AbsMeetingCallingImpl(PersonDetail personDetail, String roomId) {
        this.personDetail = personDetail;
        this.roomId = roomId;
    }

    protected abstract int getUnitRes();

    protected abstract IJoinMeeting getJoinMeeting();

    @Override
    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getContent(Context context) {
        String name = personDetail != null ? personDetail.name : "";
        return context.getString(R.string.meeting_calling_format, name, context.getString(getUnitRes()));
    }

    @Override
    public void join(Context context) {
        getJoinMeeting().join(context, roomId, IJoinMeeting.FromType.CALLING);
    }
}
