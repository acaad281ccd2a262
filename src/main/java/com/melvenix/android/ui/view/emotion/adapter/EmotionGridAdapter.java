/*
 * Draws one grid cell per emotion item, picking the cell layout from each item's view type: 0 for
 * a plain character emotion, 1 for a custom emotion, and 2 for a GIF-style emotion with a caption.
 * The list given to setItems drives the count, the view type and the binding, so it must be set
 * before the grid asks for any of them. Thumbnails with an id are loaded remotely through
 * ImageLoaderUtils, and the custom ones carry an openToken header. Items without a thumbnail fall
 * back to a local drawable resource.
 */
package com.melvenix.android.ui.view.emotion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.Strategy;
import com.melvenix.android.ui.entity.EmotionItem;
import com.melvenix.android.ui.view.emotion.EmotionClickListener;
import com.melvenix.android.ui.viewholder.CharEmotionHolder;
import com.melvenix.android.ui.viewholder.CustomEmotionHolder;
import com.melvenix.android.ui.viewholder.GifEmotionHolder;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmotionGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EmotionClickListener itemClickListener;

    private Context mContext;

    private List<EmotionItem> items;

    /**
     * Filled once in the constructor, so the token is the value stored at that moment; a token
     * that changes later is not seen by this adapter instance.
     */
    private Map<String, String> requestHeaders = new HashMap<>();

    public EmotionGridAdapter(Context context) {
        this.mContext = context;
        requestHeaders.put("openToken", PreferenceStore.getInstance().getOpenToken());
    }

    public void setItems(List<EmotionItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to setItems, so setItems has to run before
        // the RecyclerView lays out.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the value that onCreateViewHolder and onBindViewHolder switch on,
        // and only 0, 1 and 2 have a layout there.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EmotionItem item = items.get(position);
        // The holder's type was produced from the same item type when the holder was created, so
        // each cast below matches the class built for that type.
        switch (holder.getItemViewType()) {
            case 0: {
                CharEmotionHolder charEmotionHolder = (CharEmotionHolder) holder;
                charEmotionHolder.getImageView().setImageResource(item.getEmotion().getResourceId());
                break;
            }
            case 1: {
                CustomEmotionHolder customEmotionHolder = (CustomEmotionHolder) holder;
                customEmotionHolder.getImageView().setBackgroundResource(R.drawable.bg_custom_emotion_item_image);
                // With a thumbnail id, the cell shows a placeholder while the image loads from a
                // download URL built with DownloadType.NONE, sending the stored openToken header;
                // with no id, it shows the emotion's resource drawable instead.
                if (!TextUtils.isEmpty(item.getEmotion().getThumbnailId())) {
                    ImageLoaderUtils.displayImage(mContext, YzjRemoteUrlAssembler.buildDownloadUrl(item.getEmotion().getThumbnailId(), YzjRemoteUrlAssembler.DownloadType.NONE), null, customEmotionHolder.getImageView(), R.drawable.common_img_place_pic, requestHeaders);
                } else {
                    customEmotionHolder.getImageView().setImageResource(item.getEmotion().getResourceId());
                }
                break;
            }
            case 2: {
                GifEmotionHolder gifEmotionHolder = (GifEmotionHolder) holder;
                gifEmotionHolder.getImageView().setBackgroundResource(R.drawable.bg_gifexpression_item_image);
                // Only GIF cells have a caption, taken from the emotion's info text.
                gifEmotionHolder.getTextView().setText(item.getEmotion().getInfo());
                if (!TextUtils.isEmpty(item.getEmotion().getThumbnailId())) {
                    // Unlike the custom case, the URL here is the item's base URI with the
                    // thumbnail id appended directly, so the base URI must end where the id should
                    // begin.
                    ImageLoaderUtils.with(mContext).load(item.getBaseUri() + item.getEmotion().getThumbnailId()).strategy(Strategy.SOURCE).placeholder(R.drawable.common_img_place_pic).into(gifEmotionHolder.getImageView());
                } else {
                    gifEmotionHolder.getImageView().setImageResource(item.getEmotion().getResourceId());
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each type inflates its own layout with no parent; any other view type leaves the holder
        // null.
        switch (viewType) {
            case 0: {
                View view = View.inflate(parent.getContext(), R.layout.emotion_char_grid_item_layout, null);
                holder = new CharEmotionHolder(view);
                break;
            }
            case 1: {
                View view = View.inflate(parent.getContext(), R.layout.gridview_custom_emotion, null);
                holder = new CustomEmotionHolder(view);
                break;
            }
            case 2: {
                View view = View.inflate(parent.getContext(), R.layout.gridview_gif_expression, null);
                holder = new GifEmotionHolder(view);
                break;
            }
        }
        return holder;
    }

    public void setItemClickListener(EmotionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
