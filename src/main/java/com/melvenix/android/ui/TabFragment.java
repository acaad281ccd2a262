package com.melvenix.android.ui;

import android.app.Activity;

/**
 * A home tab's fragment: told when its tab is tapped again, and asked first about back presses.
 */
public interface TabFragment {
    /** The tab was selected again while its fragment was already shown. */
    void onTabRefresh(Activity activity);

    /** The selected tab was tapped again. */
    void onTabReselected(Activity activity);

    /** @return true when the fragment handled the back press */
    boolean onBackPressed();
}
