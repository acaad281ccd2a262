package com.galvonex.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns horizontal drags on the guide into page moves. While dragging, listeners get the current
 * page and the finger's offset (negative = towards the next page); on release the page settles on
 * the next/previous page when dragged past a quarter of the width, or back, and the listeners are
 * told the offset as it settles, ending at 0 on the selected page.
 */
public class GuideTouchHelper implements View.OnTouchListener {

    public interface ScrollListener {
        void onScroll(int lastKnownIndex, float offset);
    }

    public interface PageStateListener {
        /** up is false when a touch starts, true when it ends. */
        void onTouchStateChanged(boolean up, int lastKnownIndex);
    }

    public interface SelectListener {
        void onSelected(int selectedIndex);
    }

    static final long SETTLE_MS = 250;

    private final int pageCount;
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private final List<PageStateListener> stateListeners = new ArrayList<>();
    private final List<SelectListener> selectListeners = new ArrayList<>();

    private int width;
    private int currentIndex = 0;
    private float downX;
    private boolean settling;

    public GuideTouchHelper(int pageCount, int width) {
        this.pageCount = pageCount;
        this.width = width;
    }

    public GuideTouchHelper addScrollListener(ScrollListener listener) {
        scrollListeners.add(listener);
        return this;
    }

    public GuideTouchHelper addPageStateListener(PageStateListener listener) {
        stateListeners.add(listener);
        return this;
    }

    public GuideTouchHelper addSelectListener(SelectListener listener) {
        selectListeners.add(listener);
        return this;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (settling) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                for (PageStateListener l : stateListeners) {
                    l.onTouchStateChanged(false, currentIndex);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scroll(clamp(event.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (PageStateListener l : stateListeners) {
                    l.onTouchStateChanged(true, currentIndex);
                }
                release(clamp(event.getX() - downX));
                return true;
            default:
                return false;
        }
    }

    /** No drag past the first or the last page. */
    private float clamp(float offset) {
        if (offset > 0 && currentIndex == 0) {
            return 0;
        }
        if (offset < 0 && currentIndex == pageCount - 1) {
            return 0;
        }
        return Math.max(-width, Math.min(width, offset));
    }

    private void scroll(float offset) {
        for (ScrollListener l : scrollListeners) {
            l.onScroll(currentIndex, offset);
        }
    }

    /** Settles a released drag of the given offset. */
    void release(float offset) {
        final int target;
        final float end;
        if (offset < -width / 4f) {
            target = currentIndex + 1;
            end = -width;
        } else if (offset > width / 4f) {
            target = currentIndex - 1;
            end = width;
        } else {
            target = currentIndex;
            end = 0;
        }
        settling = true;
        ValueAnimator animator = ValueAnimator.ofFloat(offset, end);
        animator.setDuration(SETTLE_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value != end || end == 0) {
                    scroll(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settling = false;
                select(target);
            }
        });
        animator.start();
    }

    /** Makes index the current page and tells the listeners. */
    void select(int index) {
        boolean changed = index != currentIndex;
        currentIndex = index;
        scroll(0);
        if (changed) {
            for (SelectListener l : selectListeners) {
                l.onSelected(index);
            }
        }
    }
}
