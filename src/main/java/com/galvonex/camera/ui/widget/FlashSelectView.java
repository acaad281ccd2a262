package com.galvonex.camera.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.camera.business.FlashState;

/**
 * The flash button: each tap moves to the next state (off, on, auto) and tells the listener.
 */
public class FlashSelectView {
    public interface OnFlashSelectListener {
        void onFlashSelected(FlashState state, int index);
    }

    static final FlashState[] ORDER = {FlashState.off, FlashState.on, FlashState.auto};

    private final TextView view;
    private final int index;
    private FlashState state;
    private OnFlashSelectListener listener;

    public FlashSelectView(Context context, FlashState state, int index) {
        this.view = new TextView(context);
        this.index = index;
        this.state = state == null ? FlashState.off : state;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(next(FlashSelectView.this.state));
            }
        });
        show();
    }

    static FlashState next(FlashState current) {
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i] == current) {
                return ORDER[(i + 1) % ORDER.length];
            }
        }
        return FlashState.off;
    }

    public void setOnFlashSelectListener(OnFlashSelectListener listener) {
        this.listener = listener;
    }

    /** Puts the button into the container (a ViewGroup). */
    public void attachTo(View container) {
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(view);
        }
    }

    public void select(FlashState newState) {
        state = newState;
        show();
        if (listener != null) {
            listener.onFlashSelected(state, index);
        }
    }

    public FlashState getState() {
        return state;
    }

    private void show() {
        view.setText(state == FlashState.on ? R.string.camera_flash_on
                : state == FlashState.auto ? R.string.camera_flash_auto : R.string.camera_flash_off);
    }
}
