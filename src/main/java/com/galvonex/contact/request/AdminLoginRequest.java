package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the current user in to the company's admin console (from the organisation screen); the
 * reply carries nothing the caller reads.
 */
public class AdminLoginRequest extends PureJSONRequest<Void> {

    public AdminLoginRequest(Response.ResponseCallback<Void> callback) {
        super(UrlUtils.createServerUrl("openaccess/admin/login"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("eid", Me.get().open_eid);
        return object.toString();
    }

    @Override
    protected Void parse(String data) throws ParseException {
        return null;
    }
}
