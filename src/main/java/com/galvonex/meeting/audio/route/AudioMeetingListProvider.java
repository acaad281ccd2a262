/*
 * Builds the audio meeting list from AudioApi.getList. Each XVoiceGroup is stamped with the
 * current time, paired with its creator's PersonDetail looked up by callCreator, and wrapped in an
 * AudioMeetingItem. When includeCurrent is true, the first group in the list also becomes the
 * current AudioCallingSession; otherwise it stays null, as it does for an empty list.
 */
package com.galvonex.meeting.audio.route;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.audio.request.model.XVoiceGroup;
import com.galvonex.meeting.audio.unify.AudioCallingSession;
import com.galvonex.meeting.audio.unify.AudioMeetingItem;
import com.galvonex.meeting.audio.request.AudioApi;
import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.common.service.api.MeetingListProvider;
import com.galvonex.meeting.common.list.AbsMeetingItem;

import java.util.ArrayList;
import java.util.List;

public class AudioMeetingListProvider implements MeetingListProvider {
    @Override
    public MeetingListResult loadMeetingItems(boolean includeCurrent) {
        List<AbsMeetingItem> items = new ArrayList<>();
        List<XVoiceGroup> voiceGroups = AudioApi.getList();
        AudioCallingSession currentMeeting = null;
        if (!voiceGroups.isEmpty()) {
            for (XVoiceGroup group : voiceGroups) {
                // Each group is stamped separately inside the loop, so groups may carry slightly
                // different times.
                group.currentTime = System.currentTimeMillis();
                PersonDetail creator = MeetingContextHolder.getInstance().getPersonProvider().getPersonDetail(group.callCreator);
                items.add(new AudioMeetingItem(group, creator));
                if (currentMeeting == null && includeCurrent) {
                    currentMeeting = new AudioCallingSession(creator, group);
                }
            }
        }
        return new MeetingListResult(currentMeeting, items);
    }
}
