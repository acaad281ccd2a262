/*
 * Receives adapter positions when a dragged item passes over another.
 */
package com.galvonex.utils.helper;

/**
 * 列表项移动回调
 **/

public interface ItemMoveListener {
    void onItemMoved(int sourcePos, int targetPos);
}
