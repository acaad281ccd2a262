/*
 * Lets the audio module open the voice-meeting screen and hide its floating window without calling
 * those classes itself. Both calls are one-line delegations to AgoraVoiceActivity and the
 * FloatViewManager singleton.
 */
package com.galvonex.meeting.init.audio;

import android.app.Activity;

import com.galvonex.meeting.audio.delegate.VoiceMeetingLauncher;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.ui.voiceMeeting.AgoraVoiceActivity;
import com.galvonex.meeting.audio.widget.FloatViewManager;

public class VoiceMeetingNavigator implements VoiceMeetingLauncher {
    @Override
    public void openVoiceMeeting(Activity fromAct, XVoiceGroup voiceGroup) {
        AgoraVoiceActivity.start(fromAct, voiceGroup);
    }

    @Override
    public void hideFloatView() {
        FloatViewManager.getInstance().hide();
    }
}
