package com.melvenix.android.ui.fragment;

/**
 * A home tab's fragment that scrolls back to its top when its tab is tapped again.
 */
public interface OrientationListener {
    void scrollToTop();
}
