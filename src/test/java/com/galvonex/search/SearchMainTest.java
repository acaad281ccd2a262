package com.galvonex.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galvonex.search.home.SearchMainActivity;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The global search screen: a typed name is searched on the server and among the persons the phone knows
 * (their answers merged); when nobody is found the page shows its no-result text instead of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMainTest {

    @Test
    public void personSearchShowsNoResultWhenNobodyIsFound() throws Exception {
        AppStart.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class);
        intent.putExtra(SearchMainActivity.EXTRA_KEYWORD, "nobody-here");
        Activity search = Robolectric.buildActivity(SearchMainActivity.class, intent).setup().get();
        // The server's answer and the phone's own persons are merged and shown.
        Thread.sleep(2000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) search.findViewById(R.id.search_listview);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_common_noresult).getVisibility());
    }
}
