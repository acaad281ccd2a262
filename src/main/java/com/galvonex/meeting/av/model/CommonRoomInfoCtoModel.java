/*
 * Shared room data shown inside a meeting: id, title, status, creator, duration and user count,
 * parsed by Gson from the serialized names. The creator's PersonDetail is attached afterwards
 * through setPersonDetail. The creator avatar and name getters read from it and fall back when it
 * or its field is missing.
 */
package com.galvonex.meeting.av.model;

import com.google.gson.annotations.SerializedName;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * 房间内通用信息Model
 */
public class CommonRoomInfoCtoModel implements IProguardKeeper, Serializable {
    /**
     * 云之家会议id
     */
    @SerializedName(value = "yzjRoomId")
    private String yzjRoomId;

    /**
     * 创建时间
     */
    @SerializedName(value = "createTime")
    private long createTime;

    /**
     * 状态
     */
    @SerializedName(value = "status")
    private int status;

    /**
     * 标题
     */
    @SerializedName(value = "title")
    private String title;

    /**
     * 创建人id
     */
    @SerializedName(value = "creatorUid")
    private String creatorUid;

    /**
     * 会议总时长
     */
    @SerializedName(value = "duration")
    private long duration;

    /**
     * 用户数
     */
    @SerializedName(value = "userCnt")
    private int userCnt;

    /**
     * 是否修改过会议名称
     */
    @SerializedName(value = "hasUpdateTitle")
    private boolean hasUpdateTitle;

    /**
     * 创建人信息
     */
    private PersonDetail personDetail;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the creator's photo URL when a PersonDetail with a non-null photoUrl is attached.
     * Otherwise it returns the creator uid, so callers may receive an id instead of a URL.
     */
    public String getCreatorAvatar() {
        if(personDetail != null && personDetail.photoUrl != null){
            return personDetail.photoUrl;
        } else{
            return creatorUid;
        }
    }

    /**
     * Never returns null: falls back to an empty string when no PersonDetail or name is present.
     */
    public String getCreatorName() {
        if(personDetail != null && personDetail.name != null){
            return personDetail.name;
        } else{
            return "";
        }
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    /**
     * 会议总时长
     */
    public long getDuration() {
        return duration;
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

    public String getYzjRoomId() {
        return yzjRoomId;
    }

    public boolean isHasUpdateTitle() {
        return hasUpdateTitle;
    }

    /**
     * Must be called before the creator name or avatar getters if they are to return the person's
     * details rather than the fallbacks.
     */
    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    @Override
    public String toString() {
        return "CommonRoomInfoCtoModel{" +
                "yzjRoomId='" + yzjRoomId + '\'' +
                ", createTime=" + createTime +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", creatorUid='" + creatorUid + '\'' +
                ", duration=" + duration +
                ", userCnt=" + userCnt +
                ", personDetail=" + personDetail +
                '}';
    }
}
