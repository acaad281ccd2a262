/*
 * Holds the server's reply to starting a meeting, parsed by Gson through the serialized field
 * names: room and invitation ids, the creator, the live-provider user credentials, provider SDK
 * attributes and feedback attributes. The request time anchors elapsed-time maths. It is stamped
 * by the start callback on success, or lazily on first read if still zero. getRealDuration adds
 * the time elapsed since that moment to the server-reported duration. isCreator decides creator
 * status by comparing the provider user id with the creator uid.
 */
package com.galvonex.meeting.av.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * 创建会议的返回内容
 */
public class AbsStartCtoModel implements IProguardKeeper, Serializable {

    /**
     * Local millisecond timestamp of when the reply was handled; zero means not yet set, and
     * getRequestTime then fills it in.
     */
    @SerializedName("requestTime")
    private long requestTime;
    /**
     * 会议总时长
     */
    @SerializedName("duration")
    private long duration;

    /**
     * 升级提醒：true需要，false不需要
     */
    @SerializedName("upgradeRemind")
    private boolean upgradeRemind;

    // 房间信息
    /**
     * 云之家会议id
     */
    @SerializedName("yzjRoomId")
    private String yzjRoomId;
    /**
     * 创建人id
     */
    @SerializedName("creatorUid")
    private String creatorUid;

    /**
     * 邀请id
     */
    @SerializedName("invitationId")
    private String invitationId;
    @SerializedName("providerSDKAttrs")
    private ProviderSDKAttrsBean providerSDKAttrs;
    @SerializedName("feedBackAttrs")
    private FeedBackAttrsBean feedBackAttrs;

    // 用户信息
    /**
     * 直播服务提商房间ID
     */
    @SerializedName("providerRoomId")
    private String providerRoomId;
    /**
     * 直播服务提供商会议用户ID
     */
    @SerializedName("providerUsrId")
    private String providerUsrId;
    /**
     * 直播服务提供商usr token
     */
    @SerializedName("providerUsrToken")
    private String providerUsrToken;

    public String getCreatorUid() {
        return creatorUid;
    }

    public FeedBackAttrsBean getFeedBackAttrs() {
        return feedBackAttrs;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getProviderRoomId() {
        return providerRoomId;
    }

    public ProviderSDKAttrsBean getProviderSDKAttrs() {
        return providerSDKAttrs;
    }

    public String getProviderUsrId() {
        return providerUsrId;
    }

    public String getProviderUsrToken() {
        return providerUsrToken;
    }

    /**
     * Server duration plus time passed since the request time. For example, duration 60000 and a
     * request time stamped 5000 ms ago give 65000. The current time is read before getRequestTime
     * runs, so if the request time was still zero the result is about the plain duration.
     */
    public long getRealDuration() {
        return duration + System.currentTimeMillis() - getRequestTime();
    }

    /**
     * Lazily stamps the current time on first read when unset, so later calls measure elapsed time
     * from that first read.
     */
    public long getRequestTime() {
        if (requestTime == 0) {
            requestTime = System.currentTimeMillis();
        }
        return requestTime;
    }

    public String getYzjRoomId() {
        return yzjRoomId;
    }

    /**
     * True when both ids are equal, including when both are null.
     */
    public boolean isCreator() {
        return TextUtils.equals(providerUsrId, creatorUid);
    }

    public boolean isUpgradeRemind() {
        return upgradeRemind;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public String toString() {
        // Only the timing, upgrade flag and SDK attributes are printed; ids and the provider token
        // are left out.
        return "AbsStartCtoModel{" +
                "requestTime=" + requestTime +
                ", duration=" + duration +
                ", upgradeRemind=" + upgradeRemind +
                ", providerSDKAttrs=" + providerSDKAttrs +
                '}';
    }

    public static class ProviderSDKAttrsBean implements IProguardKeeper, Serializable {
        @SerializedName("sdkAppId")
        private int sdkAppId;

        public int getSdkAppId() {
            return sdkAppId;
        }

        @Override
        public String toString() {
            return "ProviderSDKAttrsBean{" +
                    "sdkAppId=" + sdkAppId +
                    '}';
        }
    }

    public static class FeedBackAttrsBean implements IProguardKeeper, Serializable {
        @SerializedName("feedBackTitle")
        private String feedBackTitle;
        @SerializedName("feedBackUrl")
        private String feedBackUrl;
        @SerializedName("feedBackAppId")
        private String feedBackAppId;

        public String getFeedBackAppId() {
            return feedBackAppId;
        }

        public String getFeedBackTitle() {
            return feedBackTitle;
        }

        public String getFeedBackUrl() {
            return feedBackUrl;
        }
    }
}
