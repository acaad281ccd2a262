/*
 * Decodes a reply whose data.param field holds a JSON-encoded string describing a file message,
 * and publishes the result as a FileMsgEntity in the public fileMsg field. Only message types 2
 * and 8 get their fields copied, type 8 getting the full file details. For any other type an
 * entity is still published, but with its default values.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.galvonex.im.chat.entity.FileMsgEntity;

import org.json.JSONObject;

public class FileMsgInfoResponse extends BaseJsonResponse {

    public FileMsgEntity fileMsg = null;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject obj = body.optJSONObject("data");
        if (obj != null) {
            // param is itself a JSON string, so it is parsed a second time. A missing param
            // becomes an empty string, and new JSONObject then throws, which fails the decode.
            JSONObject content = new JSONObject(obj.optString("param"));
            FileMsgEntity msg = new FileMsgEntity();
            int msgType = content.optInt("msgType");
            switch (msgType) {
                case 2:
                    msg.msgType = msgType;
                    msg.content = content.optString("content");
                    msg.effectiveDuration = content.optInt("effectiveDuration");
                    break;
                case 8:
                    msg.msgType = msgType;
                    msg.content = content.optString("content");
                    msg.isEncrypted = content.optBoolean("isEncrypted");
                    msg.fileId = content.optString("file_id");
                    msg.name = content.optString("name");
                    msg.effectiveDuration = content.optInt("effectiveDuration");
                    msg.uploadDate = content.optString("uploadDate");
                    msg.ext = content.optString("ext");
                    msg.size = content.optString("size");
                    break;
            }
            this.fileMsg = msg;
        }
    }
}
