/*
 * Lets a URI whose host is exactly createVideoMeeting start a new video meeting, by passing the
 * activity and the whole URI to VideoCreateMeetingImpl.
 */
package com.galvonex.meeting.video.route;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galvonex.meeting.common.service.api.UriMeetingHandler;
import com.galvonex.meeting.video.unify.VideoCreateMeetingImpl;

/**
 * 使用schema拉起创建会议
 */
public class CreateVideoMeetingUriHandler implements UriMeetingHandler {
    @Override public boolean isSupported(String host) {
        // Case-sensitive match; a null host returns false.
        return TextUtils.equals("createVideoMeeting", host);
    }

    @Override public void openUri(FragmentActivity activity, Uri uri) {
        new VideoCreateMeetingImpl().createMeeting(activity, uri);
    }
}
