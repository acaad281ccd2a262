package com.galvonex.contact.extfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.db.core.DbHelper;
import com.melvenix.android.ReplyServer;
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
 * A role tag's members: the server names them by id, the screen lists them from the local persons.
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
        List<ContentValues> rows = new ArrayList<>();
        rows.add(person("pt_a1", "Zhang Wei", "ZHANGWEI"));
        rows.add(person("pt_a2", "Chen Jing", "CHENJING"));
        rows.add(person("pt_a3", "Not Member", "NOTMEMBER"));
        PersonCacheDao2.getInstance().bulkUpdate(rows, true, false);
        ReplyServer server = new ReplyServer().replyData("openaccess/newrest/getAllSignAdminByToken", "[\"pt_a1\",\"pt_a2\"]");
        try {
            // as RoleGroupsMainActivity opens a role tag
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ExtfriendTagsDetailActivity.class)
                    .putExtra("intent_companyRole_tags_title", "Managers")
                    .putExtra("intent_companyRole_tags_id", "role7")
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
            String asked = server.find("openaccess/newrest/getAllSignAdminByToken");
            assertNotNull(server.requests.toString(), asked);
            assertTrue(asked, asked.contains("role7"));
            assertEquals(2, list.getAdapter().getCount() - extra);
            // sorted by name
            assertEquals("Chen Jing", ((PersonDetail) list.getAdapter().getItem(list.getHeaderViewsCount())).name);
            assertEquals("Zhang Wei", ((PersonDetail) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).name);
        } finally {
            server.stop();
            DbHelper.getInstance().delete("PersonCacheItem", "personId like 'pt_a%'", null);
        }
    }
}
