/*
 * Holds one meeting reservation as sent by the server, and can also be built locally from an
 * XVideoStat.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class XVideoReservation implements IProguardKeeper, Serializable {
    /**
     * 预约ID--预约创建时返回，用来查询预约
     */
    @SerializedName("reservationId")
    public String reservationId;
    /**
     * 创建者userId
     */
    @SerializedName("creatorUid")
    public String creatorUid;
    /**
     * 标题
     */
    @SerializedName("title")
    public String title;
    /**
     * 描述
     */
    @SerializedName("description")
    public String description;
    /**
     * 预约开始时间--时间戳,毫秒
     */
    @SerializedName("startTime")
    public long startTime;
    /**
     * 云之家视频群组id
     */
    @SerializedName("yzjRoomId")
    public String yzjRoomId;
    /**
     * 预约状态（0：未开始；1：已取消；2：已开始；3：已结束）
     */
    @SerializedName("status")
    public int status;

    /**
     * Builds a reservation from room statistics: the room's createTime stands in for startTime,
     * while reservationId and description stay null. A null stat throws NullPointerException.
     */
    public XVideoReservation(XVideoStat stat, String yzjRoomId, int status) {
        this.title = stat.title;
        this.creatorUid = stat.creatorUid;
        this.startTime = stat.createTime;
        // The room id and status come from the caller because XVideoStat carries neither.
        this.yzjRoomId = yzjRoomId;
        this.status = status;
    }
}
