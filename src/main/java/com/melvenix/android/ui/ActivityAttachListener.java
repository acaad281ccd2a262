package com.melvenix.android.ui;

import android.app.Activity;

/**
 * Told when a fragment is attached to and detached from its activity.
 */
public interface ActivityAttachListener {
    void onAttachActivity(Activity activity);

    void onDetachActivity(Activity activity);
}
