/*
 * Wraps a received message as a system-message entity. The constructor copies the base message
 * fields, then parseParam reads the paramJson object into display fields: logo, keyword, links,
 * buttons, app data and body. Each keyword and button array element becomes one KeywordLink or
 * ActionLink. A parse failure is logged, and the entity keeps whatever fields were set before it.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.link.ActionLink;
import com.galvonex.im.chat.entity.link.KeywordLink;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgEntity extends RecMessageItem implements Serializable {

    public String logo;
    public String keyword;
    public List<KeywordLink> sysKeywords;
    public String webpageUrl;
    public List<ActionLink> sysButtons;
    public String appId;
    public String color;
    public String appName;
    public String sysType;
    public String originContent;
    public String body;

    /**
     * The source's reply and translation fields are not copied, so they stay at their defaults
     * here.
     */
    public SystemMsgEntity(RecMessageItem recMessageItem) {
        this.content = recMessageItem.content;
        this.direction = recMessageItem.direction;
        this.fromClientId = recMessageItem.fromClientId;
        this.fromUserId = recMessageItem.fromUserId;
        this.msgId = recMessageItem.msgId;
        this.msgLen = recMessageItem.msgLen;
        this.msgType = recMessageItem.msgType;
        this.nickname = recMessageItem.nickname;
        this.sendTime = recMessageItem.sendTime;
        this.sourceMsgId = recMessageItem.sourceMsgId;
        this.status = recMessageItem.status;
        this.paramJson = recMessageItem.paramJson;
        this.ftype = recMessageItem.ftype;
        this.notifyDesc = recMessageItem.notifyDesc;
        this.notifyType = recMessageItem.notifyType;
        this.notifyStatus = recMessageItem.notifyStatus;

        this.important = recMessageItem.important;
        this.unReadUserCount = recMessageItem.unReadUserCount;
        this.clientMsgId = recMessageItem.clientMsgId;
        this.groupId = recMessageItem.groupId;
        this.isImg = recMessageItem.isImg;
        this.isGif = recMessageItem.isGif;
        this.syncFlag = recMessageItem.syncFlag;
        // This is forced to true whatever the source held, unlike TextMsgEntity, which copies it.
        this.isMiddle = true;
        this.localPath = recMessageItem.localPath;

        // paramJson must be copied above first because parseParam reads it; a null value skips
        // parsing and leaves every parsed field null.
        if (this.paramJson != null)
            this.parseParam();
    }

    @Override
    public void parseParam() {
        // An empty string or the literal text null also skips parsing, so the parsed fields keep
        // their prior values.
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            // optString gives an empty string for an absent key, so after a successful parse these
            // strings are not null.
            logo = jsonObject.optString("logo");
            keyword = jsonObject.optString("keyword");
            webpageUrl = jsonObject.optString("webpageUrl");
            appId = jsonObject.optString("appId");
            color = jsonObject.optString("color");
            appName = jsonObject.optString("appName");
            sysType = jsonObject.optString("sysType");
            originContent = jsonObject.optString("originContent");
            body = jsonObject.optString("body");

            // has() is true even for a JSON null or a non-array value; optJSONArray then returns
            // null and the list is left empty.
            if (jsonObject.has("keywords")) {
                JSONArray keywordArray = jsonObject.optJSONArray("keywords");
                // When the keywords key is absent, this list stays null, so callers must allow for
                // both null and an empty list.
                sysKeywords = new ArrayList<>();
                for (int i = 0; keywordArray != null && i < keywordArray.length(); i++) {
                    // getJSONObject throws when an element is not an object. The catch below then
                    // ends parsing with the list holding only the earlier elements, and buttons
                    // are not read at all.
                    sysKeywords.add(new KeywordLink(keywordArray.getJSONObject(i)));
                }
            }
            if (jsonObject.has("buttons")) {
                JSONArray buttonArray = jsonObject.optJSONArray("buttons");
                sysButtons = new ArrayList<>();
                for (int i = 0; buttonArray != null && i < buttonArray.length(); i++) {
                    sysButtons.add(new ActionLink(buttonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
