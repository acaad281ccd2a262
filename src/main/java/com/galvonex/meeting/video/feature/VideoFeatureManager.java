/*
 * Lazily created singleton. Its constructor registers the video routing handlers, the list
 * provider and the support object with the shared meeting handler registry, and the instance also
 * holds an optional feature switch.
 */
package com.galvonex.meeting.video.feature;

import com.galvonex.meeting.common.provider.MeetingContextHolder;
import com.galvonex.meeting.video.route.ThirdVideoMeetingHandler;
import com.galvonex.meeting.video.route.CreateVideoMeetingUriHandler;
import com.galvonex.meeting.video.route.VideoMeetingHandler;
import com.galvonex.meeting.video.route.VideoMeetingListProvider;
import com.galvonex.meeting.video.route.VideoMeetingSupport;
import com.galvonex.meeting.video.route.VideoMeetingUriHandler;

public class VideoFeatureManager {

    private static VideoFeatureManager instance;

    public static VideoFeatureManager getInstance() {
        if (instance == null) {
            instance = new VideoFeatureManager();
        }
        return instance;
    }

    /**
     * Private, and run through getInstance, so the six registrations happen once, on the first
     * getInstance call.
     */
    private VideoFeatureManager() {
        //视频的特征 注册到全局的uriHandlerRegistry
        MeetingContextHolder
                .getHandlerRegistry()
                .register(new VideoMeetingListProvider())
                .register(new VideoMeetingSupport())
                .register(new CreateVideoMeetingUriHandler())
                .register(new VideoMeetingUriHandler())
                .register(new VideoMeetingHandler())
                .register(new ThirdVideoMeetingHandler());
    }


    private FeatureSwitch featureSwitch;

    /**
     * Returns this so calls can chain; getFeatureSwitch returns null until a switch is set.
     */
    public VideoFeatureManager setFeatureSwitch(FeatureSwitch featureSwitch) {
        this.featureSwitch = featureSwitch;
        return this;
    }

    public FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }
}
