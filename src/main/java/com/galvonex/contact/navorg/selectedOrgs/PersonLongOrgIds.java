/*
 * Parses one person entry of the person-ids reply. It keeps the person id, plus the longOrgIds
 * array both as JSON text and as a list of strings.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonLongOrgIds {

    private String personId;
    private String longOrgIdsStr;
    private List<String> longOrgIds;

    public PersonLongOrgIds(JSONObject itemObj) {

        this.personId = itemObj.optString("personId");
        JSONArray array = itemObj.optJSONArray("longOrgIds");
        // A missing or empty array leaves both longOrgIdsStr and longOrgIds null.
        if (array != null && array.length() > 0) {
            longOrgIdsStr = array.toString();
            longOrgIds = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                longOrgIds.add(array.optString(i));
            }
        }
    }

    public String getLongOrgIdsStr() {
        return longOrgIdsStr;
    }
}
