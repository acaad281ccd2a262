package com.galvonex.meeting.av.home;

import android.arch.lifecycle.MutableLiveData;

/** Observable state every AV meeting screen shows, whatever the kind of meeting. */
public class BaseDataInstance {
    private final MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();

    /** true while this user shares the screen. */
    public MutableLiveData<Boolean> getScreenSharing() {
        return screenSharing;
    }
}
