/*
 * Posts a caller-built JSON string to the ecLite user setStatus action and hands the callback the
 * response parsed as a JSONObject. The body is neither built nor checked here: getPureJSON returns
 * the constructor argument unchanged.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EcliteUserSetStatusRequest extends PureJSONRequest<JSONObject> {
    private String arg;

    /**
     * @param arg      request body, sent as is
     * @param callback
     */
    public EcliteUserSetStatusRequest(String arg, Response.ResponseCallback<JSONObject> callback) {
        super(UrlUtils.createRequestUrl("xuntong/ecLite/convers/user/setStatus.action"), callback);
        this.arg = arg;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return arg;
    }

    @Override
    protected JSONObject parse(String jsonString) throws ParseException {
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Response text that is not valid JSON is logged by the catch above and gives an empty
        // JSONObject here, so the callback never gets null from this parser.
        return new JSONObject();
    }
}
