package com.melvenix.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app center's ad banner: pages per ad, closing an ad, hiding when none is left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBannerViewTest {

    @Test
    public void closedAdsLeaveAndTheEmptyBannerHides() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> closed = new ArrayList<>();
        AdBannerView banner = new AdBannerView(context) {
            @Override
            public void onItemClose(Object item, int position) {
                closed.add(item + "@" + position);
            }

            @Override
            public void bindItem(Object item, ImageView image, View closeButton) {
                image.setTag(item);
            }

            @Override
            public void onItemClick(Object item) {
            }
        };
        View header = LayoutInflater.from(context).inflate(R.layout.fag_common_app_header_diver, null);
        context.setContentView(header);
        banner.initView(header);
        ViewPager pager = (ViewPager) header.findViewById(R.id.ad_banner_pager);
        assertEquals(View.GONE, pager.getVisibility());

        banner.setAds(Arrays.asList("a", null, "b"));
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());

        closePage(pager, "a");
        assertEquals(Arrays.asList("a@0"), closed);
        assertEquals(1, pager.getAdapter().getCount());

        closePage(pager, "b");
        assertEquals(Arrays.asList("a@0", "b@0"), closed);
        assertEquals(View.GONE, pager.getVisibility());
    }

    private static void closePage(ViewPager pager, Object item) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (item.equals(page.findViewById(R.id.ad_banner_image).getTag())) {
                page.findViewById(R.id.ad_banner_close).performClick();
                return;
            }
        }
        throw new AssertionError("no page for " + item);
    }
}
