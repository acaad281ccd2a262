/*
 * Asks for the partner count with an empty {} body and returns the num field of the reply as an
 * Integer.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取合作伙伴数量
 */

public class GetPartnerNumRequest extends  PureJSONRequest<Integer> {
    public GetPartnerNumRequest(Response.ResponseCallback<Integer> callback) {
        super(UrlUtils.buildApiUrl("inforecommend/info/getpartnernum"), callback);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected Integer parse(String json) throws ParseException {
        try {
            // optInt gives 0 when num is missing or not numeric, and a malformed body becomes a
            // ParseException.
            return new JSONObject(json).optInt("num");
        } catch(Exception e) {
            throw new ParseException(e);
        }
    }
}
