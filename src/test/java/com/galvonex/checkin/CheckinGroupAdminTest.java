package com.galvonex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.galvonex.checkin.activity.CheckinGroupManageActivity;
import com.galvonex.checkin.domain.CheckinGroupUser;
import com.galvonex.checkin.domain.SignDepartmentInfo;
import com.galvonex.checkin.domain.SignGroupInfo;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.checkin.model.SignGroupModel;
import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

/** Attendance group admin: the group list page, and adding members, which asks who already has a group. */
@RunWith(RobolectricTestRunner.class)
public class CheckinGroupAdminTest {

    @Test
    public void groupPageListsTheServersGroups() throws Exception {
        ReplyServer server = new ReplyServer().reply("/attendance/attSetGroup.json",
                "{\"success\":true,\"data\":[{\"id\":\"g1\",\"attendanceSetGroupName\":\"Head office\","
                        + "\"attendanceSets\":[{},{}]}]}");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            CheckinGroupManageActivity.launch(host, false);
            Intent intent = shadowOf(host).getNextStartedActivity();
            CheckinGroupManageActivity page = Robolectric.buildActivity(CheckinGroupManageActivity.class, intent).setup().get();
            ListView list = (ListView) page.findViewById(R.id.lv_checkin_groups);
            for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(page.getString(R.string.checkin_group_row, "Head office", 2), list.getAdapter().getItem(0));
            String request = URLDecoder.decode(server.find("/attendance/attSetGroup.json"), "UTF-8");
            assertTrue(request, request.contains("operateType=3") && request.contains("limit=50"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void addingMembersReportsThoseAlreadyInAGroup() throws Exception {
        ReplyServer server = new ReplyServer().reply("/attendance/checkHasAttSetGroup.json",
                "{\"success\":true,\"data\":{\"deptIds\":[\"d2\"],\"userIds\":[]}}");
        try {
            final Object[] heard = new Object[1];
            SignGroupModel model = new SignGroupModel(new SignGroupModel.GroupListener() {
                @Override public void onGroupChanged(boolean success, SignGroupInfo info) { }
                @Override public void onGroupAdded(boolean success, List<String> themes, List<String> themesUsersIds) {
                    heard[0] = success ? themes : "failed";
                }
                @Override public void onGroupListLoaded(boolean success, List<SignGroupInfo> list) { }
                @Override public void onGroupIdSaved(boolean success, String id) { }
                @Override public void onGroupReplaced(boolean success, SignGroupInfo info) { }
                @Override public void onGroupSetupLoaded(boolean success, SignGroupSetupInfo setup) { }
            });
            SignGroupInfo group = new SignGroupInfo();
            group.getSignDeptList().add(new SignDepartmentInfo("d1", "Sales"));
            group.getSignDeptList().add(new SignDepartmentInfo("d2", "Support"));
            group.setUsers(Collections.singletonList(new CheckinGroupUser("u1", "Li Lei")));
            model.addGroup(group);
            for (int i = 0; i < 100 && heard[0] == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList("d2"), heard[0]);
            String request = server.find("/attendance/checkHasAttSetGroup.json");
            assertNotNull(request);
            request = URLDecoder.decode(request, "UTF-8");
            assertTrue(request, request.contains("deptIds=d1,d2") && request.contains("userIds=u1"));
        } finally {
            server.stop();
        }
    }
}
