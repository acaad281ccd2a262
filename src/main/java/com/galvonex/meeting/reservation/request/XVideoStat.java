/*
 * Room statistics parsed from the stat endpoint; XVideoReservation's constructor reuses title,
 * creatorUid and createTime from it to build a reservation.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class XVideoStat implements IProguardKeeper, Serializable {
    /**
     * 标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 创建者userId
     */
    @SerializedName("creatorUid")
    public String creatorUid;

    /**
     * 创建时间时间戳毫秒
     */
    @SerializedName("createTime")
    public long createTime;
    /**
     * 结束时间时间戳毫秒
     */
    @SerializedName("destroyTime")
    public long destroyTime;
    /**
     * 历史参会成员数量
     */
    @SerializedName("totalParticipantCnt")
    public int totalNumber;

}
