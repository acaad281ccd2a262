/*
 * Meeting page that passes its activity and arguments to AbstractMeetingPage and supplies
 * VideoCreateMeetingImpl as its create component.
 */
package com.galvonex.meeting.video.host;

import android.app.Activity;

import com.galvonex.meeting.common.create.MeetingCreateComponent;
import com.galvonex.meeting.common.page.AbstractMeetingPage;
import com.galvonex.meeting.video.unify.VideoCreateMeetingImpl;

public class UnifyVideoHost extends AbstractMeetingPage {

    public UnifyVideoHost(Activity activity, Object... objects) {
        super(activity, objects);
    }

    @Override
    protected MeetingCreateComponent createComponent() {
        return new VideoCreateMeetingImpl();
    }


}
