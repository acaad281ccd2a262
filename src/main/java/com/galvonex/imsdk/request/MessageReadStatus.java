/*
 * Fills a read-status record for one message from a JSON string: missing keys leave empty strings
 * or 0, and malformed JSON only prints a stack trace, leaving the fields as they were.
 */
package com.galvonex.imsdk.request;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReadStatus {

    public String groupId;
    public String msgId;
    public String sendTime;
    public String clientMsgId;
    public int unreadUserCount;

    public void parse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            groupId = jsonObject.optString("groupId");
            msgId = jsonObject.optString("msgId");
            sendTime = jsonObject.optString("sendTime");
            clientMsgId = jsonObject.optString("clientMsgId");
            unreadUserCount = jsonObject.optInt("unreadUserCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
