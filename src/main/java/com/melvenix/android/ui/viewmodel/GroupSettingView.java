package com.melvenix.android.ui.viewmodel;

import android.content.Intent;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.ui.listener.SelectionListener;

import java.util.ArrayList;

/**
 * Behind a forward/share picker: what is being shared, and sending it to the chosen group.
 */
public interface GroupSettingView {
    void bindView(SelectionListener view);

    void handleNewIntent(Intent intent);

    void prepareShareData();

    ArrayList<Object> getShareObjects();

    void forwardToGroup(Group group, int code);
}
