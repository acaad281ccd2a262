package com.galvonex.common.view.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Makes a FloatingView draggable inside its parent. A drag keeps the view within the parent; when
 * it ends the view snaps to the nearer side (left edge x = 0, right edge x = parent width - view
 * width) and the listener hears the new position. A touch that does not move past the touch slop
 * counts as a click on the view.
 */
public class FloatingViewHelper implements View.OnTouchListener {

    public interface OnMoveListener {
        void onDragStart();

        void onDragging();

        void onDragEnd();

        /** The view's top-left corner in its parent after a drag. */
        void onPositionChanged(int x, int y);
    }

    private final FloatingView view;
    private final int touchSlop;
    private OnMoveListener onMoveListener;
    private float downRawX;
    private float downRawY;
    private float downViewX;
    private float downViewY;
    private boolean dragging;

    public FloatingViewHelper(FloatingView view) {
        this.view = view;
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(this);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /** The parent's width; before layout (or with no parent) the screen's. */
    public int getParentWidth() {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (parent != null && parent.getWidth() > 0) {
            return parent.getWidth();
        }
        return view.getResources().getDisplayMetrics().widthPixels;
    }

    /** The parent's height; before layout (or with no parent) the screen's. */
    public int getParentHeight() {
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (parent != null && parent.getHeight() > 0) {
            return parent.getHeight();
        }
        return view.getResources().getDisplayMetrics().heightPixels;
    }

    /** The view's width; before layout, its layout width when that is fixed. */
    public int getViewWidth() {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : view.getMeasuredWidth();
    }

    private int getViewHeight() {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : view.getMeasuredHeight();
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downViewX = view.getX();
                downViewY = view.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging) {
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    if (onMoveListener != null) {
                        onMoveListener.onDragStart();
                    }
                }
                view.setX(clamp(downViewX + dx, getParentWidth() - getViewWidth()));
                view.setY(clamp(downViewY + dy, getParentHeight() - getViewHeight()));
                if (onMoveListener != null) {
                    onMoveListener.onDragging();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                    return true;
                }
                dragging = false;
                int maxX = Math.max(0, getParentWidth() - getViewWidth());
                int x = view.getX() + getViewWidth() / 2f < getParentWidth() / 2f ? 0 : maxX;
                int y = (int) view.getY();
                view.setX(x);
                if (onMoveListener != null) {
                    onMoveListener.onDragEnd();
                    onMoveListener.onPositionChanged(x, y);
                }
                return true;
        }
        return false;
    }
}
