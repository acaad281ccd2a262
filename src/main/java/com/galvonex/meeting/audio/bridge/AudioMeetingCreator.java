/*
 * Plugs the audio meeting flow into AbstractMeetingPage by supplying a new AudioMeetingEntry as
 * its create component. The activity and params pass unchanged to the base class.
 */
package com.galvonex.meeting.audio.bridge;

import android.app.Activity;

import com.galvonex.meeting.audio.unify.AudioMeetingEntry;
import com.galvonex.meeting.common.create.MeetingCreateComponent;
import com.galvonex.meeting.common.page.AbstractMeetingPage;

public class AudioMeetingCreator extends AbstractMeetingPage {

    public AudioMeetingCreator(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected MeetingCreateComponent createComponent() {
        return new AudioMeetingEntry();
    }
}
