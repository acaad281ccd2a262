package com.galvonex.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog without a title. Shown with content of its own (a DialogFragment's view) it holds that;
 * shown bare it is a wait spinner.
 */
public class WaitDialog extends Dialog {

    private boolean hasContent;

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        hasContent = true;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        hasContent = true;
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasContent) {
            setContentView(new ProgressBar(getContext()));
        }
    }
}
