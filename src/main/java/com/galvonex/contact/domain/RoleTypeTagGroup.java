/*
 * Turns a role type's JSON into RoleBinding entries. Each entry is stamped with the type's name
 * and app id, and the item's fields are mapped onto binding fields. A null object leaves every
 * field null.
 */
package com.galvonex.contact.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleTypeTagGroup {
    private String roleTypeName;
    private String appId;
    private List<RoleBinding> roleTags;

    public RoleTypeTagGroup(JSONObject jsonObject) {
        if (jsonObject != null) {
            roleTypeName = jsonObject.optString("roleTypeName");
            appId = jsonObject.optString("appId");
            List<RoleBinding> bindings = null;
            JSONArray itemArray = jsonObject.optJSONArray("roleTags");
            if (itemArray != null && itemArray.length() > 0) {//有角色绑定信息
                bindings = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject json = itemArray.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped, so the list can be
                    // shorter than the array.
                    if (json != null) {
                        RoleBinding bind = new RoleBinding();
                        bind.setAppId(appId);
                        bind.setBelongRoleType(roleTypeName);
                        bind.setRoleName(json.optString("roleName"));
                        // The binding's id comes from "groupId" and its sort value from
                        // "roleTagCount". optInt yields 0 when that count is missing or not
                        // numeric.
                        bind.setRoleId(json.optString("groupId"));
                        bind.setRoleSort(json.optInt("roleTagCount"));
                        bindings.add(bind);
                    }
                }
            }
            // Stays null when the array is missing or empty, and getRoleTags passes that null on.
            this.roleTags = bindings;
        }
    }


    public List<RoleBinding> getRoleTags() {
        return roleTags;
    }
}
