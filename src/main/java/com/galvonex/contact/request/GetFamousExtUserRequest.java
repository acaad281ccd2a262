/*
 * Requests the list of featured external users. getPureJSON sends the token and token secret from
 * UserSettings together with the app client ID. parse reads the "extperson" array from the
 * response object and turns each object in it into a PersonInfo.
 */
package com.galvonex.contact.request;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonInfo;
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

public class GetFamousExtUserRequest extends PureJSONRequest<List<PersonInfo>> {

    public GetFamousExtUserRequest(Response.ResponseCallback<List<PersonInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/extcontact/getFamousExtUser"), callback);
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
        JSONObject json = new JSONObject();
        // Credentials are read when the body is built, not when the request is constructed, so the
        // values current at serialization time are sent.
        json.put("doToken", UserSettings.getToken());
        json.put("doTokenSecret", UserSettings.getTokenSecret());
        json.put("appClientId", ConfigHelper.APP_CLIENT_ID);
        return json.toString();
    }

    @Override
    protected List<PersonInfo> parse(String s) throws ParseException {
        try {
            JSONObject json = new JSONObject(s);
            JSONArray persons = json.optJSONArray("extperson");
            // Stays null when "extperson" is missing or empty, so callers get null rather than an
            // empty list: {"extperson":[]} gives null, while {"extperson":[{...},5]} gives a
            // one-element list.
            List<PersonInfo> personInfos = null;
            if (persons != null && persons.length() > 0) {
                personInfos = new ArrayList<>();
                for (int i = 0; i < persons.length(); i++) {
                    JSONObject jsonObject = persons.optJSONObject(i);
                    // optJSONObject returns null for elements that are not objects, and those are
                    // skipped instead of failing the whole parse.
                    if (jsonObject != null) {
                        personInfos.add(new PersonInfo(jsonObject));
                    }
                }
            }
            return personInfos;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
