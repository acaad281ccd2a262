package com.galvonex.im.group.setting.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.router.handler.ParticipantHashHandler;
import com.galvonex.ui.activity.ChooseExistGroupActivity;
import com.melvenix.android.dao.GroupCacheDao;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Inviting people into a new group when a group with the same members is already cached. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberInviterTest {

    @Test
    public void twoMembersWithACachedGroupOfThemOfferThatGroupAndAdoptIt() throws Exception {
        Group existing = new Group();
        existing.groupId = "g-same";
        existing.groupName = "Same Pair";
        existing.groupType = 2;
        existing.participantsMD5 = ParticipantHashHandler.hashParticipants(new ArrayList<>(Arrays.asList("p1", "p2")));
        new GroupCacheDao(RuntimeEnvironment.getApplication()).saveGroup(existing);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Group[] hostGroup = new Group[1];
        List<String> events = new ArrayList<>();
        GroupHost host = new GroupHost() {
            @Override
            public Group getGroup() {
                return hostGroup[0];
            }

            @Override
            public void setGroup(Group group) {
                hostGroup[0] = group;
            }

            @Override
            public void showTip(String tip) {
                events.add("tip");
            }

            @Override
            public void onExtGroupCreated(Group group) {
                events.add("ext");
            }
        };
        GroupMemberInviter inviter = new GroupMemberInviter(activity, host, new GroupMemberInviter.InviteCallback() {
            @Override
            public void onParticipantsAdded() {
                events.add("added");
            }

            @Override
            public void onMembersUpdated() {
                events.add("updated");
            }

            @Override
            public void onGroupChanged() {
                events.add("changed");
            }
        });

        inviter.handleInviteIntent(new Intent().putExtra("personId", new String[]{"p1", "p2"}), null, 1, null, false);

        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(ChooseExistGroupActivity.class.getName(), started.getComponent().getClassName());
        ChooseExistGroupActivity choose = Robolectric.buildActivity(ChooseExistGroupActivity.class, started).setup().get();
        ListView list = (ListView) choose.findViewById(R.id.choose_exist_group_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("g-same", hostGroup[0].groupId);
        assertEquals("[changed]", events.toString());
        assertTrue(choose.isFinishing());
    }
}
