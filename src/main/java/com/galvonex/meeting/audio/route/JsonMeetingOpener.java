/*
 * For the "createvoicemeeting" mark, hands a JSON description of the meeting to a new
 * AudioMeetingEntry to create it. This is the JSON counterpart of CreateUriOpener for the same
 * mark.
 */
package com.galvonex.meeting.audio.route;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.galvonex.meeting.audio.unify.AudioMeetingEntry;
import com.galvonex.meeting.common.service.api.JsonMeetingHandler;

import org.json.JSONObject;

public class JsonMeetingOpener implements JsonMeetingHandler {
    @Override
    public void openWithJson(FragmentActivity activity, JSONObject jsonObject) {
        new AudioMeetingEntry().createFromJson(activity, jsonObject);
    }

    @Override
    public boolean isSupported(String mark) {
        return TextUtils.equals("createvoicemeeting", mark);
    }
}
