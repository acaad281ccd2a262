/*
 * Holds one team entry for a person's organization details (company, department, job title, person
 * ID and eid), built from a JSONObject or through setters, with no logic beyond storage.
 */
package com.galvonex.contact.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *
 * 在组织架构个人信息的时候获取下面的数据信息（团队信息）
 *
 */
public class PersonTeamInfo implements Serializable {

    private String companyName;
    private String department;
    private String jobTitle;
    private String personId;
    private String eId;

    public PersonTeamInfo() {
    }

    /**
     * A null json leaves every field null; otherwise a missing key becomes an empty string through
     * optString. The "eid" key fills the field eId.
     */
    public PersonTeamInfo(JSONObject json) {
        if (json != null) {
            companyName = json.optString("companyName");
            jobTitle = json.optString("jobTitle");
            personId = json.optString("personId");
            department = json.optString("department");
            eId = json.optString("eid");
        }
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartment() {
        return department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getPersonId() {
        return personId;
    }

    /**
     * Accessors for eId keep the lower-case e, as geteId and seteId.
     */
    public String geteId() {
        return eId;
    }

    public void setCompanyName(String comanyName) {
        this.companyName = comanyName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

}
