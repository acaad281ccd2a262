package com.melvenix.android.dailog;

import android.view.View;

/**
 * The items of the app's share panels and message menus.
 */
public final class ShareDialog {

    private ShareDialog() {
    }

    /** One entry: its title and icon resources and what a tap does. */
    public static class ShareItem {
        public int titleRes;
        public int iconRes;
        public View.OnClickListener clickListener;
    }
}
