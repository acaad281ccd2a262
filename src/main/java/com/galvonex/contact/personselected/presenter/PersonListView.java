/*
 * Contract for the person-list screen that a presenter drives. The presenter pushes person lists
 * to it (replacing, appending, selected persons, or a selection with ids and a page type), along
 * with the group header, index letters and hint texts. It also sets display and behaviour flags,
 * such as checkboxes, multi-select, search, letter bar and range mode, before or while showing
 * data. Loading, error and group-creation results are reported through it as well. isEmpty and
 * isViewDestroyed let the caller query the screen's state before updating it.
 */
package com.galvonex.contact.personselected.presenter;

import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactUIInfo;

import java.util.List;

public interface PersonListView {
    void showGroupHeader(Group group);

    void refresh();

    void setKeyword(String value);

    void showPersons(List<PersonDetail> persons);

    void showSelectedPersons(List<PersonDetail> persons);

    void showSelection(List<PersonDetail> persons, List<String> ids, int pageType);

    void showHint(String hint);

    void showEmptyText(String emptyText);

    void setShowCheckbox(boolean b);

    void setEditable(boolean b);

    void setAllowSelect(boolean b);

    void setAllowMulti(boolean multi);

    void setDefaultTab(String tab);

    void setShowBottom(boolean b);

    void openChat(Intent intent, Group group, int groupType, String bindId, boolean bindGroup);

    void showContactInfo(PersonContactUIInfo info);

    void setShowSearch(boolean b);

    void setShowRecent(boolean b);

    void setShowOrg(boolean b);

    boolean isEmpty();

    void appendPersons(List<PersonDetail> persons);

    void setIndexLetters(String letters);

    void setShowLetterBar(boolean b);

    void setShowMe(boolean b);

    void setShowRoleTags(boolean b);

    void setShowLinkSpace(boolean b);

    void setTitleHint(String hint);

    void setRangeMode(boolean b);

    void showLoading(String message);

    void dismissLoading();

    void showError(String message);

    /** The group made or chosen, or null when that failed. */
    void onGroupResult(Group group);

    void setGroupCreated(boolean b);

    void setLoading(boolean b);

    void setLoadingFlag(boolean b);

    boolean isViewDestroyed();
}
