package com.galvonex.ui.contract;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.domain.ExtFriendTagInfo;
import com.galvonex.ui.view.ContactSelectView;

import java.util.List;

/**
 * Loads and edits the members of an external-friend tag (or the sign admins of a role) for a
 * ContactSelectView.
 */
public interface ExtFriendTagsPresenter {

    void setView(ContactSelectView view);

    boolean containsAllMembers(List<PersonDetail> members, List<PersonDetail> containers);

    boolean containsMember(PersonDetail member, List<PersonDetail> containers);

    void loadExtTagMembers(ExtFriendTagInfo data);

    void editTagMembers(String tagName, List<PersonDetail> persons, boolean isRemove);

    void setShowMe(boolean isShowMe);

    void filterMembers(String content);

    void deleteExtTag(String tagName);

    void loadSignAdminsByRole(String roleid);
}
