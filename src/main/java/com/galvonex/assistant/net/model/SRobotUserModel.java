/*
 * Robot user profile holding a nickname, a description, a text string and an optional nested
 * SGuideBean guide, all set and read through plain accessors.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

public class SRobotUserModel implements IProguardKeeper {
    private String description;
    /**
     * Null when no guide has been set, so callers of getGuide must check it before reading its
     * topic or item list.
     */
    private SGuideBean guide;
    private String nickName;
    private String text;

    public String getDescription() {
        return this.description;
    }

    public SGuideBean getGuide() {
        return this.guide;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getText() {
        return this.text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGuide(SGuideBean sGuideBean) {
        this.guide = sGuideBean;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setText(String text) {
        this.text = text;
    }
}
