/*
 * One share entry for a live session, parsed from JSON, with a type code that picks the channel.
 * Most getters return fields as parsed, but appName and creatorPhotoUrl fall back to local values
 * when empty. Only content, title, type and room id have setters, so the other fields come from
 * the parsed data.
 */
package com.galvonex.meeting.live.request.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ImageUtils;
import com.dornemex.eas.eclite.model.Me;
import com.zennonia.yzj.R;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * 视频直播分享实体类
 */
public class LiveShareCtoModel implements IProguardKeeper, Serializable {
    /**
     * 分享类型
     */
    public final static int APP = 0;
    /**
     * The remaining type codes after APP. An unset type reads as 0, the same value as APP.
     */
    public final static int WECHAT = 1;
    public final static int WECHAT_MOMENT = 2;
    public final static int QQ = 3;
    public final static int WEIBO = 4;
    public final static int COPY = 5;
    public final static int FEED = 6;

    /**
     * 视频会议房间号
     */
    @SerializedName(value = "yzjRoomId")
    private String yzjRoomId;
    /**
     * 分享类型
     */
    @SerializedName(value = "type")
    private int type;
    /**
     * 分享标题
     */
    @SerializedName(value = "title")
    private String title;
    /**
     * 分享内容
     */
    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "imgUrl")
    private String imgUrl;
    @SerializedName(value = "path")
    private String path;
    @SerializedName(value = "userName")
    private String userName;
    /**
     * Kept as an int, so an absent value reads as 0.
     */
    @SerializedName(value = "miniWeChatType")
    private int miniWeChatType;
    @SerializedName(value = "appName")
    private String appName;
    @SerializedName(value = "creatorPhotoUrl")
    private String creatorPhotoUrl;
    @SerializedName(value = "webPageUrl")
    private String webPageUrl;
    @SerializedName(value = "icon")
    private String icon;
    @SerializedName(value = "iconName")
    private String iconName;


    public String getAppName() {
        // A null or empty appName is replaced by the meeting_live string resource, which is looked
        // up on each call.
        if (TextUtils.isEmpty(appName)) {
            return ContextUtils.getString(R.string.meeting_live);
        }
        return appName;
    }

    public String getContent() {
        return content;
    }

    public String getCreatorPhotoUrl() {
        // When no creator photo was sent, the current user's photoUrl from Me.get() is passed
        // through ImageUtils.addSpec180Param and used instead. This fallback is not stored.
        if (TextUtils.isEmpty(creatorPhotoUrl)) {
            return ImageUtils.addSpec180Param(Me.get().photoUrl);
        }
        return creatorPhotoUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconName() {
        return iconName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMiniWeChatType() {
        return miniWeChatType;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public String getYzjRoomId() {
        return yzjRoomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setting type changes the channel this entry reports through getType.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setYzjRoomId(String yzjRoomId) {
        this.yzjRoomId = yzjRoomId;
    }
}
