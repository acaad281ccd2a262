/*
 * Event keyed by a group id given at construction, with a group info object that stays null until
 * setGroup and is read through getGroup.
 */
package com.melvenix.android.event;

import com.galvonex.domain.GroupAppInfo;

public class GroupEvent {
    private String groupId;
    private GroupAppInfo group;

    public GroupEvent(String groupId) {
        this.groupId = groupId;
    }

    public void setGroup(GroupAppInfo groupAppInfo) {
        this.group = groupAppInfo;
    }

    public GroupAppInfo getGroup() {
        return group;
    }

}
