/*
 * Actions the picker screen forwards to its presenter: lifecycle calls, wiring of the intent and
 * the list view, person toggling with a running selected count, confirm and share handling, and
 * group selection or creation. Methods taking an Activity open other screens from it.
 * onActivityResult hands their results back with the request and result codes.
 */
package com.galvonex.contact.personselected.presenter;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * Screen contract for person selection: what the picker screen asks of its presenter.
 */
public interface SelectView {

    void onConfirmClicked();

    void onShareConfirm(String shareGroupId, String title, String groupName);

    void onGroupCreated(Group group, String name);

    void setView(PersonListView view);

    void setAdminMode(boolean isAdminMode);

    void openInvitePhone();

    void openCloudHubContact();

    void refreshAllPersons();

    void onCreate();

    void onDestroy();

    void onGroupSelected(Group group, String groupName);

    void toggleSelectPerson(String id, PersonDetail person, int type, boolean isCheckCount, int selectedCount);

    void openOrgStructure(Activity act, boolean isFilterAllPerson);

    void openGroupList(Activity act, boolean isForward);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    void filterByKeyword(String key);

    void setIntent(Intent intent);

    void openOutsideFriends(Activity act);

    void openInviteColleague(Activity act);

    void openLinkSpaceList(Activity act);

    void confirmFileHelper(Activity act);

    void openRoleGroups(Activity act);
}
