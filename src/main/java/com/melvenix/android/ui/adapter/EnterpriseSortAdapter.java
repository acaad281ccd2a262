package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PortalModel;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The team's enabled apps for EnterpriseSortActivity. A row tap goes to onItemDelete (the screen's
 * "open this row"), the icon to onItemOpen (details); an app not yet opened to the user
 * (reqStatus other than 2) shows an activate button (onDredgeRequest). In edit mode rows are
 * dragged to a new place (onItemMoved) and show an uninstall button (onItemUninstall).
 */
public class EnterpriseSortAdapter extends RecyclerView.Adapter<EnterpriseSortAdapter.Holder> {

    public interface AdapterListener {
        void onItemMoved(int from, int to, Object sourceObj);

        void onItemOpen(int position, Object object);

        void onItemUninstall(int position, Object object);

        void onItemDelete(int position, Object object);

        void onDredgeRequest(int position, Object object);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView action;
        final View uninstall;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ui_sort_icon);
            name = (TextView) view.findViewById(R.id.ui_sort_name);
            action = (TextView) view.findViewById(R.id.ui_sort_action);
            uninstall = view.findViewById(R.id.ui_sort_uninstall);
        }
    }

    private final List<EnterpriseSortItemWrapper> items = new ArrayList<>();
    private AdapterListener listener;
    private boolean editMode;

    public EnterpriseSortAdapter(RecyclerView recyclerView) {
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return editMode;
            }

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                moveItem(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setData(List<EnterpriseSortItemWrapper> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The rows in their current (possibly dragged) order. */
    public List<EnterpriseSortItemWrapper> getItems() {
        return new ArrayList<>(items);
    }

    public void insertItem(int position, EnterpriseSortItemWrapper item) {
        position = Math.max(0, Math.min(position, items.size()));
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void updateItem(int position, EnterpriseSortItemWrapper item) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void removeItem(int position, EnterpriseSortItemWrapper item) {
        int index = position >= 0 && position < items.size() && items.get(position) == item ? position : items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /** Moves a row, as a drag does, and tells the listener. */
    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        EnterpriseSortItemWrapper moved = items.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        if (listener != null) {
            listener.onItemMoved(from, to, moved);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_item_enterprise_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final EnterpriseSortItemWrapper item = items.get(position);
        PortalModel app = item.getPortalModel();
        holder.name.setText(app != null ? app.getAppName() : "");
        if (app != null) {
            ImageLoaderUtils.displayImage(holder.itemView.getContext(), app.getAppLogo(), holder.icon, R.drawable.app_icon, false);
        }
        boolean owned = app != null && app.reqStatus == 2;
        holder.action.setVisibility(!editMode && !owned ? View.VISIBLE : View.GONE);
        holder.action.setText(R.string.app_center_dredge);
        holder.uninstall.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !editMode) {
                    listener.onItemDelete(holder.getAdapterPosition(), item);
                }
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemOpen(holder.getAdapterPosition(), item);
                }
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDredgeRequest(holder.getAdapterPosition(), item);
                }
            }
        });
        holder.uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemUninstall(holder.getAdapterPosition(), item);
                }
            }
        });
    }
}
