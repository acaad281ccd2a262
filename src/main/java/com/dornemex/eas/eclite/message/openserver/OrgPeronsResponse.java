package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.OrgInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One department with its sub-departments, leaders, members, unassigned people and the chain of
 * parent departments, as GetClientOrgsRequest parses it.
 */
public class OrgPeronsResponse implements Serializable {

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
}
