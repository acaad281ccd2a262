package com.galvonex.meeting.audio.unify;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.audio.manager.AudioManagerHolder;
import com.galvonex.meeting.audio.manager.AudioStateManager;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.request.MeetingRequestCallback;
import com.galvonex.meeting.common.session.AbsMeetingSession;

/**
 * The voice meeting the user is in: back to its screen, or leave it.
 */
public class AudioCallingSession extends AbsMeetingSession {
    private final PersonDetail creator;
    private final XVoiceGroup group;

    public AudioCallingSession(PersonDetail creator, XVoiceGroup group) {
        super(group.channelId);
        this.creator = creator;
        this.group = group;
    }

    @Override
    public boolean isCreator() {
        return Me.get().isCurrentMe(group.callCreator);
    }

    @Override
    public void backToMeeting(Activity activity) {
        AudioManagerHolder.getInstance().openVoiceMeeting(activity, group);
    }

    @Override
    public void close(FinishCallback callback) {
        super.close(callback);
        AudioApi.quit(group.channelId, new MeetingRequestCallback());
        AudioStateManager.getInstance().stop();
        callback.onFinish();
    }
}
