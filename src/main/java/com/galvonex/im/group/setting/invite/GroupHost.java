package com.galvonex.im.group.setting.invite;

import com.dornemex.eas.eclite.model.Group;

/**
 * The screen a GroupMemberInviter works for: holds the group being edited (set when a new group
 * is created for the invitees), shows the inviter's tips, and is told when an external group was
 * created.
 */
public interface GroupHost {
    Group getGroup();

    void setGroup(Group group);

    void showTip(String tip);

    void onExtGroupCreated(Group group);
}
