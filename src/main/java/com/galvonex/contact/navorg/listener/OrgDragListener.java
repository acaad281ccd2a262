package com.galvonex.contact.navorg.listener;

/**
 * The department list while a row is dragged to a new place.
 */
public interface OrgDragListener {
    /** A row moved over another; false refuses the move. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int direction);

    /** The drag ended at this position. */
    void onDragFinished(int position);
}
