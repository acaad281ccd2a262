package com.galvonex.module.sdk.data;

/**
 * The signed-in user as the modules see it, with a state code telling what changed
 * (the host's codes, e.g. 136 signed in, 153 signed out).
 */
public class UserWrapper {
    private String openId;
    private String oid;
    private String name;
    private String userName;
    private String email;
    private String photoUrl;
    private int state;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
