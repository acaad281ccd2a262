/*
 * Multipart request that uploads files together with a message to a public conversation, addressed
 * by group id and public id. setParam provides the ids, the file paths and the YunMessage.
 * getFilePaths sends every path under the "upload" part. getParams turns the message into string
 * form fields, so setParam has to run before either is used.
 */
package com.galvonex.imsdk.request;

import android.text.TextUtils;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SendPublicFileRequest extends MultipartRequest<String> implements Serializable {
    private String groupId;
    private String publicId;
    private YunMessage msg;
    private List<String> path;

    public SendPublicFileRequest(String baseUrl, Response.ResponseCallback<String> callback) {
        // Passes 1 to the multipart base together with the public send-file URL.
        super(1, baseUrl + "xuntong/ecLite/convers/public/sendFile.action", callback);
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        Map<String, List<String>> fileMaps = new HashMap<String, List<String>>();
        // Every path shares the one "upload" key; the list is passed on as given.
        fileMaps.put("upload", path);
        return fileMaps;
    }

    @Override
    public Map<String, String> getParams() {
        // Reads msg fields without a null check, so msg must be set. Optional fields (groupId,
        // publicId, content, param) are skipped when null or empty.
        Map<String, String> sendMsgMap = new HashMap<String, String>();
        if(!TextUtils.isEmpty(groupId)){
            sendMsgMap.put("groupId", groupId);
        }
        if(!TextUtils.isEmpty(publicId)){
            sendMsgMap.put("publicId", publicId);
        }
        if(!TextUtils.isEmpty(msg.content)){
            sendMsgMap.put("content",msg.content);
        }
        if(!TextUtils.isEmpty(msg.param)){
            sendMsgMap.put("param", msg.param);
        }
        // An existing msg.msgId is reused; otherwise each call generates a new random UUID, which
        // is not saved back to msg.
        sendMsgMap.put("clientMsgId",
                TextUtils.isEmpty(msg.msgId) ? UUID.randomUUID().toString() : msg.msgId);
        // Numeric fields always go as strings; a msgType of 2 is sent as "2". useMS is the literal
        // string "true" here, not a boolean.
        sendMsgMap.put("msgType", String.valueOf(msg.msgType));
        sendMsgMap.put("msgLen", String.valueOf(msg.msgLen));
        sendMsgMap.put("useMS", "true");
        return sendMsgMap;
    }

    @Override
    protected String parse(String response) throws ParseException {
        return response;
    }

    /**
     * Keeps references to the caller's list and message rather than copying values out of them.
     */
    public void setParam(String groupId, String publicId, final List<String> path, YunMessage msg) {
        this.groupId = groupId;
        this.publicId = publicId;
        this.path = path;
        this.msg = msg;
    }
}
