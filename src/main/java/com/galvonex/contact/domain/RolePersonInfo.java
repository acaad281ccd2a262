package com.galvonex.contact.domain;

import com.dornemex.eas.eclite.model.PersonInfo;

import org.json.JSONObject;

/**
 * A person who holds a role, as the role service lists them.
 */
public class RolePersonInfo extends PersonInfo {

    public RolePersonInfo(JSONObject obj) {
        super(obj);
    }
}
