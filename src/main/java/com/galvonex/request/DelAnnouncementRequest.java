/*
 * Deletes a group notice identified by noticeId, which setParam sets before sending. The reply
 * body is never read, and parse always returns an empty DelAnnouncementResult, so the result
 * carries no data from the server.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DelAnnouncementRequest extends PureJSONRequest<DelAnnouncementRequest.DelAnnouncementResult> {

    private String noticeId;

    public DelAnnouncementRequest(Response.ResponseCallback<DelAnnouncementResult> callback) {
        super(UrlUtils.createServerUrl("openapi/client/v1/groupassist/notice/delete"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("noticeId",noticeId);
        return object.toString();
    }

    @Override
    protected DelAnnouncementResult parse(String json) throws ParseException {
        return new DelAnnouncementResult();
    }

    public void setParam(String noticeId){
        this.noticeId = noticeId;
    }

    public class DelAnnouncementResult {
    }
}
