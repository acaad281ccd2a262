/*
 * Joins an existing audio meeting from a URI, reading only its "channelId" query parameter and
 * tagging the join as coming from a message. Two marks are accepted, "joinvoicemeeting" and
 * "voiceMeeting", each matched exactly including case.
 */
package com.galvonex.meeting.audio.route;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galvonex.meeting.audio.unify.AudioMeetingJoiner;
import com.galvonex.meeting.common.service.api.UriMeetingHandler;
import com.galvonex.meeting.common.join.IJoinMeeting;

public class JoinUriOpener implements UriMeetingHandler {
    @Override
    public void openUri(FragmentActivity activity, Uri uri) {
        new AudioMeetingJoiner().join(activity, uri.getQueryParameter("channelId"), IJoinMeeting.FromType.MSG);
    }

    @Override
    public boolean isSupported(String mark) {
        return TextUtils.equals(mark, "joinvoicemeeting") || TextUtils.equals(mark, "voiceMeeting");
    }
}
