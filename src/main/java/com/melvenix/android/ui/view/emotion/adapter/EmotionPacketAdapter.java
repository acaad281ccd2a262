/*
 * Serves the outer ViewPager with one page per emoticon category, plus an optional leading page of
 * recently used emotions. Each page inflates a layout holding an inner ViewPager and a
 * RecyclerView of indicator dots. bindPage cuts a category's emotions into fixed-size pages for an
 * EmotionPageAdapter and keeps the dots in step with the inner pager. The recent page is instead
 * filled from a LiveData of recent pages for the current user, observed while that page exists and
 * detached in destroyItem. Click and preview listeners are handed to the inner adapters when pages
 * are built, so they should be set before the pager instantiates pages.
 */
package com.melvenix.android.ui.view.emotion.adapter;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.ui.view.emotion.EmotionClickListener;
import com.melvenix.android.ui.view.emotion.EmotionPage;
import com.melvenix.android.ui.view.emotion.EmotionPreviewListener;
import com.melvenix.android.ui.viewholder.PacketHolder;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.im.recentemoji.RecentEmojiManager;

import java.util.ArrayList;
import java.util.List;

public class EmotionPacketAdapter extends PagerAdapter {

    /**
     * Items per inner page for category types 1, 2 and 3.
     */
    private final int gifPageSize = 8;

    /**
     * Items per inner page for character emotions (type 0); this is three full rows of the
     * seven-column grid used for that type.
     */
    private final int charPageSize = 21;

    private EmotionClickListener itemClickListener;
    private EmotionPreviewListener previewListener;
    private Context mContext;
    private List<EmoticonCategory> groups = new ArrayList<>();
    private PacketRecentObserver recentObserver;
    private LiveData<List<EmotionPage>> recentLiveData;
    /**
     * When true, page 0 is the recent page and every category moves one position right.
     */
    private boolean showRecentPage;

    public EmotionPacketAdapter(Context context) {
        this.mContext = context;
        // Fetched once, for the user id current when the adapter is built.
        this.recentLiveData = RecentEmojiManager.getInstance().getRecentLiveData(Me.get().userId);
    }

    /**
     * Clearing the field lets the next observeRecent start fresh, and the null check makes a
     * second call do nothing.
     */
    private void removeRecentObserver() {
        if (recentObserver != null) {
            recentLiveData.removeObserver(recentObserver);
            recentObserver = null;
        }
    }

    /**
     * Tied to one packet holder and rebuilds that holder's inner pager each time the recent list
     * changes.
     */
    class PacketRecentObserver implements Observer<List<EmotionPage>> {

        private PacketHolder holder;

        PacketRecentObserver(PacketHolder holder) {
            this.holder = holder;
        }

        /**
         * Each change builds new inner and indicator adapters. The indicator count is fixed at one
         * whatever the number of pages, and no page-change listener or preview listener is
         * attached here.
         */
        public void updateRecent(@Nullable List<EmotionPage> pages) {
            EmotionPageAdapter emotionPageAdapter = new EmotionPageAdapter(mContext);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            EmotionIndicatorAdapter indicatorAdapter = new EmotionIndicatorAdapter();
            indicatorAdapter.setCount(1);
            holder.getIndicatorRecyclerView().setLayoutManager(linearLayoutManager);
            holder.getIndicatorRecyclerView().setAdapter(indicatorAdapter);
            // Pages are set before the adapter is attached so the pager reads its count from the
            // new list.
            emotionPageAdapter.setPages(pages);
            holder.getViewPager().setAdapter(emotionPageAdapter);
            emotionPageAdapter.setItemClickListener(itemClickListener);
        }

        @Override
        public void onChanged(@Nullable List<EmotionPage> emotionPages) {
            updateRecent(emotionPages);
        }
    }

    /**
     * The position is a category index, already shifted back by one when the recent page is shown.
     */
    private void bindPage(int position, PacketHolder holder) {
        EmotionPageAdapter emotionPageAdapter = new EmotionPageAdapter(mContext);
        EmoticonCategory category = groups.get(position);
        List<EmotionPage> pageList = new ArrayList<>();
        int pageCount = 0;
        switch (category.getType()) {
            case 0: {
                // Pages are the ceiling of size over 21; e.g. 45 emotions give ceil(45/21)=3
                // pages. For i=2, 63>45, so the slice is 42 up to 42+45%21=45. A size of 42 gives
                // two full pages because 42>42 is false. An empty category gives no pages.
                pageCount = (int) Math.ceil((category.getEmotions().size() * 1.0f) / charPageSize);
                for (int i = 0; i < pageCount; i++) {
                    EmotionPage emotionPage = new EmotionPage();
                    List<EmotionItem> items;
                    if ((i + 1) * charPageSize > category.getEmotions().size()) {
                        // subList returns views backed by the category's list, not copies, so
                        // pages reflect that list's contents.
                        items = category.getEmotions().subList(i * charPageSize,
                                i * charPageSize + category.getEmotions().size() % charPageSize);
                    } else {
                        items = category.getEmotions().subList(i * charPageSize, (i + 1) * charPageSize);
                    }

                    emotionPage.setItems(items);
                    emotionPage.setCategory(category);
                    pageList.add(emotionPage);
                }
                break;
            }
            case 1: {
                // Same slicing with 8 per page; e.g. 10 emotions give ceil(10/8)=2 pages, the
                // second running from 8 to 8+10%8=10.
                pageCount = (int) Math.ceil((category.getEmotions().size() * 1.0f) / gifPageSize);
                for (int i = 0; i < pageCount; i++) {
                    EmotionPage emotionPage = new EmotionPage();
                    List<EmotionItem> items;
                    if ((i + 1) * gifPageSize > category.getEmotions().size()) {
                        items = category.getEmotions().subList(i * gifPageSize,
                                i * gifPageSize + category.getEmotions().size() % gifPageSize);
                    } else {
                        items = category.getEmotions().subList(i * gifPageSize, (i + 1) * gifPageSize);
                    }

                    emotionPage.setItems(items);
                    emotionPage.setCategory(category);
                    pageList.add(emotionPage);
                }
                break;
            }
            case 2: {
                // Types 2 and 3 use the same eight-item slicing as type 1; any other type produces
                // no pages and no dots.
                pageCount = (int) Math.ceil((category.getEmotions().size() * 1.0f) / gifPageSize);
                for (int i = 0; i < pageCount; i++) {
                    EmotionPage emotionPage = new EmotionPage();
                    List<EmotionItem> items;
                    if ((i + 1) * gifPageSize > category.getEmotions().size()) {
                        items = category.getEmotions().subList(i * gifPageSize,
                                i * gifPageSize + category.getEmotions().size() % gifPageSize);
                    } else {
                        items = category.getEmotions().subList(i * gifPageSize, (i + 1) * gifPageSize);
                    }

                    emotionPage.setItems(items);
                    emotionPage.setCategory(category);
                    pageList.add(emotionPage);
                }
                break;
            }
            case 3: {
                pageCount = (int) Math.ceil((category.getEmotions().size() * 1.0f) / gifPageSize);
                for (int i = 0; i < pageCount; i++) {
                    EmotionPage emotionPage = new EmotionPage();
                    List<EmotionItem> items;
                    if ((i + 1) * gifPageSize > category.getEmotions().size()) {
                        items = category.getEmotions().subList(i * gifPageSize,
                                i * gifPageSize + category.getEmotions().size() % gifPageSize);
                    } else {
                        items = category.getEmotions().subList(i * gifPageSize, (i + 1) * gifPageSize);
                    }

                    emotionPage.setItems(items);
                    emotionPage.setCategory(category);
                    pageList.add(emotionPage);
                }
                break;
            }
        }

        emotionPageAdapter.setPages(pageList);
        holder.getViewPager().setAdapter(emotionPageAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.getIndicatorRecyclerView().setLayoutManager(linearLayoutManager);
        final EmotionIndicatorAdapter indicatorAdapter = new EmotionIndicatorAdapter();
        // One dot per inner page.
        indicatorAdapter.setCount(pageCount);
        holder.getIndicatorRecyclerView().setAdapter(indicatorAdapter);
        holder.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicatorAdapter.setSelectedIndex(position);
                // The indicator's setter does not notify, so the dots are redrawn here after each
                // page change.
                indicatorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // While a preview is showing, swiping is locked on this category's inner pager; the state
        // is then forwarded to the outer listener, if set.
        emotionPageAdapter.setPreviewListener(new EmotionPreviewListener() {
            @Override
            public void onPreviewChanged(boolean show) {
                holder.getViewPager().setNoScroll(show);
                if (previewListener != null) {
                    previewListener.onPreviewChanged(show);
                }
            }
        });

        emotionPageAdapter.setItemClickListener(itemClickListener);
    }

    public boolean getShowRecentPage() {
        return showRecentPage;
    }

    private void observeRecent(PacketHolder holder) {
        recentObserver = new PacketRecentObserver(holder);
        // The context must implement LifecycleOwner, such as an activity, or this cast throws.
        // LiveData drops the observer when that owner is destroyed, and it delivers the current
        // value when the owner is active.
        recentLiveData.observe((LifecycleOwner) mContext, recentObserver);
    }

    public void setPreviewListener(EmotionPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setGroups(List<EmoticonCategory> groups) {
        this.groups = groups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Only the recent page owns an observer, so only destroying position 0 in that mode
        // detaches it.
        if (showRecentPage) {
            if (position == 0) {
                // remove recent observer
                removeRecentObserver();
            }
        }
    }

    public void setShowRecentPage(boolean show) {
        this.showRecentPage = show;
    }

    @Override
    public int getCount() {
        // e.g. three categories with the recent page shown give four pages.
        return groups.size() + (showRecentPage ? 1 : 0);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
        // new groups or a toggled recent flag take effect on all pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.emotion_packet_item_layout, null);
        PacketHolder packetHolder = new PacketHolder(view);
        // With the recent page shown, position 0 observes the recent list and later positions map
        // to category position-1.
        if (showRecentPage) {
            if (position == 0) {
                observeRecent(packetHolder);
            } else {
                bindPage(position - 1, packetHolder);
            }
        } else {
            bindPage(position, packetHolder);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated root view is the key object for each page.
        return view == object;
    }

    public void setItemClickListener(EmotionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
