/*
 * Response model for a started live session that adds master, title, status, user count and a
 * video-link cap to AbsStartCtoModel. Its readers normalize the cap and derive the master and end
 * states. refreshMain replaces the master in place.
 */
package com.galvonex.meeting.live.request.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvonex.meeting.av.model.AbsStartCtoModel;

/**
 * 视频直播实体类
 */
public class LiveCtoModel extends AbsStartCtoModel implements Cloneable {
    /**
     * 默认最大连麦数
     */
    @SuppressWarnings("WeakerAccess")
    public static final int DEFAULT_CONNECT_COUNT = 3;
    /**
     * 直播状态
     * <p>
     * 0 end 1 living 2 pause
     */
    public static final int STATUS_END = 0;
    public static final int STATUS_LIVING = 1;
    public static final int STATUS_PAUSE = 2;

    /**
     * 直播主持人id
     */
    @SerializedName(value = "liveMasterUid")
    private String liveMasterUid;
    /**
     * 直播主持人来源类型
     */
    @SerializedName(value = "liveMasterSrcType")
    private int liveMasterSrcType;

    /**
     * 视频会议标题
     */
    @SerializedName(value = "title")
    private String title;

    /**
     * 视频会议状态
     */
    @SerializedName(value = "status")
    private int status;

    /**
     * 用户人数
     */
    @SerializedName(value = "userCnt")
    private int userCnt;

    /**
     * 最大连麦人数
     */
    @SerializedName(value = "maxVideoCount")
    private int maxVideoCount = DEFAULT_CONNECT_COUNT;

    public int getLiveMasterSrcType() {
        return liveMasterSrcType;
    }

    public String getLiveMasterUid() {
        return liveMasterUid;
    }

    public int getMaxVideoCount() {
        // A stored value of 0 or below is replaced by DEFAULT_CONNECT_COUNT and kept. For example,
        // 0 or -1 gives 3, while 5 is returned as is.
        if (maxVideoCount <= 0) {
            maxVideoCount = DEFAULT_CONNECT_COUNT;
        }
        return maxVideoCount;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getUserCnt() {
        return userCnt;
    }

    /**
     * Only STATUS_END counts as ended, so a paused session (2) is not ended.
     */
    public boolean isEnd() {
        return status == STATUS_END;
    }

    /**
     * Compares the parent's provider user id with the master uid. TextUtils.equals is null-safe
     * and treats two nulls as equal.
     */
    public boolean isMaster() {
        return TextUtils.equals(getProviderUsrId(), liveMasterUid);
    }

    public void refreshMain(String liveMasterUid, int liveMasterSrcType) {
        this.liveMasterUid = liveMasterUid;
        this.liveMasterSrcType = liveMasterSrcType;
    }
}
