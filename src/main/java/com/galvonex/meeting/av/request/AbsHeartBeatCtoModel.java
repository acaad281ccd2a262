/*
 * Base reply for the heartbeat poll of room state. Gson fills in whether the user list changed,
 * when it changed, the room status and a rejoin flag. isMeeting treats every status except the end
 * value as a live meeting.
 */
package com.galvonex.meeting.av.request;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * 心跳拉取房间数据的抽象Model。
 */
public abstract class AbsHeartBeatCtoModel implements IProguardKeeper, Serializable {
    /**
     * 0结束 1进行中
     */
    public static final int STATUS_END = 0;
    public static final int STATUS_LIVING = 1;
    /**
     * 用户是否变更
     */
    @SerializedName(value = "userChange")
    private boolean userChange;
    /**
     * 状态:0结束，1进行中
     */
    @SerializedName(value = "status")
    private int status;

    /**
     * 用户变更时间
     */
    @SerializedName(value = "userChangeTime")
    private long userChangeTime;

    /**
     * 重入标记
     */
    @SerializedName(value = "rejoin")
    private boolean rejoin;

    public int getStatus() {
        return status;
    }

    public long getUserChangeTime() {
        return userChangeTime;
    }

    /**
     * Any status other than 0 counts as ongoing, so an unexpected value such as 2 also returns
     * true.
     */
    public boolean isMeeting() {
        return getStatus() != STATUS_END;
    }

    public boolean isRejoin() {
        return rejoin;
    }

    public boolean isUserChange() {
        return userChange;
    }
}
