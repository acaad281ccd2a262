package com.galvonex.meeting.common.provider;

import android.app.Activity;

import com.dornemex.eas.eclite.model.PersonDetail;

/** Opens a person's profile. */
public interface PersonDetailShower {
    void showPersonDetail(Activity activity, PersonDetail person);
}
