package com.galvonex.meeting.live.busi.ing.bean;

import com.galvonex.meeting.av.widget.VideoParams;

/**
 * What a video tile of the live screen shows: the big (main) tile or the small tile at index, the
 * stream it is bound to (none for an emptied tile) and whether that stream is on.
 */
public class VideoParamsWrapper {
    public static final int MAIN_INDEX = -1;

    private final VideoParams videoParams;
    private final boolean videoOn;
    private final int index;

    private VideoParamsWrapper(VideoParams videoParams, boolean videoOn, int index) {
        this.videoParams = videoParams;
        this.videoOn = videoOn;
        this.index = index;
    }

    public static VideoParamsWrapper ofMain(VideoParams videoParams, boolean videoOn) {
        return new VideoParamsWrapper(videoParams, videoOn, MAIN_INDEX);
    }

    public static VideoParamsWrapper ofSub(VideoParams videoParams, boolean videoOn, int index) {
        return new VideoParamsWrapper(videoParams, videoOn, index);
    }

    /** The small tile at index no longer shows anyone. */
    public static VideoParamsWrapper emptySub(int index) {
        return new VideoParamsWrapper(null, false, index);
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public int getIndex() {
        return index;
    }
}
