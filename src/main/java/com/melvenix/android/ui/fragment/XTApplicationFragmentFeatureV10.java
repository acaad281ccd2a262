package com.melvenix.android.ui.fragment;

import android.app.Activity;

import com.melvenix.android.ui.KDBaseFragment;

/**
 * The application tab: back on this tab never closes the home screen, it sends the app to the
 * background.
 */
public class XTApplicationFragmentFeatureV10 extends KDBaseFragment {

    public void handleBackPress() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }
}
