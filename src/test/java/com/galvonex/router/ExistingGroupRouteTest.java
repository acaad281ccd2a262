package com.galvonex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallback;
import com.galvonex.router.handler.ParticipantHashHandler;
import com.galvonex.ui.activity.ChooseExistGroupActivity;
import com.melvenix.android.dao.GroupCacheDao;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creating a group with members that already have a group: createGroup/judgeExist hashes the
 * members and finds the cached group; createGroup/chooseExist lets the user send to it instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ExistingGroupRouteTest {

    static class Answer<T> extends RouterCallback<T> {
        final List<String> got = new ArrayList<>();
        T data;

        @Override
        public void onResult(boolean success, T data) {
            got.add(String.valueOf(success));
            this.data = data;
        }
    }

    private static Group cachedGroup(String id, String md5) {
        Group g = new Group();
        g.groupId = id;
        g.groupName = "Team " + id;
        g.groupType = 2;
        g.participantsMD5 = md5;
        new GroupCacheDao(RuntimeEnvironment.getApplication()).saveGroup(g);
        return g;
    }

    /** Opens chooseExist through the Router and the app's route table, as its callers do. */
    private static ActivityController<ChooseExistGroupActivity> choose(String md5, RouterCallback<?> cb) {
        Bundle extras = new Bundle();
        extras.putString("extra_participants_md5", md5);
        Router.build(RuntimeEnvironment.getApplication(), "cloudhub://createGroup/chooseExist").withExtras(extras)
                .navigate(cb);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChooseExistGroupActivity.class, started).setup();
    }

    @Test
    public void judgeExistFindsTheGroupAndChooseExistHandsItBack() throws Exception {
        String md5 = ParticipantHashHandler.hashParticipants(new ArrayList<>(Arrays.asList("route-p1", "route-p2")));
        cachedGroup("g1", md5);

        Bundle extras = new Bundle();
        extras.putStringArrayList("extra_participants", new ArrayList<>(Arrays.asList("route-p2", "route-p1")));
        Answer<Pair<String, Boolean>> judged = new Answer<>();
        Router.build(RuntimeEnvironment.getApplication(), "cloudhub://createGroup/judgeExist").withExtras(extras)
                .navigate(judged);
        for (int i = 0; i < 500 && judged.got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true]", judged.got.toString());
        assertEquals(md5, judged.data.first);

        Answer<Group> chosen = new Answer<>();
        ChooseExistGroupActivity activity = choose(judged.data.first, chosen).get();
        ListView list = (ListView) activity.findViewById(R.id.choose_exist_group_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("[true]", chosen.got.toString());
        assertEquals("g1", chosen.data.groupId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createNewAnswersNoGroupAndLeavingAnswersFailure() {
        Answer<Group> create = new Answer<>();
        ChooseExistGroupActivity activity = choose("no-such-md5", create).get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.choose_exist_group_list)).getAdapter().getCount());
        activity.findViewById(R.id.choose_exist_group_create).performClick();
        assertEquals("[true]", create.got.toString());
        assertSame(null, create.data);

        Answer<Group> turned = new Answer<>();
        ActivityController<ChooseExistGroupActivity> rotated = choose("no-such-md5", turned);
        rotated.recreate();
        assertEquals("[]", turned.got.toString());
        rotated.get().findViewById(R.id.choose_exist_group_create).performClick();
        assertEquals("[true]", turned.got.toString());

        Answer<Group> left = new Answer<>();
        ActivityController<ChooseExistGroupActivity> leaving = choose("no-such-md5", left);
        leaving.get().onBackPressed();
        leaving.pause().stop().destroy();
        assertEquals("[false]", left.got.toString());
    }
}
