/*
 * Fetches custom card information as a single PersonInfo. The body is always an empty JSON object.
 * parse builds the PersonInfo directly from the response object.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCustomCardinfoRequest extends PureJSONRequest<PersonInfo>{
    public GetCustomCardinfoRequest(Response.ResponseCallback<PersonInfo> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/getCustomCardInfo"), callback);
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
        // The endpoint takes no body fields, so this always sends "{}".
        JSONObject json = new JSONObject();
        return json.toString();
    }

    @Override
    protected PersonInfo parse(String s) throws ParseException {
        try {
            // An empty response yields a null result rather than an error, while malformed JSON or
            // a failing PersonInfo constructor is rethrown as ParseException.
            if (StringUtils2.isEmpty(s)){
                return null;
            }
            JSONObject json = new JSONObject(s);
            return new PersonInfo(json);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
