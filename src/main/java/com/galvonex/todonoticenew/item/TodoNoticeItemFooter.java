package com.galvonex.todonoticenew.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * The list's last row: idle, loading the next page, or at the end.
 */
public class TodoNoticeItemFooter {
    public enum State {
        Idle, Loading, TheEnd
    }

    private final TextView view;
    private State state = State.Idle;

    public TodoNoticeItemFooter(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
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
                view.setText(R.string.todo_notice_footer_loading);
                break;
            case TheEnd:
                view.setText(R.string.todo_notice_footer_end);
                break;
            default:
                view.setText("");
                break;
        }
    }
}
