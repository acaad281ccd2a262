package com.melvenix.android.ui.homemain.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home tabs: lookup by kind, badges (99+, a dot for negative counts, out of range ignored), select vs reselect taps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabMenuAdapterTest {

    @Test
    public void tabsBadgesAndTaps() {
        Application app = RuntimeEnvironment.getApplication();
        List<TabMenuItem> tabs = new ArrayList<>(Arrays.asList(
                new TabMenuItem(MenuType.MESSAGE, "Messages", 0),
                new TabMenuItem(MenuType.APPLICATION, "Apps", 0)));
        TabMenuAdapter adapter = new TabMenuAdapter(app, tabs);
        assertEquals(1, adapter.indexOf(MenuType.APPLICATION));
        assertFalse(adapter.hasMenu(MenuType.FEED));

        adapter.setBadge(0, 120);
        adapter.setBadge(-1, 5);
        FrameLayout parent = new FrameLayout(app);
        View first = adapter.getView(0, null, parent);
        assertEquals("99+", ((TextView) first.findViewById(R.id.ui_tab_badge)).getText().toString());
        adapter.setBadge(1, -1L); // the home screen's "recommended friends" dot: shown, no number
        TextView dot = (TextView) adapter.getView(1, null, parent).findViewById(R.id.ui_tab_badge);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("", dot.getText().toString());

        final List<String> taps = new ArrayList<>();
        adapter.setTabListener(new TabMenuAdapter.TabListener() {
            @Override
            public void onTabSelected(int index) {
                taps.add("select " + index);
            }

            @Override
            public void onTabReselected(int index) {
                taps.add("again " + index);
            }

            @Override
            public void onTabLongPress(int index) {
            }
        });
        adapter.getView(0, null, parent).performClick();
        adapter.getView(1, null, parent).performClick();
        assertEquals("[again 0, select 1]", taps.toString());
        assertTrue(adapter.hasMenu(MenuType.MESSAGE));
    }
}
