/*
 * Upload request that sends one local file together with the message fields of a SendMessageItem.
 * The constructor stores both values, picks the endpoint through configure and then switches to
 * upload mode. getUploadFiles supplies the file under the form key upload, and getParams supplies
 * the text fields.
 */
package com.dornemex.eas.eclite.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.UUID;

public class FileSendRequest extends Request {

    private SendMessageItem sendItem;
    private String filePath;

    public FileSendRequest(@NonNull SendMessageItem item, @NonNull String filePath) {
        sendItem = item;
        this.filePath = filePath;
        configure();
        setMode(MODE_UPLOAD);
    }

    @Override
    public void configure() {
        // With no item there is nothing to choose the endpoint from, so the URL is left unset.
        if (sendItem == null) {
            return;
        }
        String url = null;
        // An empty publicId selects the ordinary conversation endpoint. A non-empty one selects
        // the public-account endpoint, and getParams then also sends publicId.
        if (TextUtils.isEmpty(sendItem.publicId)) {
            url = "/ecLite/convers/sendFile.action";
        } else {
            url = "/ecLite/convers/public/sendFile.action";
        }
        setUrl(0, url);
    }

    @Override
    public HashMap<String, String> getUploadFiles() {
        HashMap<String, String> params = new HashMap<>();
        params.put("upload", filePath);
        return params;
    }

    @Override
    public Param[] getParams() {
        Param.Builder mdps = new Param.Builder();
        // Optional text fields are added only when non-empty, so the server never receives empty
        // values for them.
        if (!TextUtils.isEmpty(sendItem.groupId)) {
            mdps.add("groupId", sendItem.groupId);
        }
        if (!TextUtils.isEmpty(sendItem.content)) {
            mdps.add("content", sendItem.content);
        }
        if (!TextUtils.isEmpty(sendItem.toUserId)) {
            mdps.add("toUserId", sendItem.toUserId);
        }
        if (!TextUtils.isEmpty(sendItem.param)) {
            mdps.add("param", sendItem.param);
        }
        // A fresh random clientMsgId is generated on every getParams call, so building the params
        // twice yields two different ids.
        mdps.add("clientMsgId", UUID.randomUUID().toString());
        mdps.add("msgType", String.valueOf(sendItem.msgType));
        mdps.add("msgLen", String.valueOf(sendItem.msgLen));
        mdps.add("useMS", "true");
        if (!TextUtils.isEmpty(sendItem.publicId)) {
            mdps.add("publicId", sendItem.publicId);
        }
        return mdps.build();
    }
}
