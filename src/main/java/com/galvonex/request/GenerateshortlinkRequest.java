package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a long share link into a short one; the reply is the short link.
 */
public class GenerateshortlinkRequest extends PureJSONRequest<String> {
    private String url;

    public GenerateshortlinkRequest(Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/shortlink/generate"), callback);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("url", url);
        return object.toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
