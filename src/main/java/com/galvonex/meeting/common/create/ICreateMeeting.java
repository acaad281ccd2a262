package com.galvonex.meeting.common.create;

import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

/**
 * Starts a meeting from a light app's request (its JSON).
 */
public interface ICreateMeeting {
    int FROM_TYPE_LIGHT_APP = 1;
    int FROM_TYPE_MESSAGE = 2;

    void create(FragmentActivity activity, JSONObject info, CreateParams params);

    /** How the request came: where from, and whom to tell when the meeting is up. */
    class CreateParams {
        public int fromType = FROM_TYPE_LIGHT_APP;
        public AbsCreateMeetingImpl.CreateCallback callback;

        public CreateParams() {
        }

        public CreateParams(int fromType, AbsCreateMeetingImpl.CreateCallback callback) {
            this.fromType = fromType;
            this.callback = callback;
        }
    }
}
