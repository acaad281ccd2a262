package com.melvenix.android.ui.fragment;

import android.view.View;

/**
 * The home screen as its tab fragments see it: the bottom tab bar and the divider above it.
 */
public interface GroupHost {
    View getFooterView();

    void hideTabDivider();

    void showTabDivider();
}
