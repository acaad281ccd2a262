/*
 * Requests the network list for the current user. The body carries only the user ID from Me. The
 * response, a top-level JSON array, is converted by CompanyContact.getCompanyContacts.
 */
package com.galvonex.contact.request;

import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyNetworksRequestNew extends PureJSONRequest<List<CompanyContact>> {

    public GetMyNetworksRequestNew(Response.ResponseCallback<List<CompanyContact>> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/mynetworklists"), callback);
    }
    @Override
    public Map<String, String> getHeaders() {
        Map<String,  String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", EnvConfig.headerSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // The user ID is read from Me when the body is serialized, not at construction.
        json.put("userid", Me.get().getUserId());
        return json.toString();
    }

    @Override
    protected List<CompanyContact> parse(String s) throws ParseException {
        try {
            // The response has to be a JSON array; an object or empty string makes the JSONArray
            // constructor throw, and that is rethrown as ParseException.
            JSONArray json = new JSONArray(s);
            return CompanyContact.getCompanyContacts(json);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
