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
        Enterprise e = new Enterprise();
        e.eid = json.optString("eid");
        e.networkId = json.optString("networkId");
        e.name = json.optString("name");
        e.userId = json.optString("userId");
        return e;
    }
}
