/*
 * Turns a list of EmotionPage objects into one grid of emotions per inner pager page. bindHolder
 * picks the column count and preview mode from the page's category type, then setupGrid wraps each
 * emotion in an EmotionItem, attaches an EmotionGridAdapter, and gives the EmotionRecyclerView a
 * matching list of animation URLs for previews. Click and preview listeners are stored here: each
 * grid is given the click listener when it is built, and preview changes are forwarded through
 * this adapter's field.
 */
package com.melvenix.android.ui.view.emotion.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.entity.EmotionItem;
import com.melvenix.android.ui.view.emotion.EmotionClickListener;
import com.melvenix.android.ui.view.emotion.EmotionPage;
import com.melvenix.android.ui.view.emotion.EmotionPreviewListener;
import com.melvenix.android.ui.view.emotion.EmotionRecyclerView;
import com.melvenix.android.ui.viewholder.PageHolder;
import com.melvenix.android.util.DensityUtil;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.ArrayList;
import java.util.List;

public class EmotionPageAdapter extends PagerAdapter {
    private EmotionClickListener itemClickListener;
    private EmotionPreviewListener previewListener;
    private Context mContext;
    private List<EmotionPage> pages;

    public EmotionPageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Used only on type 1 grids. Each row's bottom spacing comes from (position+1)/spanCount, and
     * the last row is found by comparing against the attached child count divided by spanCount.
     * With 4 columns and 8 children, positions 0–2 give row 0 and get 20dp, positions 3–6 give row
     * 1 and get nothing, and position 7 gives 8/4=2 and gets 14dp.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {

        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager != null) {
                    if (layoutManager instanceof GridLayoutManager) {
                        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                        int position = parent.getChildAdapterPosition(view);
                        int totalCount = parent.getChildCount();

                        // Converted from dp to pixels on every offset call, so the spacing follows
                        // the screen density.
                        int bottomMargin = DensityUtil.dpToPx(mContext, 20);

                        int currentRow = (position + 1) / spanCount;
                        if (currentRow == 0) {
                            // 第一行，底部有20dp的边距
                            outRect.top = 0;
                            outRect.bottom = bottomMargin;
                        } else {
                            if (currentRow == totalCount / spanCount) {
                                // 最后一行，底部14dp的边距
                                outRect.top = 0;
                                outRect.bottom = DensityUtil.dpToPx(mContext, 14);
                            } else {
                                outRect.top = 0;
                                outRect.bottom = 0;
                            }
                        }
                    }
                }
            }
        };
    }

    private void setupGrid(int spanCount, EmotionRecyclerView emotionRecyclerView,
                           final EmotionPage page) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        emotionRecyclerView.setLayoutManager(gridLayoutManager);
        emotionRecyclerView.setHasFixedSize(true);
        List<EmotionItem> list = new ArrayList<>();
        // Each emotion is wrapped with its category's base URI and type, and that type becomes the
        // grid view type, so the cell layout follows the category.
        for (int i = 0; i < page.getItems().size(); i++) {
            EmotionItem emotionItem = new EmotionItem();
            emotionItem.setEmotion(page.getItems().get(i));
            emotionItem.setBaseUri(page.getCategory().getBaseUri());
            emotionItem.setViewType(page.getCategory().getType());
            list.add(emotionItem);
        }
        EmotionGridAdapter adapter = new EmotionGridAdapter(mContext);
        adapter.setItems(list);
        emotionRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);

        // One entry per grid position in the same order, with null where an emotion has no
        // animation id. Type 1 builds an ORIGINAL download URL, and other types append the id to
        // the category's base URI.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < page.getItems().size(); i++) {
            urlList.add(TextUtils.isEmpty(page.getItems().get(i).getAnimationId()) ? null : page.getCategory().getType() == 1 ? YzjRemoteUrlAssembler.buildDownloadUrl(page.getItems().get(i).getAnimationId(), YzjRemoteUrlAssembler.DownloadType.ORIGINAL) : page.getCategory().getBaseUri() + page.getItems().get(i).getAnimationId());
        }
        emotionRecyclerView.setGifUrls(urlList);
        emotionRecyclerView.setPreViewListener(new EmotionPreviewListener() {
            @Override
            public void onPreviewChanged(boolean show) {
                if (previewListener != null) {
                    previewListener.onPreviewChanged(show);
                }
            }
        });
        // setItemClickListener must have been called before a cell is clicked, because the
        // callback calls the stored listener with no null check.
        emotionRecyclerView.setOnItemClickListener(new EmotionRecyclerView.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is within this page only, not within the whole category.
                itemClickListener.onClick(view, list.get(position).getViewType(), position,
                        list.get(position).getEmotion());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    private void bindHolder(int position, PageHolder holder) {
        EmotionPage page = pages.get(position);

        int spanCount = 0;
        // Type 0 uses seven columns without preview, type 1 uses four columns with preview and row
        // spacing, and type 2 uses four columns with preview.
        switch (page.getCategory().getType()) {
            case 0:{
                spanCount = 7;
                holder.getEmotionRecyclerView().setShowPreView(false);
                break;
            }
            case 1:{
                spanCount = 4;
                holder.getEmotionRecyclerView().setShowPreView(true);
                // Each instantiateItem inflates a fresh holder, so each grid gets this decoration
                // once.
                holder.getEmotionRecyclerView().addItemDecoration(createItemDecoration());
                break;
            }
            case 2:{
                spanCount = 4;
                holder.getEmotionRecyclerView().setShowPreView(true);
                break;
            }
        }
        setupGrid(spanCount, holder.getEmotionRecyclerView(), page);
    }

    public void setPreviewListener(EmotionPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setPages(List<EmotionPage> pages) {
        // Must be set before the adapter is attached, since getCount reads this list directly.
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.emotion_item_layout, null);
        PageHolder holder = new PageHolder(view);
        bindHolder(position, holder);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setItemClickListener(EmotionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
