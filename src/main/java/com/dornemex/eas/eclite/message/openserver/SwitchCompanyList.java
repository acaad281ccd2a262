package com.dornemex.eas.eclite.message.openserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies the user can switch between, as stored under "switch_company_list":
 * {"enterprises": [{eid, networkId, name, userId}, ...]}.
 */
public class SwitchCompanyList {

    private final List<Enterprise> enterprises = new ArrayList<>();

    /**
     * Null when the JSON holds no "enterprises" array.
     */
    public static SwitchCompanyList parse(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("enterprises");
        if (array == null) {
            return null;
        }
        SwitchCompanyList list = new SwitchCompanyList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.enterprises.add(Enterprise.parse(item));
            }
        }
        return list;
    }

    public List<Enterprise> getEnterprises() {
        return enterprises;
    }
}
