/*
 * Describes one node of an organization tree, either a department or a person in it. A node is
 * built by Gson from JSON text or by the JSONObject constructor from a person entry. isPerson()
 * tells the two kinds apart by a non-empty personId, and equality follows the id whenever one is
 * set.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

import org.json.JSONObject;

public class OrgInfo extends JsonEntity implements IProguardKeeper, Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public int lastFirstPos;
    public int firstTop;

    public String name;
    public boolean isLeaf;
    public String parentId;
    public String personCount;
    public String weight;
    /**
     * Defaults to "0"; isBussinessUnti() is true only for exactly "1".
     */
    public String businessUnit = "0";
    public String personId;
    public String job;
    public int isPartJob;
    public int orgUserType;     // 1:部门负责人


    public OrgInfo() {
        super();
    }

    /**
     * Fills the person's fields (its name among them); id and tree fields stay unset.
     */
    public OrgInfo(JSONObject json) {
    	personId = json.optString("personId");
    	name = json.optString("name");
    	job = json.optString("job");
    	// Android's optString returns a JSON null as the text "null", so job is reset to a real
    	// null here. The other strings are not checked this way.
    	if ("null".equals(job)) {
    		job = null;
    	}
    	isPartJob = json.optInt("isPartJob");
    	orgUserType = json.optInt("orgUserType");
    }

    public static OrgInfo fromJson(String json) {
        // Gson maps JSON keys directly onto the public field names; a null or empty string gives
        // null.
        Gson gson = new Gson();
        return gson.fromJson(json, OrgInfo.class);
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes with the same non-null id are equal; without an id on this node, the
        // superclass equals decides.
        if (o != null && (o instanceof OrgInfo) && id != null) {
            return id.equals(((OrgInfo) o).id);
        } else {
            return super.equals(o);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * 是否是业务部门
     */
    public boolean isBussinessUnti() {
        return !TextUtils.isEmpty(businessUnit) && businessUnit.equals("1");
    }

    public boolean isLeader(){
    	return this.orgUserType == 1;
    }

    public boolean isLeaf() {
        return isLeaf;
    }
    public boolean isParttimeJob() {
    	return 1 == isPartJob;
    }

    public boolean isPerson() {
        return !TextUtils.isEmpty(personId);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
