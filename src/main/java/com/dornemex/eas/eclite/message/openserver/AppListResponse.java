package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.melvenix.android.domain.CompanyContact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * data: the list of companies.
 */
public class AppListResponse extends BaseJsonResponse {

    public List<CompanyContact> contacts = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONArray data = o.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                contacts.add(new CompanyContact(item));
            }
        }
    }
}
