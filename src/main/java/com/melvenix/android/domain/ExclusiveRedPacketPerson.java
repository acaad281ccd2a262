package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * A person a red packet is meant for (or who is @-mentioned with it): the user id ("wbUseId", as
 * the server spells it), name and avatar.
 */
public class ExclusiveRedPacketPerson implements Serializable {

    private static final long serialVersionUID = 1L;

    public String wbUseId;
    public String name;
    public String avatarUrl;

    public ExclusiveRedPacketPerson() {
    }

    public ExclusiveRedPacketPerson(String wbUseId, String name, String avatarUrl) {
        this.wbUseId = wbUseId;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }
}
