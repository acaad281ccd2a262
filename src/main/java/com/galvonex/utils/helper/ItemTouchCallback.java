/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. It picks drag directions by
 * layout manager and forwards each accepted move to an adapter implementing ItemMoveListener. It
 * also tells view holders implementing TouchStateListener when a drag starts and ends. Swiping and
 * long-press drag are off, so drags begin only when code calls the helper's startDrag.
 */
package com.galvonex.utils.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * RecyclerView 拖动帮助类
 **/

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags = 0;

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid layouts can move items sideways too; any other manager, such as a linear list,
        // allows only up and down.
        if(manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager){
            dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
        }else{
            dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN;

        }

        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Items of different view types never swap places.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if(recyclerView.getAdapter() instanceof ItemMoveListener){
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // True is returned even without an ItemMoveListener adapter, so the helper treats the move
        // as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Swipe is disabled, so a non-idle state here means a drag has begun.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof TouchStateListener) {
                ((TouchStateListener) viewHolder).onDragSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof TouchStateListener) {
            ((TouchStateListener) viewHolder).onDragCleared();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
