package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.view.View;

/**
 * Title bar holder for the home tab bar: the user's avatar as title icon, the title and its drop-down arrow.
 */
public class HomeMainTitleHolder extends BaseTitleHolder {

    public HomeMainTitleHolder(Context context, int type, View root) {
        super(context, type, root);
    }
}
