/*
 * Sends one YunMessage through MarsServiceProxy by one of three routes. File-upload messages (type
 * 3, or type 14 that passes isTraceless) go as a MarsSendTask with a file request. Messages
 * without a publicId otherwise go as a route task whose class comes from the host's send-mode
 * flags. The rest go as a MarsSendTask with a public request. The build helpers choose between the
 * plain and public, file and non-file request classes, and the callback travels with the task
 * without being called here.
 */
package com.galvonex.imsdk.impl.mars;

import android.text.TextUtils;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.BaseHostApi;
import com.galvonex.imsdk.impl.MessageSendApi;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.mars.task.common.MarsSendTask;
import com.galvonex.imsdk.mars.task.send.MarsDefaultSendTask;
import com.galvonex.imsdk.mars.task.send.MarsDirectSendTask;
import com.galvonex.imsdk.mars.task.send.MarsGroupSendTask;
import com.galvonex.imsdk.mars.task.send.MarsPrivateSendTask;
import com.galvonex.imsdk.mars.task.send.MarsRouteSendTask;
import com.galvonex.imsdk.request.SendFileRequest;
import com.galvonex.imsdk.request.SendPublicFileRequest;
import com.galvonex.imsdk.request.SendPublicRequest;
import com.galvonex.imsdk.request.SendRequest;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MarsMessageSender extends BaseHostApi implements MessageSendApi {

    public MarsMessageSender(GroupHost host) {
        this.host = host;
    }

    /**
     * Public variant: the publicId goes into the openId slot alongside groupId and the message.
     */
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
     * Returns null only for a null message; otherwise the single local path is wrapped in a
     * one-element list for upload.
     */
    private Request buildFileRequest(YunMessage message, String groupId, String userId) {
        if (message == null)
            return null;
        // Without a local file (a voice already on the server, its file id in the param) the message is sent as it is.
        if (TextUtils.isEmpty(message.localPath))
            return buildRequest(message, groupId, userId);
        List<String> paths = new ArrayList<>();
        paths.add(message.localPath);
        SendFileRequest request = new SendFileRequest(getHostId(), null);
        request.setParam(groupId, userId, paths, message);
        return request;
    }

    /**
     * Mirrors buildFileRequest for public messages: a null message gives null, an empty localPath
     * gives a plain public request, and anything else gives a one-path public upload.
     */
    private Request buildPublicFileRequest(YunMessage message, String groupId, String openId) {
        if (message == null)
            return null;
        if (TextUtils.isEmpty(message.localPath))
            return buildPublicRequest(message, groupId, openId);
        List<String> paths = new ArrayList<>();
        paths.add(message.localPath);
        SendPublicFileRequest request = new SendPublicFileRequest(getHostId(), null);
        request.setParam(groupId, openId, paths, message);
        return request;
    }

    /**
     * Parses message.param as JSON and returns true only when its "traceless" flag is true and its
     * own "msgType" field is 4. A missing or unparsable param, or a missing traceless key
     * (getBoolean throws), is caught and printed and gives false.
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
        // && binds tighter than ||, so this reads as type 3 or (type 14 and traceless), the same
        // test send uses; isTraceless runs only for type 14.
        if (message.msgType == 3 || message.msgType == 14 && isTraceless(message)) {
            return TextUtils.isEmpty(message.publicId) ? buildFileRequest(message, message.groupId, message.userId)
                    : buildPublicFileRequest(message, message.groupId, message.publicId);
        } else {
            return TextUtils.isEmpty(message.publicId) ? buildRequest(message, message.groupId, message.userId)
                    : buildPublicRequest(message, message.groupId, message.publicId);
        }
    }

    @Override
    public void send(YunMessage original, ResultCallback<SendResult> callback) {
        // Same test as buildRequestFor, so a message in this branch gets a file or public-file
        // request there as well.
        if (original.msgType == 3 || (original.msgType == 14 && isTraceless(original))) {
            Request request = TextUtils.isEmpty(original.publicId) ? buildFileRequest(original, original.groupId, original.userId)
                    : buildPublicFileRequest(original, original.groupId, original.publicId);
            // A missing message stops the send here and the callback is never called.
            if (request == null)
                return;
            // The task gets a request rebuilt by buildRequestFor; the request built above serves
            // only the null check.
            MarsSendTask task = new MarsSendTask(buildRequestFor(original), original, callback);
            MarsServiceProxy.getInstance().send(task);
        } else if (TextUtils.isEmpty(original.publicId)) {
            MarsRouteSendTask task;
            // Send modes are tried in the order new, legacy, alt, and the first true flag picks
            // the task class; a null host, or no true flag, falls through to MarsDefaultSendTask.
            // Example: a host reporting both legacy and alt mode gets a MarsGroupSendTask.
            GroupHost host = (GroupHost) this.host;
            if (host != null && host.isNewSendMode())
                task = new MarsDirectSendTask(original.groupId, original.userId, original, callback);
            else if (host != null && host.isLegacySendMode())
                task = new MarsGroupSendTask(original.groupId, original.userId, original, callback);
            else if (host != null && host.isAltSendMode())
                task = new MarsPrivateSendTask(original.groupId, original.userId, original, callback);
            else
                task = new MarsDefaultSendTask(original.groupId, original.userId, original, callback);
            MarsServiceProxy.getInstance().send(task);
        } else {
            Request request = buildPublicRequest(original, original.groupId, original.publicId);
            if (request == null)
                return;
            // With a non-file type and a non-empty publicId, buildRequestFor takes its public
            // branch and yields the same kind of request as the one checked above.
            MarsSendTask task = new MarsSendTask(buildRequestFor(original), original, callback);
            MarsServiceProxy.getInstance().send(task);
        }
    }

}
