/*
 * Opens a URI whose host is videoMeeting by joining the room named in its yzjRoomId query
 * parameter, marked as coming from a message.
 */
package com.galvonex.meeting.video.route;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galvonex.meeting.common.service.api.UriMeetingHandler;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.video.unify.VideoJoinMeetingImpl;

public class VideoMeetingUriHandler implements UriMeetingHandler {
    @Override
    public boolean isSupported(String host) {
        return TextUtils.equals("videoMeeting", host);
    }

    @Override
    public void openUri(FragmentActivity activity, Uri uri) {
        // getQueryParameter returns null when the parameter is absent, and that null is passed to
        // joinMeeting as is.
        new VideoJoinMeetingImpl().joinMeeting(activity, uri.getQueryParameter("yzjRoomId"), IJoinMeeting.FromType.MSG);
    }
}
