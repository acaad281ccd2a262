package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.data.entity.ListItem;
import com.melvenix.android.image.ImageLoaderUtils;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of subscribed public accounts: section titles (a whole row), account tiles (avatar and
 * name) and the add tile. A tap on an account or on the add tile goes to the ItemClickListener.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onAddClick();

        void onItemClick(PersonDetail person);
    }

    private List<ListItem> items = new ArrayList<ListItem>();
    private ItemClickListener itemClickListener;

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ListItem.TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_subscription_title, parent, false));
        }
        return new TileHolder(inflater.inflate(R.layout.item_subscription_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ListItem item = items.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(item.getTitle());
            return;
        }
        TileHolder tile = (TileHolder) holder;
        final PersonDetail person = item.getPersonDetail();
        if (item.getViewType() == ListItem.TYPE_ACCOUNT && person != null) {
            tile.name.setText(person.name);
            tile.icon.setImageResource(R.drawable.common_img_people);
            ImageLoaderUtils.displayImage(tile.icon.getContext(), person.getPhotoUrl(), tile.icon);
        } else {
            tile.name.setText(item.getTitle());
            tile.icon.setImageResource(item.getImageResource());
        }
        tile.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                if (item.getViewType() == ListItem.TYPE_ACCOUNT) {
                    if (person != null) {
                        itemClickListener.onItemClick(person);
                    }
                } else {
                    itemClickListener.onAddClick();
                }
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.subscription_title);
        }
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        TileHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.subscription_icon);
            name = (TextView) view.findViewById(R.id.subscription_name);
        }
    }
}
