/*
 * Holds the start response for a video room. Gson fills the maximum video count, the title and the
 * status from JSON, and callers attach the invitee list through setInvitedIds.
 */
package com.galvonex.meeting.video.request.model;

import com.google.gson.annotations.SerializedName;
import com.galvonex.meeting.av.model.AbsStartCtoModel;

import java.util.List;

public class VideoCtoModel extends AbsStartCtoModel {

    /**
     * Values of status. isEnd compares only against STATUS_END, so a room with status 2 (paused)
     * does not count as ended.
     */
    public static final int STATUS_END = 0;
    public static final int STATUS_LIVING = 1;
    public static final int STATUS_PAUSE = 2;

    @SerializedName("maxVideoCount")
    private int maxVideoCount;

    @SerializedName("title")
    private String title;

    @SerializedName("status")
    private int status;

    private List<String> invitedIds;

    public void setInvitedIds(List<String> invitedIds) {
        this.invitedIds = invitedIds;
    }

    public List<String> getInvitedIds() {
        return invitedIds;
    }

    public int getMaxVideoCount() {
        return maxVideoCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnd() {
        return status == STATUS_END;
    }
}
