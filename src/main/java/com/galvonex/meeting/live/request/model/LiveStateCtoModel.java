/*
 * Summary of a live session: title, creator, creation and destroy times, and total participants,
 * with the duration derived from the two times.
 */
package com.galvonex.meeting.live.request.model;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * 视频直播详情实体类
 */
public class LiveStateCtoModel implements IProguardKeeper, Serializable {
    /**
     * 视频会议主题
     */
    @SerializedName(value = "title")
    private String title;
    /**
     * 视频会议创建者ID
     */
    @SerializedName(value = "creatorUid")
    private String creatorUid;
    /**
     * 视频会议生成时间
     */
    @SerializedName(value = "createTime")
    private long createTime;
    /**
     * 视频会议解散时间
     */
    @SerializedName(value = "destroyTime")
    private long destroyTime;
    /**
     * 视频会议总参与人数
     */
    @SerializedName(value = "totalParticipantCnt")
    private int totalParticipantCnt;

    public long getCreateTime() {
        return createTime;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public long getMeetingTime() {
        // The duration is in the times' own unit; for example, createTime 1000 and destroyTime
        // 4000 give 3000. An unset destroyTime of 0 gives a negative value.
        return destroyTime - createTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalParticipantCnt() {
        return totalParticipantCnt;
    }
}
