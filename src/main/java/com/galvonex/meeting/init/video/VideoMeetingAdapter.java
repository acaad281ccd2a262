package com.galvonex.meeting.init.video;

import com.galvonex.meeting.video.feature.FeatureSwitch;
import com.melvenix.android.data.prefs.TeamCache;

/**
 * Video meetings are on when the company (team settings) turned them on.
 */
public class VideoMeetingAdapter implements FeatureSwitch {
    @Override
    public boolean isEnabled() {
        return TeamCache.isVideoMeeting();
    }
}
