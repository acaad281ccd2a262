package com.galvonex.request;

import android.text.TextUtils;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a message to a caller-supplied url and hands back the raw reply text.
 */
public class XTLightAppRequest extends Request<String> {
    private String personId;
    private String groupId;
    private String eid;
    private String openId;
    private String content;
    private String name;
    private String headerUrl;
    private String mention;

    public XTLightAppRequest(String url, Response.ResponseCallback<String> listener) {
        // 1 = POST
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(personId)) {
            params.put("personId", personId);
        }
        params.put("groupId", groupId);
        params.put("eId", eid);
        params.put("openId", openId);
        params.put("content", content);
        params.put("name", name);
        params.put("headerUrl", headerUrl);
        if (!TextUtils.isEmpty(mention)) {
            params.put("mention", mention);
        }
        return params;
    }

    @Override
    protected String parse(String pureData) throws ParseException {
        return pureData;
    }

    /**
     * This endpoint must not receive the open token header.
     */
    @Override
    protected boolean needOpenTokenInHeader() {
        return false;
    }

    public void setParams(String personId, String groupId, String eid, String openId, String content, String name, String headerUrl, String mention) {
        this.personId = personId;
        this.groupId = groupId;
        this.eid = eid;
        this.openId = openId;
        this.content = content;
        this.name = name;
        this.headerUrl = headerUrl;
        this.mention = mention;
    }
}
