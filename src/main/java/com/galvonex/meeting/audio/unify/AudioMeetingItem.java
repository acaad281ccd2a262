package com.galvonex.meeting.audio.unify;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.common.join.IJoinMeeting;
import com.galvonex.meeting.common.list.AbsMeetingItem;

/**
 * A voice meeting in the list of running meetings.
 */
public class AudioMeetingItem extends AbsMeetingItem {
    private final XVoiceGroup group;
    private final PersonDetail creator;

    public AudioMeetingItem(XVoiceGroup group, PersonDetail creator) {
        this.group = group;
        this.creator = creator;
    }

    @Override
    public boolean isMeeting() {
        return group.isActive();
    }

    @Override
    public String getTitle() {
        return group.title;
    }

    @Override
    public String getCreatorName() {
        return creator != null ? creator.name : null;
    }

    @Override
    public int getNum() {
        return group.personCount;
    }

    @Override
    public String getRoomId() {
        return group.channelId;
    }

    @Override
    public String getAvatar() {
        return creator != null ? creator.getPhotoUrl() : null;
    }

    @Override
    public long getServerDuration() {
        return group.duration;
    }

    @Override
    public int getIcon() {
        return R.drawable.meeting_room_tip_audio;
    }

    @Override
    public int getTextColor() {
        return R.color.meeting_audio_text;
    }

    @Override
    public IJoinMeeting getJoinMeetingImpl() {
        return new AudioMeetingJoiner();
    }
}
