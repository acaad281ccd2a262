/*
 * Creates a group notice from a group id, title and content sent as a JSON body. setParam fills
 * all three fields before the request is sent. getHeaders is not overridden here, so no appkey or
 * signature headers are added.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateAnnounceRequest extends PureJSONRequest<CreateAnnounceRequest.AnnounceResult> {

    private String groupId;
    private String title;
    private String content;

    public CreateAnnounceRequest(Response.ResponseCallback<AnnounceResult> callback) {
        super(UrlUtils.createServerUrl("openapi/client/v1/groupassist/notice/create"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("groupId",groupId);
        object.put("title",title);
        object.put("content",content);
        return object.toString();
    }

    @Override
    protected AnnounceResult parse(String json) throws ParseException {
        // The reply body is not read; success is reported as an empty AnnounceResult, which has no
        // fields.
        return new AnnounceResult();
    }

    public void setParam(String groupId, String title, String content) {
        this.groupId = groupId;
        this.title = title;
        this.content = content;
    }

    /**
     * The class is inner and non-static, so each instance is bound to the request that created it.
     */
    public class AnnounceResult {
    }

}
