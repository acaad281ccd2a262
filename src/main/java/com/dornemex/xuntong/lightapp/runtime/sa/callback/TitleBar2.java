package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import com.melvenix.android.ui.view.TitleBar;

/**
 * The light app's title bar and bottom navigation bar, as the title bar operations use them.
 */
public interface TitleBar2 {
    /** Pads the page shell by the status bar when the title bar is hidden, and back again. */
    void adjustShellPadding();

    /** Shows the title bar's pop-up menu. */
    void showMenu();

    TitleBar getTitleBar();

    int getTitleColor();

    /** The bottom bar with back, forward and refresh (View.VISIBLE / View.GONE). */
    void setBottomBarVisibility(int value);

    /** Re-applies the title style after the bar was shown again. */
    void updateTitleStyle();

    void setTopTitle(String title);
}
