/*
 * Route handler that starts creating a live meeting from the router URL.
 */
package com.galvonex.router.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvonex.meeting.live.unify.LiveCreateMeeting;

public class MeetingLiveHandler implements RouteHandler{
    @Override
    public void handle(final Context context, final String furl, final String callbackId, Bundle data) {
        // Only a FragmentActivity context is acted on; callbackId and data are ignored, so no
        // result is ever sent back.
        if (context instanceof FragmentActivity) {
            Uri uri = Uri.parse(furl);
            new LiveCreateMeeting().createMeeting((FragmentActivity) context, uri);
        }
    }
}
