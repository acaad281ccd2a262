package com.galvonex.domain;

import com.galvonex.request.IProguardKeeper;

import org.json.JSONObject;

/**
 * An external (not yet verified) user the server created for a phone number: its ext id, name,
 * phone and status.
 */
public class ExtIdInfo implements IProguardKeeper {

    private String extId;
    private String name;
    private String phone;
    private int status;

    /**
     * A null object gives an empty entry, so list positions stay as the server sent them.
     */
    public ExtIdInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        extId = json.optString("extId", json.optString("id"));
        name = json.optString("name");
        phone = json.optString("phone");
        status = json.optInt("status");
    }

    public String getExtId() {
        return extId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }
}
