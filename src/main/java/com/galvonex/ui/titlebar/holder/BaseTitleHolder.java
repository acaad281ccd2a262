package com.galvonex.ui.titlebar.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * Finds the title bar views shared by every kind (background, toolbar, title, title icon, arrow,
 * divider) in the inflated bar. A view the kind's layout lacks is null.
 */
public class BaseTitleHolder implements TitleHolder {

    protected final Context context;
    protected final int type;
    protected final View root;
    private final ImageView backgroundView;
    private final Toolbar toolbar;
    private final TextView titleView;
    private final ImageView titleIcon;
    private final View arrowView;
    private final View divideLine;

    public BaseTitleHolder(Context context, int type, View root) {
        this.context = context;
        this.type = type;
        this.root = root;
        backgroundView = (ImageView) root.findViewById(R.id.ui_ctb_bg);
        toolbar = (Toolbar) root.findViewById(R.id.ui_ctb_toolbar);
        titleView = (TextView) root.findViewById(R.id.ui_ctb_title);
        titleIcon = (ImageView) root.findViewById(R.id.ui_ctb_title_icon);
        arrowView = root.findViewById(R.id.ui_ctb_arrow);
        divideLine = root.findViewById(R.id.ui_ctb_divider);
    }

    @Override
    public int getType() {
        return type;
    }

    /** android:text on the bar becomes its title; attrs may be null (bar built in code). */
    @Override
    public void applyAttributes(AttributeSet attrs) {
        if (attrs == null || titleView == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = ta.getText(0);
        ta.recycle();
        if (text != null) {
            titleView.setText(text);
        }
    }

    @Override
    public ImageView getBackgroundView() {
        return backgroundView;
    }

    @Override
    public View getArrowView() {
        return arrowView;
    }

    @Override
    public View getDivideLine() {
        return divideLine;
    }

    @Override
    public ImageView getTitleIcon() {
        return titleIcon;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }
}
