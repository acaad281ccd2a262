/*
 * Form request that sends a chat message. sendMessage must be called before getParams. It stores
 * the item returned by SendMessageItem.buildSendMessageItemParam and sets the action path for
 * either the conversation or the public-account endpoint. getParams then reads that stored item.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.UUID;

public class SendMessageRequest extends Request {

    private SendMessageItem sendItem;

    @Override
    public void configure() {
        setUrl(1, "ecLite/convers/send.action");
    }

    @Override
    public Param[] getParams() {
        String clientMsgId;
        Param.Builder mdps = null;
        // The two branches differ only in addressing. Without a publicId the message is sent to
        // toUserId; with one it carries publicId instead. Both branches send content, groupId,
        // msgLen, msgType and param.
        if (StringUtils2.isEmpty(sendItem.publicId)) {
            mdps = Param.with("content", sendItem.content)
                    .add("groupId", sendItem.groupId)
                    .addInt("msgLen", sendItem.msgLen)
                    .addInt("msgType", sendItem.msgType)
                    .add("toUserId", sendItem.toUserId)
                    .add("param", sendItem.param);
            // An existing msgId is reused as clientMsgId, so repeated calls for the same item send
            // the same id. Otherwise a random UUID is generated on each call.
            if (sendItem.msgId != null) {
                clientMsgId = sendItem.msgId;
            } else {
                clientMsgId = UUID.randomUUID().toString();
            }
        } else {
            mdps = Param.with("content", sendItem.content)
                    .add("groupId", sendItem.groupId)
                    .addInt("msgLen", sendItem.msgLen)
                    .addInt("msgType", sendItem.msgType)
                    .add("publicId", sendItem.publicId)
                    .add("param", sendItem.param);
            if (sendItem.msgId != null) {
                clientMsgId = sendItem.msgId;
            } else {
                clientMsgId = UUID.randomUUID().toString();
            }
        }

        mdps.add("clientMsgId", clientMsgId);
        mdps.addBoolean("useMS", true);
        return mdps.build();
    }

    public void sendMessage(SendMessageItem item) {
        sendItem = SendMessageItem.buildSendMessageItemParam(item);
        String url;
        // The path is chosen from the caller's item, while getParams branches on the built item's
        // publicId. Both must agree on whether publicId is empty.
        if (StringUtils2.isEmpty(item.publicId)) {
            url = "ecLite/convers/send.action";
        } else {
            url = "ecLite/convers/public/send.action";
        }
        setActionPath(url);
    }
}
