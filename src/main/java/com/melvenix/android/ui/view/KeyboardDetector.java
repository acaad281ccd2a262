package com.melvenix.android.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view for the soft keyboard: it counts as shown while the visible part
 * of the window is more than a sixth of the screen shorter than the root view.
 */
public class KeyboardDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface InputPanelListener {
        /** Called whenever the keyboard's height changes, with whether it is now shown. */
        void onChange(boolean show);

        /** Called only when the keyboard appears or goes away. */
        void onShowChanged(boolean show);
    }

    private final View rootView;
    private InputPanelListener listener;
    private int keyboardHeight = 0;
    private boolean attached = false;

    public KeyboardDetector(View rootView) {
        this.rootView = rootView;
    }

    public void setListener(InputPanelListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!attached) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            attached = true;
        }
    }

    public void stop() {
        if (attached) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            attached = false;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int total = rootView.getRootView().getHeight();
        int covered = total - visible.bottom;
        int height = covered > total / 6 ? covered : 0;
        if (height == keyboardHeight) {
            return;
        }
        boolean wasShown = keyboardHeight > 0;
        keyboardHeight = height;
        if (listener != null) {
            listener.onChange(height > 0);
            if (wasShown != height > 0) {
                listener.onShowChanged(height > 0);
            }
        }
    }
}
