package com.melvenix.android.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * The footer of a paged list: hidden while idle, a spinner with "Loading..." while the next page
 * loads, and the end text (hidden when empty) once everything is loaded.
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final Context context;
    private final LinearLayout view;
    private final ProgressBar progressBar;
    private final TextView textView;
    private State state = State.Idle;
    private String endText;

    public LoadingFooter(Context context) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        view.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        view.addView(textView);
        endText = context.getString(R.string.ui_footer_the_end);
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.ui_footer_loading);
                break;
            case TheEnd:
                progressBar.setVisibility(View.GONE);
                textView.setText(endText);
                view.setVisibility(TextUtils.isEmpty(endText) ? View.GONE : View.VISIBLE);
                break;
            case Idle:
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    /** Text shown once everything is loaded; empty hides the footer then. */
    public void setEndText(String text) {
        endText = text;
        if (state == State.TheEnd) {
            setState(State.TheEnd);
        }
    }

    public void setEndTextRes(int resId) {
        setEndText(context.getString(resId));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
