/*
 * Holds one video group or live room as the server returns it, with Gson names mapping JSON keys
 * onto fields. The int constants give the values of fromType, videoStatus and roomType, and the
 * query methods read those fields. getDuration adds local elapsed time to the server duration once
 * currentTime is set. copyFrom refreshes an existing instance in place from a newer one.
 */
package com.galvonex.meeting.reservation.request;

import com.google.gson.annotations.SerializedName;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XVideoGroup implements IProguardKeeper, Serializable {
    /**
     * 接入方id群 类型
     */
    public static final int TYPE_MUTI_GROUP = 0;
    /**
     * 接入方2人群
     */
    public static final int TYPE_SINGLE_GROUP = 1;
    /**
     * 接入方 2人群 加入前二人视频群
     */
    public static final int TYPE_ADD_START = 2;
    /**
     * 视频群状态
     */
    public static final int STATUS_END = 0;//已结束
    public static final int STATUS_START = 1;//进行中
    public static final int STATUS_PAUSE = 2;//暂停
    public static final int STATUS_DISCONNECT = 3;//断开 暂定
    /**
     * 房间类型
     */
    public static final int ROOM_TYPE_VIDEO = 1;
    public static final int ROOM_TYPE_LIVE = 2;


    /**
     * 视频状态
     */
    @SerializedName("status")
    public int videoStatus = STATUS_END;
    @SerializedName("title")
    public String title;
    /**
     * 接入方用户id
     */
    @SerializedName("providerUsrId")
    public String usrId;
    /**
     * 云之家视频群id（GroupId）
     */
    @SerializedName("yzjRoomId")
    public String yzjRoomId;
    /**
     * TC/TI的房间号
     */
    @SerializedName("providerRoomId")
    public String TCRoomId;
    /**
     * 房间类型(1:视频群 2:直播间)
     */
    @SerializedName("roomType")
    public int roomType = ROOM_TYPE_VIDEO;

    /**
     * 接入方tim sig
     */
    @SerializedName("providerUsrToken")
    public String usrSig;

    /**
     * 是否断线续连，true 是
     */
    @SerializedName("rejoin")
    public boolean rejoin = false;
    /**
     * 来源类型（已弃用）
     */
    @SerializedName("fromType")
    @Deprecated
    public int fromType = TYPE_MUTI_GROUP;
    /**
     * 云之家最新群成员人数
     */
    @SerializedName("userCnt")
    public int userCnt = 0;
    /**
     * 升级提醒标记
     */
    @SerializedName("upgradeRemind")
    private boolean upgradeRemind;

    /**
     * (主播或房主)的id
     */
    @SerializedName("liveMasterUid")
    public String liveMasterUid;
    /**
     * 视频源类型
     */
    @SerializedName("liveMasterSrcType")
    public int videoSrcType = 0;
    /**
     * 邀约ID
     */
    @SerializedName("invitationId")
    public String invitationId;
    /**
     * 创建者userId
     */
    @SerializedName("creatorUid")
    public String creatorUid;
    /**
     * 参会用户id集合
     */
    @SerializedName("userIds")
    public ArrayList<String> userIds;
    /**
     * 被邀请者id
     */
    @SerializedName("inviteeIds")
    public List<String> inviteeIds;
    /**
     * 创建时间
     */
    @SerializedName("createTime")
    public long createTime;
    /**
     * 持续时间
     */
    @SerializedName("duration")
    public long duration;
    /**
     * 是否自动开启摄像头
     */
    @SerializedName("autoCamera")
    public boolean autoCamera;
    /**
     * 接口返回的用户变更标识,由服务端返回
     */
    @SerializedName("userChange")
    public boolean userChange;

    /**
     * SDK settings for the provider, parsed from a nested JSON object; copyFrom shares this
     * reference rather than cloning it.
     */
    @SerializedName("providerSDKAttrs")
    public ProviderSDKAttrs providerSDKAttrs;

    /**
     * 动态计算持续时间所用的本地时间基准
     */
    public long currentTime;

    /**
     * 持续时间，加上自currentTime起经过的时间
     */
    public long getDuration() {
        // A currentTime of 0 means there is no local baseline, so the server duration is returned
        // unchanged; otherwise the time since currentTime is added. For example, duration 60000
        // with currentTime set 5000 ms ago gives 65000.
        return duration + ((0 != currentTime) ? (System.currentTimeMillis() - currentTime) : 0);
    }

    public boolean isSingleType() {
        // True only when fromType equals TYPE_SINGLE_GROUP; the default TYPE_MUTI_GROUP gives
        // false.
        return TYPE_SINGLE_GROUP == fromType;
    }

    public boolean isUpgradeRemind() {
        return upgradeRemind;
    }

    public void setUpgradeRemind(boolean upgradeRemind) {
        this.upgradeRemind = upgradeRemind;
    }

    public boolean isVideoRoomType() {
        return roomType == ROOM_TYPE_VIDEO;
    }

    public boolean is2PersonFromMultiGroup() {
        // Requires exactly one invitee and fromType TYPE_ADD_START, the value startLive sends in
        // its request; a null or empty inviteeIds gives false.
        return inviteeIds != null && inviteeIds.size() == 1 && fromType == TYPE_ADD_START;
    }

    public boolean isPrepareRoom() {
        // A group counts as a prepare room while it has no yzjRoomId yet, as judged by
        // StringUtils2.isEmpty.
        return StringUtils2.isEmpty(yzjRoomId);
    }

    /**
     * Overwrites seventeen fields from the given group, sharing the userIds list and the
     * providerSDKAttrs object by reference. rejoin, upgradeRemind, inviteeIds, autoCamera,
     * userChange and currentTime keep their current values, so a running getDuration baseline
     * survives the refresh. A null argument throws NullPointerException.
     */
    public void copyFrom(XVideoGroup xVideoGroup) {
        this.title = xVideoGroup.title;
        this.videoStatus = xVideoGroup.videoStatus;
        this.fromType = xVideoGroup.fromType;
        this.userCnt = xVideoGroup.userCnt;
        this.createTime = xVideoGroup.createTime;
        this.duration = xVideoGroup.duration;
        this.creatorUid = xVideoGroup.creatorUid;
        this.yzjRoomId = xVideoGroup.yzjRoomId;
        this.TCRoomId = xVideoGroup.TCRoomId;
        this.usrId = xVideoGroup.usrId;
        this.usrSig = xVideoGroup.usrSig;
        this.liveMasterUid = xVideoGroup.liveMasterUid;
        this.videoSrcType = xVideoGroup.videoSrcType;
        this.invitationId = xVideoGroup.invitationId;
        this.userIds = xVideoGroup.userIds;
        this.roomType = xVideoGroup.roomType;
        this.providerSDKAttrs = xVideoGroup.providerSDKAttrs;
    }

    /**
     * Nested SDK attributes, also Serializable so the outer group can be serialized as a whole.
     */
    public static class ProviderSDKAttrs implements IProguardKeeper, Serializable {
        @SerializedName("sdkAppId")
        public int sdkAppId;
        @SerializedName("accountType")
        public int accountType;
    }
}
