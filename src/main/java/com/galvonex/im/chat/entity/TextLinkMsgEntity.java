/*
 * Wraps a received message whose paramJson carries a list of name/value attachments plus a bill
 * id, an app id and an attachment count. The constructor copies the base fields and calls
 * parseParam. parseParam fills msgAttaches from the attach array, turning each kept entry into a
 * MsgAttach.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextLinkMsgEntity extends RecMessageItem {

    public String billId;
    public String appid;
    public List<MsgAttach> msgAttaches;
    /**
     * This is read straight from the JSON, not counted from msgAttaches. With three entries of
     * which one is skipped, the list holds two while attachCount keeps whatever value was sent.
     */
    public int attachCount;

    public TextLinkMsgEntity(RecMessageItem recMessageItem) {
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
        // This is forced to true rather than copied from the source.
        this.isMiddle = true;
        this.localPath = recMessageItem.localPath;

        if (this.paramJson != null)
            this.parseParam();
    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        // The list is created before parsing, so after any non-empty paramJson it is non-null even
        // if the JSON is malformed; a null or empty paramJson leaves it null.
        msgAttaches = new ArrayList<MsgAttach>();
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            if (jsonObject.has("attach") && !jsonObject.isNull("attach")) {
                // getJSONArray throws if attach is not an array. The catch then skips the three
                // reads below, leaving attachCount at 0 and billId and appid unset.
                JSONArray jsonArrays = jsonObject.getJSONArray("attach");
                int length = jsonArrays.length();
                JSONObject subObject;
                for (int i = 0; i < length; i++) {
                    subObject = jsonArrays.getJSONObject(i);
                    String name = subObject.optString("name");
                    String value = subObject.optString("value");
                    String subAppId = subObject.optString("appid");
                    // skip entries that have neither a name nor a value
                    if (StringUtils2.isEmpty(name) && StringUtils2.isEmpty(value)) {
                        // An entry that carries only an appid is dropped as well.
                        continue;
                    }
                    MsgAttach msgAttach = new MsgAttach();
                    msgAttach.name = name;
                    msgAttach.value = value;
                    msgAttach.appid = subAppId;
                    msgAttaches.add(msgAttach);
                }
            }
            // These are read after the attachments, so any earlier JSONException leaves them
            // unset.
            attachCount = jsonObject.optInt("attachCount");
            billId = jsonObject.optString("billId");
            appid = jsonObject.optString("appid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an inner class, so each instance keeps a reference to the entity that created it.
     */
    public class MsgAttach implements Serializable {
        public String name;
        public String value;
        public String appid;
    }
}
