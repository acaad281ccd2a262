package com.galvonex.meeting.common.service.api;

import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

/** Starts a meeting from a light app's native action and its JSON. */
public interface JsonMeetingHandler {
    boolean isSupported(String mark);

    void openWithJson(FragmentActivity activity, JSONObject jsonObject);
}
