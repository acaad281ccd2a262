/*
 * Checks the space-only status of the current user. It posts an empty JSON object with the fixed
 * appkey and a per-call signature header. It then copies the reply's isSpaceUser and timeInterval
 * into a new SpaceUserSetting.
 */
package com.galvonex.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.domain.SpaceUserSetting;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsSpaceOnlyUserRequest extends PureJSONRequest<SpaceUserSetting> {
    public IsSpaceOnlyUserRequest(Response.ResponseCallback<SpaceUserSetting> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/isSpaceOnlyUser"), callback);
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
        return jsonObject.toString();
    }

    @Override
    protected SpaceUserSetting parse(String json) throws ParseException {
        SpaceUserSetting result = null;
        try {
            if (StringUtils2.isEmpty(json)) {
                // An empty body yields null rather than a default setting, so callers must handle
                // null.
                return null;
            }
            result = new SpaceUserSetting();
            JSONObject jsonObj = new JSONObject(json);
            // Missing keys fall back to org.json defaults: {"isSpaceUser":true} gives spaceUser
            // true and timeInterval 0. A body that is not a JSON object becomes ParseException.
            boolean isCanUseSpace = jsonObj.optBoolean("isSpaceUser");
            int timeInterval = jsonObj.optInt("timeInterval");
            result.setSpaceUser(isCanUseSpace);
            result.setTimeInterval(timeInterval);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return result;
    }
}
