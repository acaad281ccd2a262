/*
 * Creates a video meeting tied to a union id. create reads unionId and callbackUrl from the info
 * JSON before handing off to the parent flow. sendCreateRequest always sends
 * establishMeetingWithCallback and returns true, so the parent's establishMeeting path is skipped.
 */
package com.galvonex.meeting.video.unify;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.galvonex.meeting.common.create.ICreateMeeting;
import com.galvonex.meeting.video.request.VideoRequests;
import com.galvonex.meeting.video.request.VideoStartCallback;

import java.util.List;

import org.json.JSONObject;

public class VideoUnionCreateMeetingImpl extends VideoCreateMeetingImpl {

    private String unionId;
    private String callbackUrl;

    @Override
    public void create(@NonNull FragmentActivity activity, JSONObject info, ICreateMeeting.CreateParams meetingCreateParams) {
        // Both fields are set before super.create, so they are already in place whenever
        // sendCreateRequest reads them.
        unionId = info.optString("unionId");
        callbackUrl = info.optString("callbackUrl");
        super.create(activity, info, meetingCreateParams);
    }

    @Override
    protected boolean sendCreateRequest(List<String> inviteIds, boolean muteRing, int fromType, VideoStartCallback voipMeetingStartCallback) {
        // The fromType argument is ignored here, and a fixed 3 is sent in its place.
        VideoRequests.establishMeetingWithCallback(inviteIds, muteRing
                , 3
                , unionId
                , callbackUrl, voipMeetingStartCallback);
        return true;
    }
}
