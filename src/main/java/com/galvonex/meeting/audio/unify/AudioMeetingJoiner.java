package com.galvonex.meeting.audio.unify;

import android.support.v4.app.FragmentActivity;

import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.AudioJoinCallback;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.join.AbsJoinMeetingImpl;

/**
 * Joins a voice meeting by its channel id and opens the meeting screen on it.
 */
public class AudioMeetingJoiner extends AbsJoinMeetingImpl {

    @Override
    protected void doJoin(final FragmentActivity activity, String channelId) {
        AudioApi.join(channelId, new AudioJoinCallback() {
            @Override
            protected void onGroupLoaded(XVoiceGroup voiceGroup) {
                super.onGroupLoaded(voiceGroup);
                if (!activity.isFinishing()) {
                    AudioManagerHolder.getInstance().openVoiceMeeting(activity, voiceGroup);
                    onJoinSuccess(activity);
                }
            }
        });
    }
}
