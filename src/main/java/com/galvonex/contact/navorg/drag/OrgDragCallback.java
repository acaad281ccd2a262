/*
 * Connects a RecyclerView's ItemTouchHelper drag gestures to an OrgDragListener and allows
 * vertical drags only. Each move goes to the listener with the source and target adapter
 * positions, and the last target is kept in a field. When a drag begins, that field is reset to
 * the dragged row's position. When the gesture ends, clearView reports it through onDragFinished.
 */
package com.galvonex.contact.navorg.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.galvonex.contact.navorg.listener.OrgDragListener;
import com.galvonex.utils.helper.TouchStateListener;

public class OrgDragCallback extends ItemTouchHelper.Callback {

    private final OrgDragListener listener;
    private int startPosition;
    private int targetPosition;

    public OrgDragCallback(OrgDragListener adapter) {
        listener = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press does not start a drag, so the drag has to be started explicitly, for example
        // through ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are zero, so rows can only be dragged up or down.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        startPosition = source.getAdapterPosition();
        targetPosition = target.getAdapterPosition();
        // The listener's return value tells ItemTouchHelper whether the move was accepted.
        return listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Passes on the swipe direction value that ItemTouchHelper supplies.
        listener.onItemSwiped(i);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // Resetting here stops clearView from reporting a target left over from an earlier
            // drag.
            targetPosition = viewHolder.getAdapterPosition();
        }
        // This fires for any non-idle state, so a swipe selection would also call onDragSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof TouchStateListener) {
            ((TouchStateListener) viewHolder).onDragSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Reports the target of the last onMove. If no move happened, this is the dragged row's
        // own position.
        super.clearView(recyclerView, viewHolder);
        listener.onDragFinished(targetPosition);
    }

}
