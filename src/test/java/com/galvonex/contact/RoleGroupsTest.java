package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galvonex.contact.role.activitys.RoleGroupInfoActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Role tags: the app's role groups are asked of the server and listed; a tapped role opens its members.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleGroupsTest {

    @Test
    public void roleGroupsAreListedAndATappedRoleOpensItsMembers() throws Exception {
        AppStart.startServer();
        ReplyServer server = new ReplyServer().replyData("roletag/getRoleTagGroup",
                "[{\"roleTypeName\":\"Posts\",\"appId\":\"a1\",\"roleTags\":["
                        + "{\"roleName\":\"Manager\",\"groupId\":\"r1\",\"roleTagCount\":2},"
                        + "{\"roleName\":\"Clerk\",\"groupId\":\"r2\",\"roleTagCount\":1}]}]");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleGroupsMainActivity.class);
            intent.putExtra("intent_req_appids", "a1");
            Activity roles = Robolectric.buildActivity(RoleGroupsMainActivity.class, intent).setup().get();
            ListView list = (ListView) roles.findViewById(R.id.mListView);
            int headers = list.getHeaderViewsCount();
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getCount() - headers - list.getFooterViewsCount() < 2
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String asked = server.find("openaccess/roletag/getRoleTagGroup");
            assertNotNull(server.requests.toString(), asked);
            assertTrue(asked, asked.contains("a1"));
            assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
            TextView first = (TextView) list.getAdapter().getView(headers, null, list);
            assertEquals("Manager", first.getText().toString());

            list.performItemClick(null, headers + 1, 0);
            Intent members = shadowOf(roles).getNextStartedActivity();
            assertEquals(RoleGroupInfoActivity.class.getName(), members.getComponent().getClassName());
            assertEquals("r2", members.getStringExtra("intent_groupid"));
        } finally {
            server.stop();
        }
    }
}
