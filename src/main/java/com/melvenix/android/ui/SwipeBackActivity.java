package com.melvenix.android.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * A screen that closes when swiped to the right from its left edge, unless the subclass turns it
 * off (setSwipeBackDisabled, before super.onCreate or at any later time).
 */
public class SwipeBackActivity extends KDBaseActivity {

    /** Width of the left edge, in dp, where a swipe-back may begin. */
    static final int EDGE_DP = 24;

    private boolean swipeBackDisabled = false;
    private boolean tracking = false;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    /**
     * Called after setContentView: sets up the screen's title bar (initTitleBar) and keeps
     * swipe-back on.
     */
    protected void setupSwipeBack(android.app.Activity activity) {
        swipeBackDisabled = false;
        initTitleBar(activity);
    }

    public void setSwipeBackDisabled(boolean disabled) {
        this.swipeBackDisabled = disabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackDisabled) {
            trackSwipe(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A swipe counts when it starts at the left edge, goes right more than a third of the
     * screen (or flings right) and moves more sideways than up or down.
     */
    private void trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                tracking = ev.getX() <= edge;
                downX = ev.getX();
                downY = ev.getY();
                if (tracking) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int minFling = ViewConfiguration.get(this).getScaledMinimumFlingVelocity();
                    boolean far = dx > width / 3f;
                    boolean fling = dx > 0 && velocityTracker.getXVelocity() > minFling * 10;
                    if ((far || fling) && dx > dy) {
                        finish();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
    }

    public void finishWithAnimation(int enterAnim, int exitAnim) {
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected android.view.View getContentRootView() {
        return findViewById(android.R.id.content);
    }
}
