package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.ReplyServer;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Setting a person's leaders: the screen asks for that person's leaders and lists them. */
@RunWith(RobolectricTestRunner.class)
public class EstablishLeaderTest {

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplyServer().reply("openaccess/newrest/leader/list", ReplyServer.ok(
                "{\"hasDefaultLeaders\":true,\"hasAssignedLeaders\":true,\"leaders\":["
                        + "{\"personId\":\"L1\",\"personName\":\"Wang Fang\",\"type\":1},"
                        + "{\"personId\":\"L2\",\"personName\":\"Li Lei\",\"type\":3}]}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The leaders the list shows at 720x1280: each name, with its Default mark when shown. */
    public static List<String> names(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.ui_leader_name);
            TextView kind = (TextView) list.getChildAt(i).findViewById(R.id.ui_leader_kind);
            if (name != null) {
                names.add(name.getText() + (kind.isShown() ? " " + kind.getText() : ""));
            }
        }
        return names;
    }

    @Test
    public void listsThePersonsLeaders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstablishLeaderActivity.class);
        intent.putExtra("INTENT_PERSONID", "person-42");
        EstablishLeaderActivity screen = Robolectric.buildActivity(EstablishLeaderActivity.class, intent).setup().get();

        String request = server.await("openaccess/newrest/leader/list");
        assertNotNull(server.requests.toString(), request);
        assertTrue(request, request.contains("person-42"));
        ListView list = (ListView) screen.findViewById(R.id.lv_leader);
        assertTrue(names(list).toString(), ReplyServer.until(() -> names(list).size() == 2));
        assertEquals("[Wang Fang, Li Lei]", names(list).toString());
        // Below them, the row that adds one says so.
        View add = list.findViewById(R.id.ll_footer_addLeader);
        assertTrue(add.isShown() && add.getHeight() > 0);
        assertEquals(screen.getString(R.string.establish_add_leader),
                ((TextView) ((android.view.ViewGroup) add).getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingTheRowBelowTheLeadersKeepsTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstablishLeaderActivity.class);
        intent.putExtra("INTENT_PERSONID", "person-42");
        EstablishLeaderActivity screen = Robolectric.buildActivity(EstablishLeaderActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_leader);
        assertTrue(ReplyServer.until(() -> names(list).size() == 2));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_show_whennoleader).getVisibility());

        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
