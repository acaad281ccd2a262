package com.galvonex.meeting.video.busi.ing.manager;

/**
 * How many videos the current video meeting may show at once, as its start reply said.
 */
public class VideoCountManager {
    private static final VideoCountManager INSTANCE = new VideoCountManager();

    private int maxVideoCount;

    public static VideoCountManager getInstance() {
        return INSTANCE;
    }

    public void setMaxVideoCount(int maxVideoCount) {
        this.maxVideoCount = maxVideoCount;
    }

    public int getMaxVideoCount() {
        return maxVideoCount;
    }
}
