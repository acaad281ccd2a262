package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard is up over a screen: the visible part of the window shrinks by
 * more than a sixth of the root view when it is.
 */
public class KeyboardWatcher {
    public interface OnKeyboardChangeListener {
        /** Called on every change, before shown or hidden. */
        void onKeyboardStateChanged();

        void onKeyboardHidden();

        void onKeyboardShown(int height);
    }

    private static final KeyboardWatcher INSTANCE = new KeyboardWatcher();

    public static KeyboardWatcher getInstance() {
        return INSTANCE;
    }

    /** Watches rootView for as long as it is in its window. */
    public void watch(final View rootView, final OnKeyboardChangeListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int shownHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int total = rootView.getRootView().getHeight();
                int keyboard = total - visible.bottom;
                int height = keyboard > total / 6 ? keyboard : 0;
                if (height == shownHeight) {
                    return;
                }
                shownHeight = height;
                listener.onKeyboardStateChanged();
                if (height > 0) {
                    listener.onKeyboardShown(height);
                } else {
                    listener.onKeyboardHidden();
                }
            }
        });
    }
}
