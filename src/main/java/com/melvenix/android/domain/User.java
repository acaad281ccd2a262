package com.melvenix.android.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in user (or a status's author): ids, names, company and profile picture, read from
 * the server's user JSON.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String screenName;
    public String userName;
    public String name;
    public String companyName;
    public String userDomain;
    public String email;
    public String department;
    public String profileImageUrl;
    private boolean publicUser;
    private String defaultNetworkType;

    public User() {
    }

    /** From the user JSON text; fields missing or unreadable stay null. */
    public User(String json) {
        if (json == null) {
            return;
        }
        try {
            read(new JSONObject(json));
        } catch (JSONException ignored) {
            // left empty
        }
    }

    public User(JSONObject json) {
        if (json != null) {
            read(json);
        }
    }

    private static String opt(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private void read(JSONObject json) {
        id = opt(json, "id");
        screenName = opt(json, "screen_name");
        userName = opt(json, "user_name");
        name = opt(json, "name");
        if (screenName == null) {
            screenName = name;
        }
        companyName = opt(json, "companyName");
        userDomain = opt(json, "domainName");
        if (userDomain == null) {
            userDomain = opt(json, "userDomain");
        }
        email = opt(json, "email");
        department = opt(json, "department");
        profileImageUrl = opt(json, "profile_image_url");
        if (profileImageUrl == null) {
            profileImageUrl = opt(json, "photoUrl");
        }
        publicUser = json.optBoolean("publicUser", false);
        defaultNetworkType = opt(json, "networkType");
    }

    public String getId() {
        return id;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name != null ? name : screenName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserDomain() {
        return userDomain;
    }

    public boolean getPublicUser() {
        return publicUser;
    }

    public void setPublicUser(boolean publicUser) {
        this.publicUser = publicUser;
    }

    public String getDefaultNetworkType() {
        return defaultNetworkType;
    }

    public void setDefaultNetworkType(String defaultNetworkType) {
        this.defaultNetworkType = defaultNetworkType;
    }

    @Override
    public String toString() {
        return "User{id=" + id + ", screenName=" + screenName + ", userName=" + userName + "}";
    }
}
