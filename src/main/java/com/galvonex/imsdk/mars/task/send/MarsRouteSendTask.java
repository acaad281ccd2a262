package com.galvonex.imsdk.mars.task.send;

import android.text.TextUtils;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.annotation.TaskProperty;
import com.galvonex.imsdk.mars.task.common.MarsSendTask;
import com.galvonex.imsdk.result.SendResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Sends a message of a group or private chat over Mars, in the body the send endpoint reads. The
 * subclasses pick the route: which link carries it and which of groupId / toUserId it names.
 */
@TaskProperty(path = "xuntong/ecLite/convers/send.action", needRequered = true, retryCount = 2)
public abstract class MarsRouteSendTask extends MarsSendTask {

    protected final String groupId;
    protected final String userId;

    public MarsRouteSendTask(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(null, message, callback);
        this.groupId = groupId;
        this.userId = userId;
    }

    /** Whether the body names the group (else only the user). */
    protected abstract boolean namesGroup();

    /** Whether the message goes over the long link (else the short link). */
    protected abstract boolean overLongLink();

    @Override
    public String getPath() {
        return getTaskProperty().path();
    }

    @Override
    public boolean isLongLink() {
        return overLongLink();
    }

    @Override
    public byte[] toRequestBytes() {
        JSONObject body = new JSONObject();
        try {
            boolean group = namesGroup() && !TextUtils.isEmpty(groupId);
            if (group) body.put("groupId", groupId);
            if (!group && !TextUtils.isEmpty(userId)) body.put("toUserId", userId);
            body.put("content", message.content);
            body.put("msgLen", message.msgLen);
            body.put("msgType", message.msgType);
            body.put("param", message.param);
            body.put("clientMsgId", TextUtils.isEmpty(message.msgId) ? UUID.randomUUID().toString() : message.msgId);
            body.put("useMS", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
