/*
 * Looks up a creator's display name by user id. It posts {"userid": ...} with the fixed appkey and
 * signature headers and delivers the reply's creatorName field as a plain string.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取创建人姓名
 */
public class GetCreatorNameByIdRequest extends PureJSONRequest<String> {
    /**
     * 创建人员id
     */
    private String userid;

    public GetCreatorNameByIdRequest(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/getCreatorNameById"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // If setUserid was never called, userid is null and org.json leaves the key out of the
        // body.
        json.put("userid", userid);
        return json.toString();
    }

    @Override
    protected String parse(String json) throws ParseException {
        // Unlike the sibling requests, a JSON error does not raise ParseException. The stack trace
        // is printed and null is delivered. A reply without creatorName gives "" through
        // optString, so callers see null for unreadable text and "" for a missing name.
        String creatorName;
        try {
            JSONObject data = new JSONObject(json);
            creatorName = data.optString("creatorName");
        } catch (JSONException e) {
            e.printStackTrace();
            creatorName = null;
        }
        return creatorName;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
