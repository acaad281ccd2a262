package com.melvenix.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad banner in a header view: one page per ad (an image and a close button), turning to the
 * next page every few seconds while resumed. The owner binds each ad to its page and hears of
 * clicks and closes; a closed ad leaves the banner, and the banner hides when none is left.
 */
public abstract class AdBannerView {

    private static final long TURN_MS = 4000;

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager pager;
    private boolean resumed = true;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pager != null && items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            }
            schedule();
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a close, so positions are not kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object item = items.get(position);
            View page = LayoutInflater.from(context).inflate(R.layout.ad_banner_item, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.ad_banner_image);
            View close = page.findViewById(R.id.ad_banner_close);
            bindItem(item, image, close);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = items.indexOf(item);
                    if (index < 0) {
                        return;
                    }
                    items.remove(index);
                    onItemClose(item, index);
                    refresh();
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public AdBannerView(Context context) {
        this.context = context;
    }

    /** Takes the banner's pager from the header view. */
    public void initView(View headerView) {
        pager = (ViewPager) headerView.findViewById(R.id.ad_banner_pager);
        pager.setAdapter(adapter);
        refresh();
    }

    /** Shows these ads in place of the old ones; null or empty hides the banner. */
    public void setAds(List<?> ads) {
        items.clear();
        if (ads != null) {
            for (Object ad : ads) {
                if (ad != null) {
                    items.add(ad);
                }
            }
        }
        refresh();
    }

    public void onResume() {
        resumed = true;
        schedule();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(turn);
    }

    public void onDestroy() {
        resumed = false;
        handler.removeCallbacks(turn);
        items.clear();
        if (pager != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refresh() {
        if (pager == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        pager.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        if (resumed && pager != null && items.size() > 1) {
            handler.postDelayed(turn, TURN_MS);
        }
    }

    /** The ad at this position was closed by the user (it has left the banner). */
    public abstract void onItemClose(Object item, int position);

    /** Shows the ad on its page: its picture, and whether it can be closed. */
    public abstract void bindItem(Object item, ImageView image, View closeButton);

    public abstract void onItemClick(Object item);
}
