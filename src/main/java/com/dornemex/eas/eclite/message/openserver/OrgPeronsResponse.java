package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One department with its sub-departments, leaders, members, unassigned people and the chain of
 * parent departments, as GetClientOrgsRequest parses it. As the reply of UnallotPersonsRequest its
 * "data" gives the department and its unassigned people.
 */
public class OrgPeronsResponse extends BaseJsonResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String parentId;
    public String personCountAll;
    public int unallotPersonCount;
    public String unallotPersonCountVirtual;
    public List<OrgInfo> children = new ArrayList<>();
    public List<OrgInfo> adminPersons = new ArrayList<>();
    public List<OrgInfo> memberPersons = new ArrayList<>();
    public List<OrgInfo> allPersons = new ArrayList<>();
    public List<OrgInfo> unallotPersons = new ArrayList<>();
    public List<OrgInfo> parentOrgList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * A department with neither sub-departments nor people.
     */
    public boolean isOrgEmpty() {
        return children.isEmpty() && allPersons.isEmpty() && unallotPersons.isEmpty();
    }

    @Override
    protected void decodeBody(JSONObject o) throws Exception {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            return;
        }
        id = data.optString("id");
        name = data.optString("name");
        unallotPersonCount = data.optInt("unallotPersonCount");
        JSONArray array = data.optJSONArray("unallotPersons");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject person = array.optJSONObject(i);
                if (person != null) {
                    unallotPersons.add(new OrgInfo(person));
                }
            }
        }
    }
}
