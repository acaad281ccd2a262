package com.galvonex.meeting.common.service.api;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/** Opens a meeting link whose mark (host or action) it supports. */
public interface UriMeetingHandler {
    boolean isSupported(String mark);

    void openUri(FragmentActivity activity, Uri uri);
}
