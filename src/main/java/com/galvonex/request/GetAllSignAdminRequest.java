/*
 * Fetches the ids of all sign administrators for the current user's enterprise, optionally scoped
 * to a role. setRoleId must be called before the body is built for the role to be sent.
 * getPureJSON pairs the role with the user's open eid, and getHeaders adds a fixed appkey and a
 * computed signature.
 */
package com.galvonex.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllSignAdminRequest extends PureJSONRequest<List<String>> {

    /**
     * Null until setRoleId is called; while null, org.json leaves the roleId key out of the body.
     */
    private String roleId;

    public GetAllSignAdminRequest(Response.ResponseCallback<List<String>> callback) {
        super(UrlUtils.getServiceUrl("openaccess/newrest/getAllSignAdminByToken"), callback);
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
        JSONObject obj = new JSONObject();
        obj.put("eid", Me.get().open_eid);
        obj.put("roleId", roleId);
        return obj.toString();
    }

    @Override
    protected List<String> parse(String result) throws ParseException {

        try {
            // An empty reply and an empty array both give null, never an empty list, so callers
            // must check for null.
            if (StringUtils2.isNullOrEmpty(result)) {
                return null;
            }
            JSONArray array = new JSONArray(result);
            if (array.length() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is taken in its string form, so a numeric id 42 becomes "42".
                    list.add(array.optString(i).toString());
                }
                return list;
            }
            return null;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
