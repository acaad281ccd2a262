package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * Base of the app's message dialogs: a subclass names its layout and binds its views
 * (titleView, contentView and its buttons); this class builds the window on first show and
 * offers the title/content setters.
 */
public abstract class ConfirmDialog extends Dialog {

    /** Button callback of the dialogs; the button's view is passed in. */
    public interface DialogClickListener {
        void onClick(View view);
    }

    /** Style type whose value is the colour of the message text. */
    public static final int STYLE_CONTENT_COLOR = 3;

    protected TextView titleView;
    protected TextView contentView;
    protected int styleType;
    protected int styleValue;

    public ConfirmDialog(Context context) {
        super(context, R.style.ui_ConfirmDialog);
    }

    public abstract int getLayoutId();

    /** Finds the views of getLayoutId() and sets their click handling. */
    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews();
        if (styleType == STYLE_CONTENT_COLOR && contentView != null) {
            contentView.setTextColor(styleValue);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleGravity(int gravity) {
        if (titleView != null) {
            titleView.setGravity(gravity);
        }
    }

    public void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    public void setContentText(CharSequence content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public TextView getMessageView() {
        return contentView;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    /** Used with setStyleType; takes effect when the dialog is first shown. */
    public void setStyleValue(int styleValue) {
        this.styleValue = styleValue;
        if (styleType == STYLE_CONTENT_COLOR && contentView != null) {
            contentView.setTextColor(styleValue);
        }
    }
}
