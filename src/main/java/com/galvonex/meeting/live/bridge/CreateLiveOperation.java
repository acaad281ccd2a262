package com.galvonex.meeting.live.bridge;

import android.app.Activity;

import com.galvonex.meeting.common.create.MeetingCreateComponent;
import com.galvonex.meeting.common.page.AbstractMeetingPage;
import com.galvonex.meeting.live.unify.LiveCreateMeeting;

/**
 * The light-app action "createLive": starts a live broadcast with the invitees the page gives.
 */
public class CreateLiveOperation extends AbstractMeetingPage {

    public CreateLiveOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected MeetingCreateComponent createComponent() {
        return new LiveCreateMeeting();
    }
}
