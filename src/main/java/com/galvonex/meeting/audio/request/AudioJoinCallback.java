/*
 * Handles join and create replies. It casts the result to XVoiceGroup, runs the base success
 * handling, then stores the group's provider SDK app id in the shared SDK config.
 */
package com.galvonex.meeting.audio.request;

import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.request.MeetingRequestCallback;

public class AudioJoinCallback extends MeetingRequestCallback {
    protected void onGroupLoaded(XVoiceGroup voiceGroup) {
        super.onSuccess(voiceGroup);
        AudioManagerHolder.getInstance().getSdkConfig().setAppId(voiceGroup.getProviderSDKAttrs().getAppId());
    }

    @Override
    protected void onSuccess(Object result) {
        onGroupLoaded((XVoiceGroup)result);
    }
}
