package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a company of the given name with the signed-in account as its creator; answers the new company's id
 * (networkId).
 */
public class CreateCompanyRequest extends PureJSONRequest<String> {

    private final String name;

    public CreateCompanyRequest(String name, Response.ResponseCallback<String> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/company/create"), callback);
        this.name = name;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("networkName", name).toString();
    }

    @Override
    protected String parse(String json) throws ParseException {
        try {
            return new JSONObject(json).getString("networkId");
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
