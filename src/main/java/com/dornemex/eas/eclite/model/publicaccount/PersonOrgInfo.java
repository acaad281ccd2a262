/*
 * Holds one organisation entry for a person in public mutable fields, filled key by key from a
 * JSON object by parseFromJson.
 */
package com.dornemex.eas.eclite.model.publicaccount;

import java.io.Serializable;

import org.json.JSONObject;

public class PersonOrgInfo implements Serializable {
    public int isPartJob;
    public String orgId;
    public String orgName;
    public int isOrgHeader;
    public String jobTitle;

    /**
     * Missing keys do not throw: optInt yields 0 and optString yields an empty string, so absent
     * flags read as 0.
     */
    public static PersonOrgInfo parseFromJson(JSONObject jsonObject) {
        PersonOrgInfo result = new PersonOrgInfo();
        result.isPartJob = jsonObject.optInt("isPartJob");
        result.orgId = jsonObject.optString("orgId");
        result.orgName = jsonObject.optString("orgName");
        result.isOrgHeader = jsonObject.optInt("isOrgHeader");
        result.jobTitle = jsonObject.optString("jobTitle");
        return result;
    }
}
