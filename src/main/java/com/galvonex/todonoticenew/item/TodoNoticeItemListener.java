package com.galvonex.todonoticenew.item;

/**
 * A button of a to-do row was tapped.
 */
public interface TodoNoticeItemListener {
    /**
     * @param isDone  the item's deal state (0 pending)
     * @param fullUrl the button's URL with the item's parameters
     */
    void onButtonClick(int position, int btnIndex, int isDone, String fullUrl);
}
