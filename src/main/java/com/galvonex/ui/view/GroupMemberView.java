package com.galvonex.ui.view;

import com.dornemex.eas.eclite.model.Group;

/**
 * The group member screen: notices, and the group after members were added or a group created
 * (null with failed when it did not work).
 */
public interface GroupMemberView {
    boolean isFinishing();

    void showToast(String message);

    void refreshGroup(Group group, boolean failed);
}
