package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.view.View;

/**
 * Title bar holder for the colleagues (fellow) tab bar: avatar icon and title, no arrow.
 */
public class HomeMainFeatureFellowTitleHolder extends BaseTitleHolder {

    public HomeMainFeatureFellowTitleHolder(Context context, int type, View root) {
        super(context, type, root);
    }
}
