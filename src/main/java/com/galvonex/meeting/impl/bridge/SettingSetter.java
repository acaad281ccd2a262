/*
 * Passes the meeting enabled flag straight to the SessionInitializer singleton.
 */
package com.galvonex.meeting.impl.bridge;

import com.galvonex.meeting.common.provider.MeetingSetting;
import com.galvonex.utils.SessionInitializer;

public class SettingSetter implements MeetingSetting {
    @Override
    public void setEnabled(boolean enabled) {
        SessionInitializer.getInstance().setMeetingEnabled(enabled);
    }
}
