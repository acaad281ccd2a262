/*
 * Asks whether the current company has role tags. It posts the open_eid held by Me.get(), with the
 * fixed appkey and a per-call signature header. It then reads the hasRoleTag flag from the reply.
 */
package com.galvonex.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断当前公司是否有角色标签
 */

public class IsCompanyHasRoleTagRequest extends PureJSONRequest<Boolean> {
    public IsCompanyHasRoleTagRequest(Response.ResponseCallback<Boolean> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/isCompanyHasRoleTag"), callback);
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
        JSONObject jsonObject = new JSONObject();
        // Me.get() is read when the body is built, so the eid reflects the state at send time, not
        // at construction.
        jsonObject.put("eid", Me.get().open_eid);
        return jsonObject.toString();
    }

    @Override
    protected Boolean parse(String json) throws ParseException {
        // Defaults to false. An empty body returns false, and a missing hasRoleTag key also yields
        // false through optBoolean. Malformed JSON becomes ParseException.
        Boolean result = false;
        try {
            if (StringUtils2.isEmpty(json)) {
                return result;
            }
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optBoolean("hasRoleTag");
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return result;
    }
}
