/*
 * Builds a role type from its JSON form. The type's name and app id are copied onto every role
 * parsed from the "roleTags" array, so each role records which type and app it came from.
 */
package com.galvonex.contact.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色列表model
 */
public class RoleTypeInfo {

    private String roleTypeName;
    private String appId;
    private List<RoleInfo> roleInfos;

    public RoleTypeInfo() {

    }

    public RoleTypeInfo(JSONObject jsonObject) {
        appId = jsonObject.optString("appId");
        roleTypeName = jsonObject.optString("roleTypeName");
        JSONArray itemArray = jsonObject.optJSONArray("roleTags");
        // When "roleTags" is missing or empty the list is never created, so getRoleInfos returns
        // null rather than an empty list.
        if (itemArray != null && itemArray.length() > 0) {//有角色绑定信息
            roleInfos = new ArrayList<>();
            for (int i = 0; i < itemArray.length(); i++) {
                RoleInfo roleInfo = new RoleInfo(itemArray.optJSONObject(i));
                roleInfo.setBelongRoleType(roleTypeName);
                roleInfo.setAppId(appId);
                roleInfos.add(roleInfo);
            }
        }
    }

    public List<RoleInfo> getRoleInfos() {
        return roleInfos;
    }

}
