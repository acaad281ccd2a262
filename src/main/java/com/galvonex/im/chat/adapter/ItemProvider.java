/*
 * Base class for per-type row providers: a subclass inflates a holder for the given side and binds
 * one item into it, together with the chat's view params. ChatMessageAdapter fills in adapter when
 * a holder is created, and it rewrites direction before each create or bind.
 */
package com.galvonex.im.chat.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvonex.im.chat.adapter.data.ChatParams;

/**
 * @param <T> 实体类型
 * @param <V> ViewHolder类型
 */
public abstract class ItemProvider<T, V extends RecyclerView.ViewHolder> {

    /**
     * Null until the adapter has created a holder through this provider.
     */
    ChatMessageAdapter adapter;
    /**
     * Holds -1, 0 or 1 for a left, middle or right item, as last set by
     * ChatMessageAdapter.getProvider.
     */
    public int direction = -1;

    /**
     * Bind the data to the ViewHolder.
     * @param holder ViewHolder
     * @param item data
     */
    protected abstract void bindViewHolder(@NonNull V holder, @NonNull T item, ChatParams params);

    /**
     * Create the ViewHolder by a custom layout.
     * @param inflater LayoutInflater
     * @param parent ViewGroup
     * @param direction A direction that can be used to choose which layout to inflate
     * @return ViewHolder
     */
    protected abstract @NonNull V createViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent,
                                                   int direction);

    /**
     * The adapter this provider is attached to.
     * @return the adapter
     */
    protected final @NonNull ChatMessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Get the position in the current Adapter.
     * @param viewHolder ViewHolder
     * @return position
     */
    protected final int getPosition(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Can be RecyclerView.NO_POSITION while the holder's position is pending or while it is
        // detached.
        return viewHolder.getAdapterPosition();
    }
}
