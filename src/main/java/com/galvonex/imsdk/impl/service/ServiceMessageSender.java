/*
 * Wraps each YunMessage in a SendMessageTask and queues it through IMServiceProxy, with
 * buildRequestFor choosing the request: type 3 and traceless type 14 messages get a file-upload
 * request, others get a plain one, and a non-empty publicId switches either one to its public
 * variant. Every request carries the host id, and the callback is set on the task before it is
 * queued.
 */
package com.galvonex.imsdk.impl.service;

import android.text.TextUtils;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.BaseHostApi;
import com.galvonex.imsdk.impl.MessageSendApi;
import com.galvonex.imsdk.request.SendFileRequest;
import com.galvonex.imsdk.request.SendPublicFileRequest;
import com.galvonex.imsdk.request.SendPublicRequest;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.imsdk.task.SendMessageTask;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceMessageSender extends BaseHostApi implements MessageSendApi {

    public ServiceMessageSender(GroupHost host) {
        this.host = host;
    }

    private Request buildPublicRequest(YunMessage message, String groupId, String openId) {
        SendPublicRequest request = new SendPublicRequest(getHostId(), null);
        request.setParams(groupId, openId, message);
        return request;
    }

    private Request buildRequest(YunMessage message, String groupId, String userId) {
        SendRequest request = new SendRequest(getHostId(), null);
        request.setParams(groupId, userId, message);
        return request;
    }

    /**
     * Returns null when the message is null or has no localPath; unlike the Mars sender there is
     * no fallback to a plain request, so send then passes null to SendMessageTask.
     */
    private Request buildFileRequest(YunMessage message, String groupId, String userId) {
        if (message == null || TextUtils.isEmpty(message.localPath))
            return null;
        List<String> paths = new ArrayList<>();
        paths.add(message.localPath);
        SendFileRequest request = new SendFileRequest(getHostId(), null);
        request.setParam(groupId, userId, paths, message);
        return request;
    }

    private Request buildPublicFileRequest(YunMessage message, String groupId, String openId) {
        if (message == null || TextUtils.isEmpty(message.localPath))
            return null;
        List<String> paths = new ArrayList<>();
        paths.add(message.localPath);
        SendPublicFileRequest request = new SendPublicFileRequest(getHostId(), null);
        request.setParam(groupId, openId, paths, message);
        return request;
    }

    /**
     * Returns true only when param parses as JSON with "traceless" true and an inner "msgType" of
     * 4; a parse failure or a missing traceless key is caught and printed and gives false.
     */
    private static boolean isTraceless(YunMessage message) {
        try {
            JSONObject js = new JSONObject(message.param);
            if (js.getBoolean("traceless"))
                return js.optInt("msgType") == 4;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    // Type 3, and traceless messages of type 14, are sent as file uploads
    private Request buildRequestFor(YunMessage message) {
        // && binds tighter than ||, so this reads as type 3 or (type 14 and traceless), and
        // isTraceless runs only for type 14.
        if (message.msgType == 3 || message.msgType == 14 && isTraceless(message)) {
            return TextUtils.isEmpty(message.publicId) ? buildFileRequest(message, message.groupId, message.userId)
                    : buildPublicFileRequest(message, message.groupId, message.publicId);
        } else {
            return TextUtils.isEmpty(message.publicId) ? buildRequest(message, message.groupId, message.userId)
                    : buildPublicRequest(message, message.groupId, message.publicId);
        }
    }

    @Override
    public void send(YunMessage message, ResultCallback<SendResult> callback) {
        // Every message is queued without checks, and the task gets whatever buildRequestFor
        // returns, including null from the file builders.
        SendMessageTask task = new SendMessageTask(buildRequestFor(message), message);
        task.setCallback(callback);
        IMServiceProxy.enqueue(task);
    }

}
