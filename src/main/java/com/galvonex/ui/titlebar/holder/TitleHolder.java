package com.galvonex.ui.titlebar.holder;

import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one kind of CommonTitleBar (0 home, 1 normal, 2 home feature "fellow").
 */
public interface TitleHolder {
    int getType();

    void applyAttributes(AttributeSet attrs);

    ImageView getBackgroundView();

    View getArrowView();

    View getDivideLine();

    ImageView getTitleIcon();

    TextView getTitleView();

    Toolbar getToolbar();
}
