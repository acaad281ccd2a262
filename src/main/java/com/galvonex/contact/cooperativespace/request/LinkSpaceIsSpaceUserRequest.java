package com.galvonex.contact.cooperativespace.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the current user belongs to a linked (cooperation) space, which decides whether
 * the person picker offers the link-space entry.
 */
public class LinkSpaceIsSpaceUserRequest extends PureJSONRequest<Boolean> {

    public LinkSpaceIsSpaceUserRequest(Response.ResponseCallback<Boolean> callback) {
        super(UrlUtils.buildUrl("openaccess/linkspace/isSpaceUser"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected Boolean parse(String data) throws ParseException {
        return Boolean.parseBoolean(data.trim());
    }
}
