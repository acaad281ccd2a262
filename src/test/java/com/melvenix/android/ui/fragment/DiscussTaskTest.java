package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.guide.GuideActivity;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.request.SendTextStatusRequest;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

/**
 * A task's discussion, opened as AppNavigator opens it: a colleague's comment shows, and a comment typed and
 * sent there is stored by the server and shows in the list (also when the discussion is opened again).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussTaskTest {

    private static final String TASK = "t-discuss-1";

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
        // ... and the colleague directory its sign-in downloaded goes with this test's database.
        com.dornemex.eas.eclite.commons.store.StoreManager.reset();
    }

    /** Opens the task's discussion from the given screen the way AppNavigator does. */
    private static DiscussTaskFragment open(Activity from, String taskId) throws Exception {
        AppNavigator.openTaskDetail(from, taskId);
        Activity screen = AppStart.followUntil(from, DiscussTaskFragment.class, 10000);
        assertTrue(AppStart.screen(screen), screen instanceof DiscussTaskFragment);
        return (DiscussTaskFragment) screen;
    }

    /** The texts of the list's message rows, top to bottom, once the screen has shown as many. */
    private static List<String> shownTexts(Activity screen, int expected) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 250 && texts.size() < expected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View list = screen.findViewById(R.id.discuss_task_lv_messages);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            texts.clear();
            collect((ViewGroup) list, texts);
        }
        return texts;
    }

    private static void collect(ViewGroup group, List<String> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.im_text && child instanceof TextView) {
                out.add(((TextView) child).getText().toString());
            }
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }

    @Test
    public void sentCommentReachesTheServerAndShowsInTheDiscussion() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        // A colleague has commented on the task.
        OauthRequest colleague = new OauthRequest(null);
        colleague.userName = "discuss-colleague@example.org";
        colleague.passWord = "pw-colleague";
        PreferenceStore.getInstance().setOpenToken(NetworkManager.getInstance().executeSync(colleague).getResult().token);
        SendTextStatusRequest first = new SendTextStatusRequest(null);
        first.mTaskNewId = TASK;
        first.mContent = "who takes the slides?";
        assertTrue(NetworkManager.getInstance().executeSync(first).isSuccess());

        // I sign in on the login screen and open the task's discussion from home.
        Activity guide = AppStart.followUntil(AppStart.launch(null, 0), GuideActivity.class, 20000);
        guide.findViewById(R.id.act_guide_skip).performClick();
        Activity login = AppStart.followUntil(guide, LoginActivity.class, 20000);
        AppStart.signIn(login, "13800000042", "pw-me");
        Activity home = AppStart.followUntil(login, HomeMainFragmentActivity.class, 30000);
        assertTrue(AppStart.screen(home), home instanceof HomeMainFragmentActivity);
        DiscussTaskFragment screen = open(home, TASK);
        assertEquals(Arrays.asList("who takes the slides?"), shownTexts(screen, 1));

        EditText input = (EditText) screen.findViewById(R.id.discuss_task_textContent);
        input.setText("I will");
        screen.findViewById(R.id.discuss_task_send).performClick();
        assertEquals(Arrays.asList("who takes the slides?", "I will"), shownTexts(screen, 2));
        assertEquals("", input.getText().toString());

        // The server keeps it: left and opened again a while later, the discussion lists both comments.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DiscussTaskFragment again = open(home, TASK);
        assertEquals(server.requests().toString(), Arrays.asList("who takes the slides?", "I will"),
                shownTexts(again, 2));
    }
}
