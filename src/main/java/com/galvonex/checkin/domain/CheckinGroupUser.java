package com.galvonex.checkin.domain;

import com.google.gson.annotations.SerializedName;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * A person in an attendance group.
 */
public class CheckinGroupUser implements IProguardKeeper, Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public CheckinGroupUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
