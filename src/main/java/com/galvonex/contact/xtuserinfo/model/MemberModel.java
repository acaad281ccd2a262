package com.galvonex.contact.xtuserinfo.model;

/**
 * Mutable record for one member row holding a person id, position, leader name and photo URL.
 * Every field is null until its setter is called, and nothing is checked or derived.
 */
public class MemberModel {

    private String personId;

    private String position;

    private String leaderName;

    private String photoUrl;

    public String getLeaderName() {
        return leaderName;
    }

    public String getPosition() {
        return position;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
