package com.galvonex.common.view.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A small window (a meeting's video, say) floating over its parent; FloatingViewHelper lets the
 * user drag it. It starts where setInitialPosition put it (parent coordinates of its top-left
 * corner), placed at its first layout.
 */
public class FloatingView extends FrameLayout {

    private int initialX;
    private int initialY;
    private boolean hasInitialPosition;
    private boolean placed;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialPosition(int x, int y) {
        initialX = x;
        initialY = y;
        hasInitialPosition = true;
        placed = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hasInitialPosition && !placed) {
            placed = true;
            setX(initialX);
            setY(initialY);
        }
    }
}
