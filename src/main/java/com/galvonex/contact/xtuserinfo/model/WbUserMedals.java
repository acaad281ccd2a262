package com.galvonex.contact.xtuserinfo.model;

import com.galvonex.data.MedalInfo;

import java.util.List;

/**
 * Mutable holder linking one user's id and name to a list of MedalInfo entries. The list is kept
 * by reference and stays null until setMedals is called.
 */
public class WbUserMedals {

    private String wbUserId;

    private String wbUserName;

    private List<MedalInfo> medals;

    public String getWbUserName() {
        return wbUserName;
    }

    public List<MedalInfo> getMedals() {
        return medals;
    }

    public void setMedals(List<MedalInfo> medals) {
        this.medals = medals;
    }

    public void setWbUserId(String wbUserId) {
        this.wbUserId = wbUserId;
    }

    public void setWbUserName(String wbUserName) {
        this.wbUserName = wbUserName;
    }

    public String getWbUserId() {
        return wbUserId;
    }
}
