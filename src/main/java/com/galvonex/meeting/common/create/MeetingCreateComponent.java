package com.galvonex.meeting.common.create;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * A kind of meeting that can be created, from a light app's JSON or from a link.
 */
public interface MeetingCreateComponent extends ICreateMeeting {
    void createMeeting(FragmentActivity activity, Uri uri);
}
