package com.galvonex.meeting.common.provider;

import android.app.Activity;

/** Asks before a meeting with many members: meet now (true) or book a live broadcast instead. */
public interface LargeMeetingChecker {
    interface GateCallback {
        void onGateResult(boolean startMeeting);
    }

    void checkLargeMeeting(Activity context, int memberCount, GateCallback callback);
}
