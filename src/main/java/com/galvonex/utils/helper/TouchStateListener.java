/*
 * Lets a view holder react when a drag on it begins and ends.
 */
package com.galvonex.utils.helper;

/**
 * RecyclerView 拖动监听
 **/

public interface TouchStateListener {
    void onDragSelected();

    void onDragCleared();
}
