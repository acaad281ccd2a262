package com.galvonex.meeting.audio.delegate;

import android.app.Activity;

import com.galvonex.meeting.audio.request.model.XVoiceGroup;

/**
 * Opens the voice-meeting screen, and hides its floating window.
 */
public interface VoiceMeetingLauncher {
    void openVoiceMeeting(Activity fromAct, XVoiceGroup voiceGroup);

    void hideFloatView();
}
