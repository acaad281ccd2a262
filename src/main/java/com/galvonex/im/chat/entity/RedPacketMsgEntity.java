/*
 * Holds an exclusive red-packet chat message built from a RecMessageItem; there is no no-argument
 * constructor. After the common fields are copied, parseParam reads card text, app details and
 * template data from paramJson. It also turns the "users" array into ExclusiveRedPacketPerson
 * objects.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专属红包
 *
 */
public class RedPacketMsgEntity extends RecMessageItem {
    public String title;// 卡片标题
    public String redpkgContent;// 卡片内容
    public String appId;//  应用ID
    public String appName;//  应用名称
    public String webpageUrl;//应用领取红包页面
    public String redpkgTemplateId;//  模板ID
    public String redpkgExtType;//  扩展字段

    public String fromAppName;//  应用名称
    /**
     * Null until a parse passes the empty and "null" guard; from then on it is a list, possibly
     * empty.
     */
    public List<ExclusiveRedPacketPerson> users;


    public RedPacketMsgEntity(RecMessageItem item) {
        this.content = item.content;
        this.direction = item.direction;
        this.fromClientId = item.fromClientId;
        this.fromUserId = item.fromUserId;
        this.msgId = item.msgId;
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.nickname = item.nickname;
        this.sendTime = item.sendTime;
        this.sourceMsgId = item.sourceMsgId;
        this.status = item.status;
        this.paramJson = item.paramJson;
        this.ftype = item.ftype;
        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        this.notifyStatus = item.notifyStatus;
        this.important = item.important;
        this.unReadUserCount = item.unReadUserCount;
        this.clientMsgId = item.clientMsgId;
        this.groupId = item.groupId;
        this.isImg = item.isImg;
        this.isGif = item.isGif;
        this.syncFlag = item.syncFlag;
        this.isMiddle = item.isMiddle;
        this.localPath = item.localPath;
        if (this.paramJson != null) {
            parseParam();
        }
    }


    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        // Replaced on every accepted parse, so earlier users never carry over.
        users = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject(paramJson);
            title = dataObj.optString("title");
            redpkgContent = dataObj.optString("content");
            appId = dataObj.optString("appId");
            appName = dataObj.optString("appName");
            webpageUrl = dataObj.optString("webpageUrl");
            redpkgExtType = dataObj.optString("redpkgExtType");
            fromAppName = dataObj.optString("fromAppName");
            JSONArray jsonArray = dataObj.optJSONArray("users");
            // Read before the users loop, so it is kept even when a user entry below fails.
            redpkgTemplateId = dataObj.optString("redpkgTemplateId");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry needs "wbUseId", "name" and "avatarUrl", and getString throws if
                    // one is missing. That ends the loop with only the earlier users added. For
                    // example, with three entries where the second lacks "name", users holds one
                    // person.
                    users.add(new ExclusiveRedPacketPerson(jsonArray.getJSONObject(i).getString("wbUseId"), jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("avatarUrl")));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
