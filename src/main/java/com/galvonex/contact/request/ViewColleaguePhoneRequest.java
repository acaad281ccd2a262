/*
 * Asks the gateway to reveal a colleague's phone number. The public viewPersonId field is sent as
 * the only parameter, and parse returns the "phone" value from the response object.
 */
package com.galvonex.contact.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewColleaguePhoneRequest extends Request<String> {

    /**
     * Has to be assigned before the request runs, because getParams reads it at that point.
     */
    public String viewPersonId;

    public ViewColleaguePhoneRequest() {
        // No callback is passed to the superclass.
        super(1, UrlUtils.buildUrl("gateway/openorg/user/revealPhone"), null);
    }

    @Override
    public Map<String, String> getParams() {
        // Sized for the single parameter this request sends.
        Map<String, String> params = new HashMap<>(1);
        params.put("viewPersonId", viewPersonId);
        return params;
    }

    @Override
    protected String parse(String s) throws ParseException {
        try {
            // optString returns "" when phone is missing, while malformed JSON is printed and null
            // returned instead of a ParseException, so callers have to handle both "" and null.
            return new JSONObject(s).optString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
