/*
 * Wraps a reservation with a reference time and the user's signup flag, and derives a display
 * status from both. getStatus refines the server's not-started state by how far startTime lies
 * from now, and the getters read straight through to the wrapped reservation.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

public class XVideoReservationWrap implements IProguardKeeper, Serializable {
    /**
     * 预约会议
     */
    @SerializedName("reservation")
    public XVideoReservation videoReservation;
    /**
     * 当前时间
     */
    @SerializedName("now")
    public long now;
    /**
     * 当前用户是否报名
     */
    @SerializedName("signup")
    public boolean signup;


    /**
     * 未开始
     */
    public static final int STATUS_NOT_START = 0;
    public static final int STATUS_HAS_CANCEL = 1;//已取消
    public static final int STATUS_HAS_START = 2;//已开始
    public static final int STATUS_HAS_END = 3;//已结束

    /**
     * Stamps now with the device clock, since a locally built wrap has no server time; signup
     * stays false.
     */
    public XVideoReservationWrap(XVideoReservation videoReservation) {
        this.videoReservation = videoReservation;
        this.now = System.currentTimeMillis();
    }

    /**
     * Every getter reads videoReservation directly and throws NullPointerException if the reply
     * lacked a reservation.
     */
    public String getCreatorUid() {
        return videoReservation.creatorUid;
    }

    /**
     * 获取描述
     */
    public String getDescription() {
        return videoReservation.description;
    }

    /**
     * 获取群ID
     */
    public String getLiveYzjId() {
        return videoReservation.yzjRoomId;
    }

    /**
     * 获取预约ID
     */
    public String getReservationId() {
        return videoReservation.reservationId;
    }

    /**
     * 获取开始时间
     */
    public long getStartTime() {
        return videoReservation.startTime;
    }

    /**
     * 获取开始时间偏移量
     */
    public long getStartTimeOffset() {
        // Positive while the start lies ahead: a start 2 hours after now gives 7,200,000.
        return videoReservation.startTime - now;
    }

    /**
     * 获取状态，未开始的预约按距开始时间细分
     */
    public ReservationStatus getStatus() {
        switch (videoReservation.status) {
            case STATUS_HAS_CANCEL://已取消
                return ReservationStatus.STATUS_HAS_CANCEL;
            case STATUS_HAS_START://已开始
                return ReservationStatus.STATUS_HAS_START;
            case STATUS_HAS_END://已结束
                return ReservationStatus.STATUS_HAS_END;
            case STATUS_NOT_START://未开始
                // The threshold is one day, 86,400,000 ms. A start 2 hours ahead is CLOSE, 25
                // hours ahead is NOT_START, 3 hours past is TIME_OUT, and 25 hours past is
                // HAS_CANCEL. At the edges, exactly one day ahead is CLOSE, exactly now is
                // TIME_OUT, and exactly one day past is HAS_CANCEL.
                long diffTime = videoReservation.startTime - now;
                if (diffTime > 24 * 60 * 60 * 1000) {//距离一天以上 未开始
                    return ReservationStatus.STATUS_NOT_START;
                } else if (diffTime > 0) {//在一天内
                    return ReservationStatus.STATUS_START_TIME_CLOSE;
                } else if (Math.abs(diffTime) < 24 * 60 * 60 * 1000) {//错过开始
                    return ReservationStatus.STATUS_START_TIME_OUT;
                } else {//错过开始一天以上，视为取消
                    return ReservationStatus.STATUS_HAS_CANCEL;
                }
            // Unrecognized server status values fall back to NOT_START.
            default:
                return ReservationStatus.STATUS_NOT_START;
        }
    }

    /***
     * 会议状态定义
     *  STATUS_START_TIME_OUT 超过预定时间 未开始，不超过24h
     *  STATUS_START_TIME_CLOSE 接近预定时间，距开始时间不超过24h && 未开始
     *  STATUS_HAS_CANCEL 已经取消，或超过预定时间24h仍未开始
     *  STATUS_HAS_START 已经开始
     *  STATUS_HAS_END 已经结束
     *  STATUS_NOT_START 距开始时间超过24h
     */
    public enum ReservationStatus {
        STATUS_NOT_START, // 没有到时间
        STATUS_START_TIME_CLOSE,  // 接近预定时间
        STATUS_START_TIME_OUT, // 超过预定时间 未开始
        STATUS_HAS_CANCEL, // 取消了
        STATUS_HAS_START,  //会议已开始-正在进行中
        STATUS_HAS_END // 会议已结束
    }

    /**
     * 获取主题
     */
    public String getTitle() {
        return videoReservation.title;
    }
}
