package com.galvonex.contact.personselected.presenter;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * Screen contract for person selection; the lifecycle methods mirror the Activity callbacks of the
 * same names.
 */
public interface SelectView {

    void showLoading();

    void showMessage(String title, String message, String btnName);

    void showGroup(Group group, String defaultGroupTime);

    void setPersonListView(PersonListView personListView);

    void setSearchEnabled(boolean b);

    void clearSearch();

    void showSearchResult();

    void hideSearchResult();

    void showBottomBar();

    void hideBottomBar();

    void showGroupMembers(Group mGroup, String groupId);

    /**
     * position is the list index of the clicked row; the meaning of flag is left to the
     * implementation.
     */
    void onPersonClicked(String id, PersonDetail person, int position, boolean checked, int flag);

    void startSelect(Activity activity, boolean finishCurrent);

    void finishSelect(Activity activity, boolean force);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void setTitle(String s);

    void setIntent(Intent intent);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
