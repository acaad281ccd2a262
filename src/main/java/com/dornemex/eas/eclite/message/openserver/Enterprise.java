package com.dornemex.eas.eclite.message.openserver;

import org.json.JSONObject;

/**
 * One company (network) the user belongs to, and the user's id in it.
 */
public class Enterprise {

    public String eid;
    public String networkId;
    public String name;
    public String userId;

    public static Enterprise parse(JSONObject json) {
        Enterprise enterprise = new Enterprise();
        enterprise.eid = json.optString("eid");
        enterprise.networkId = json.optString("networkId");
        enterprise.name = json.optString("name");
        enterprise.userId = json.optString("userId");
        return enterprise;
    }
}
