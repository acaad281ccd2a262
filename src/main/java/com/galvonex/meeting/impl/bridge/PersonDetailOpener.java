/*
 * Opens the host app's user-info screen for a given person through AppNavigator, so the meeting
 * module can show profiles.
 */
package com.galvonex.meeting.impl.bridge;

import android.app.Activity;

import com.melvenix.android.util.AppNavigator;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.common.provider.PersonDetailShower;

public class PersonDetailOpener implements PersonDetailShower {
    @Override
    public void showPersonDetail(Activity activity, PersonDetail person) {
        AppNavigator.openUserInfo(activity, person);
    }
}
