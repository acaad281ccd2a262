/*
 * Builds a business-card share message: the copy constructor hands the received item to the
 * parent, then parseParam reads the card's display and link fields, plus extUserId, out of the
 * item's paramJson text.
 */
package com.galvonex.im.chat.entity.appShareMsg;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.AppShareMsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：名片消息
 */
public class BusinessCardMsgEntity extends AppShareMsgEntity {
    public String extUserId;

    public BusinessCardMsgEntity() {

    }

    public BusinessCardMsgEntity(RecMessageItem recMessageItem) {
        super(recMessageItem);
        // Parsing here means a card built from a received item has its JSON fields filled straight
        // away; the no-argument constructor leaves them unset.
        parseParam();
    }

    @Override
    public void parseParam() {
        // Empty text and the literal string null are skipped, which leaves every field as it was.
        // A missing numeric key such as unreadMonitor or customStyle becomes 0.
        if (!TextUtils.isEmpty(paramJson) && !TextUtils.equals("null", paramJson)) {
            try {
                JSONObject json = new JSONObject(paramJson);
                appParamContent = json.optString("content");
                appName = json.optString("appName");
                title = json.optString("title");
                lightAppId = json.optString("lightAppId");
                thumbUrl = json.optString("thumbUrl");
                pubAccId = json.optString("pubAccId");
                unreadMonitor = json.optInt("unreadMonitor");
                webpageUrl = json.optString("webpageUrl");
                primaryContent = json.optString("primaryContent");
                customStyle = json.optInt("customStyle");
                contentUrl = json.optString("contentUrl");
                extUserId = json.optString("extUserId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
