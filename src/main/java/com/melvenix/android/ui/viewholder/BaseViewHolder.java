package com.melvenix.android.ui.viewholder;

import android.content.Intent;

/**
 * A part of a screen with its own views and logic, driven by its activity: initialize() once the
 * content view is set (initViews, then onViewReady), resumeView/pauseView with the activity, and
 * onDestroyView when it goes away.
 */
public abstract class BaseViewHolder {

    public void initialize() {
        initViews();
        onViewReady();
    }

    /** Finds and sets up the views. */
    public void initViews() {
    }

    /** Called after initViews, when the views can be filled. */
    public void onViewReady() {
    }

    public void resumeView() {
        onResume();
    }

    public void pauseView() {
        onPause();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
