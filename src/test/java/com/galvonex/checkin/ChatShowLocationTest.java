package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.selectlocation.ChatShowLocationActivity;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A location shared in a chat: the page shows its name and address, and "navigate" hands it to a map app. */
@RunWith(RobolectricTestRunner.class)
public class ChatShowLocationTest {

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sharedPlaceIsShownAndNavigatedToWithTheMapApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone has the AMap app.
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(amap, filter);

        KDLocation place = new KDLocation(31.2, 121.5);
        place.setFeatureName("Pier 3");
        place.setAddress("88 Bund Road");
        Intent intent = new Intent(app, ChatShowLocationActivity.class);
        intent.putExtra("show_location", place);
        ChatShowLocationActivity page = Robolectric.buildActivity(ChatShowLocationActivity.class, intent).setup().get();
        assertEquals("Location", page.getTitleBar().getTopTitle());
        assertEquals("Pier 3", ((TextView) page.findViewById(R.id.tv_location_title)).getText().toString());
        assertEquals("88 Bund Road", ((TextView) page.findViewById(R.id.tv_location_content)).getText().toString());

        assertEquals(page.getString(R.string.checkin_location_navigate),
                ((TextView) page.findViewById(R.id.tv_location_navigation)).getText().toString());
        page.findViewById(R.id.tv_location_navigation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView choices = findList(chooser.getWindow().getDecorView());
        assertNotNull(choices);
        choices.performItemClick(null, 0, 0);

        Intent map = shadowOf(page).getNextStartedActivity();
        assertNotNull(map);
        assertEquals("com.autonavi.minimap", map.getPackage());
        String link = map.getData().toString();
        assertTrue(link, link.startsWith("amapuri://route/plan/?dlat=31.2&dlon=121.5&dname=Pier"));
    }
}
