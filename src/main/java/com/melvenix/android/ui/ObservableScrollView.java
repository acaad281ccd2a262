/*
 * ScrollView that reports vertical scroll changes to at most one listener, passing the old and new
 * Y offsets and whether the offset went down.
 */
package com.melvenix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    public interface ScrollListener {
        void onScrolled(int oldY, int newY, boolean isUp);
    }

    public ObservableScrollView(Context context) {
        super(context);

    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * isUp is true when the offset decreases: old 120 and new 80 gives onScrolled(120, 80, true),
     * while 80 to 120 gives false. When the vertical offset is unchanged, such as on a
     * horizontal-only change, no callback is made.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            if (oldt < t) {
                scrollListener.onScrolled(oldt, t, false);
            } else if (oldt > t) {
                scrollListener.onScrolled(oldt, t, true);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    private ScrollListener scrollListener = null;

}
