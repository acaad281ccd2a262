package com.galvonex.contact.extfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.db.core.DbHelper;
import com.dornemex.emp.config.store.PreferenceStore;
import com.melvenix.android.dao.PersonCacheDao2;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A role tag's members: the server names the role's people by id, the screen lists them from the local persons.
 */
@RunWith(RobolectricTestRunner.class)
public class TagMembersTest {

    private static ContentValues person(String id, String name, String pinyin) {
        ContentValues row = new ContentValues();
        row.put("personId", id);
        row.put("name", name);
        row.put("pinyin", pinyin);
        row.put("sortLetter", pinyin.substring(0, 1));
        row.put("sortLetterSort", pinyin.substring(0, 1));
        row.put("status", 1);
        return row;
    }

    @Test
    public void roleTagAsksForItsMembersAndListsThem() throws Exception {
        AppStart.startServer();
        AppStart.signInSession("13800000452", "pw");
        // the colleagues of the sign-in's directory: the seed role r1's two people and another
        List<ContentValues> rows = new ArrayList<>();
        rows.add(person("c1", "Han Meimei", "HANMEIMEI"));
        rows.add(person("c2", "Li Lei", "LILEI"));
        rows.add(person("c3", "Lucy Wang", "LUCYWANG"));
        PersonCacheDao2.getInstance().bulkUpdate(rows, true, false);
        try {
            // as RoleGroupsMainActivity opens a role tag
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ExtfriendTagsDetailActivity.class)
                    .putExtra("intent_companyRole_tags_title", "Managers")
                    .putExtra("intent_companyRole_tags_id", "r1")
                    .putExtra("intent_is_from_companyRole_tags", true)
                    .putExtra("intent_is_select_model", true)
                    .putExtra("intent_is_multi", true);
            Activity tag = Robolectric.buildActivity(ExtfriendTagsDetailActivity.class, open).setup().get();
            ListView list = (ListView) tag.findViewById(R.id.lv_tags_persons);
            int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getCount() - extra < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, list.getAdapter().getCount() - extra);
            // sorted by name
            assertEquals("Han Meimei", ((PersonDetail) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
            assertEquals("Lucy Wang", ((PersonDetail) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).name);
        } finally {
            PreferenceStore.getInstance().setOpenToken("");
            DbHelper.getInstance().delete("PersonCacheItem", "personId in ('c1', 'c2', 'c3')", null);
        }
    }
}
