package com.galvonex.ui.view;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/** The outside-friends group screen. */
public interface IFriendGroupView {

    void showSelection(List<PersonDetail> selectedPersons, List<String> leaderIds);

    void showExtFriendName(String extFriendName);

    void onExitGroupFailed();

    void onGroupExited(Group group);
}
