package com.galvonex.ui.contract;

import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.view.IFriendGroupView;

/** An outside-friends group: selection, deleting a friend, the friends' name, leaving the group. */
public interface IFriendGroupPresenter {

    void setView(IFriendGroupView view);

    void setIntent(Intent intent);

    void start();

    boolean isSelected(PersonDetail person);

    void confirmDeleteFriend(PersonDetail person);

    void loadExtFriendName();

    void exitGroup(boolean isImportError, Group detail);

    void onDestory();
}
