package com.galvonex.meeting.audio.info;

import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.widget.FloatViewManager;
import com.melvenix.android.util.ContextUtils;

/**
 * The voice meeting that runs while its screen is closed (minimised): the group and the line that
 * the floating bar shows for it.
 */
public class MeetingInfoStore {
    private static final MeetingInfoStore INSTANCE = new MeetingInfoStore();

    private XVoiceGroup voiceGroup;
    private String meetingInfo;

    public static MeetingInfoStore getInstance() {
        return INSTANCE;
    }

    /** Keeps the meeting; with showFloat the floating bar is shown so the user can go back to it. */
    public void save(XVoiceGroup group, String info, boolean showFloat) {
        this.voiceGroup = group;
        this.meetingInfo = info;
        if (showFloat && group != null) {
            FloatViewManager.getInstance().show(ContextUtils.getContext(), group, info);
        }
    }

    public String getMeetingInfo() {
        return meetingInfo;
    }
}
