/*
 * Sets the floating view's initial position from values kept in static fields and writes every
 * position change back into them, so each new helper starts where the previous one left off.
 */
package com.galvonex.meeting.av.helper;

import com.galvonex.common.view.floating.FloatingView;
import com.galvonex.common.view.floating.FloatingViewHelper;

public class ScrollBoundsHelper extends FloatingViewHelper {

    public ScrollBoundsHelper(FloatingView config) {
        super(config);
        config.setInitialPosition(computeScrollOffset(), computeItemWidth());
        setOnMoveListener(new FloatingViewHelper.OnMoveListener() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragging() {

            }

            @Override
            public void onDragEnd() {

            }

            @Override
            public void onPositionChanged(int newScrollOffset, int newItemWidth) {
                scrollOffset = newScrollOffset;
                itemWidth = newItemWidth;
            }
        });
    }

    /**
     * Both fields start at -1 and are shared by every instance.
     */
    private static int scrollOffset = -1;
    private static int itemWidth = -1;

    private int computeScrollOffset() {
        // A stored 0 is returned as it is; any other value, -1 included, is recomputed, so a
        // parent width of 1080 and a view width of 200 give 880.
        if (scrollOffset == 0) return scrollOffset;
        scrollOffset = getParentWidth() - getViewWidth();

        return scrollOffset;
    }

    private int computeItemWidth() {
        if (itemWidth < 0) {
            // Computed only while negative; for example, a parent height of 1920 gives 480, and
            // later calls return the stored value.
            itemWidth = getParentHeight()/4;
        }
        return itemWidth;
    }
}
