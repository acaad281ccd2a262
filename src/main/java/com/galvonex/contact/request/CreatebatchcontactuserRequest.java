package com.galvonex.contact.request;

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

/**
 * Creates users for a batch of contacts (name and mobile each); the reply lists the persons made.
 */
public class CreatebatchcontactuserRequest extends PureJSONRequest<List<PersonInfo>> {

    private String regSource;
    private String regSourceType;
    private JSONArray userStr;

    public CreatebatchcontactuserRequest(Response.ResponseCallback<List<PersonInfo>> callback) {
        super(UrlUtils.buildUrl("openaccess/newrest/createbatchcontactuser"), callback);
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public void setRegSourceType(String regSourceType) {
        this.regSourceType = regSourceType;
    }

    public void setUserStr(JSONArray userStr) {
        this.userStr = userStr;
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
        JSONObject object = new JSONObject();
        object.putOpt("regSource", regSource);
        object.putOpt("regSourceType", regSourceType);
        object.put("userStr", userStr == null ? "[]" : userStr.toString());
        return object.toString();
    }

    @Override
    protected List<PersonInfo> parse(String data) throws ParseException {
        List<PersonInfo> persons = new ArrayList<PersonInfo>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                persons.add(new PersonInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new ParseException(e);
        }
        return persons;
    }
}
