/*
 * Same page shape as UnifyVideoHost, but its create component is VideoUnionCreateMeetingImpl; the
 * activity and arguments go straight to AbstractMeetingPage.
 */
package com.galvonex.meeting.video.host;

import android.app.Activity;

import com.galvonex.meeting.common.create.MeetingCreateComponent;
import com.galvonex.meeting.common.page.AbstractMeetingPage;
import com.galvonex.meeting.video.unify.VideoUnionCreateMeetingImpl;

public class VideoHost extends AbstractMeetingPage{

    public VideoHost(Activity activity, Object... objects) {
        super(activity, objects);
    }

    @Override
    protected MeetingCreateComponent createComponent() {
        return new VideoUnionCreateMeetingImpl();
    }
}
