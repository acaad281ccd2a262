package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.view.View;

/**
 * Title bar holder for an ordinary screen's bar: title and divider.
 */
public class NormalTitleHolder extends BaseTitleHolder {

    public NormalTitleHolder(Context context, int type, View root) {
        super(context, type, root);
    }
}
