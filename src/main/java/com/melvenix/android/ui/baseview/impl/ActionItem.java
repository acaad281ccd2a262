package com.melvenix.android.ui.baseview.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One entry of a popup action menu: its id (the title's string resource), title, optional icon and
 * red dot.
 */
public class ActionItem {
    public final int aId;
    public CharSequence mTitle;
    public Drawable mDrawable;
    public boolean showRedDot;

    public ActionItem(Context context, int titleRes) {
        this.aId = titleRes;
        this.mTitle = context.getText(titleRes);
    }

    public ActionItem(Context context, int titleRes, int drawableRes) {
        this(context, titleRes);
        this.mDrawable = ContextCompat.getDrawable(context, drawableRes);
    }
}
