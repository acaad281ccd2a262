/*
 * Reads a partner entry of a space from JSON into fields, some of which getters expose. Missing
 * string keys become empty strings through optString.
 */
package com.galvonex.contact.domain;

import org.json.JSONObject;

public class SpacePartner {
    private String spaceId;
    private String eid;
    private String partnerName;
    private String partnerEid;
    private String id;
    private String partnerEname;
    private String userCount;

    public SpacePartner(){}
    public SpacePartner(JSONObject object) {
        this.spaceId = object.optString("spaceId");
        this.eid = object.optString("eid");
        this.partnerName = object.optString("partnerName");
        this.partnerEid = object.optString("partnerEid");
        this.id = object.optString("id");
        this.partnerEname = object.optString("partnerEname");
        // The count is read as a number and stored as text, so 12 becomes "12" and a missing or
        // non-numeric value becomes "0".
        this.userCount = object.optInt("userCount") + "";
    }


    public String getSpaceId() {
        return spaceId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getId() {
        return id;
    }
}
