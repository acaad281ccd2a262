/*
 * Handles URIs marked "createvoicemeeting" by passing the whole URI to a new AudioMeetingEntry,
 * which creates the meeting. Each call uses a fresh entry object and the mark must match exactly.
 */
package com.galvonex.meeting.audio.route;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galvonex.meeting.audio.unify.AudioMeetingEntry;
import com.galvonex.meeting.common.service.api.UriMeetingHandler;

public class CreateUriOpener implements UriMeetingHandler {
    @Override
    public void openUri(FragmentActivity activity, Uri uri) {
        new AudioMeetingEntry().createFromUri(activity, uri);
    }

    @Override
    public boolean isSupported(String mark) {
        return TextUtils.equals(mark, "createvoicemeeting");
    }
}
