package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.melvenix.android.ReplyServer;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.Comment;
import com.melvenix.android.domain.CommonSession;
import com.melvenix.android.request.SaveTaskRequest;
import com.melvenix.android.request.SendTextStatusRequest;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

/**
 * A task's discussion, opened as AppNavigator opens it: a colleague's comment shows, and a comment typed and
 * sent there is stored by the server and shows in the list (also when the discussion is opened again); the task's
 * text edited from there shows, also when it is opened again.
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
        Activity home = AppStart.signInToHome("13800000042", "pw-me");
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

    /** The task's text in the discussion's header, once it has loaded. */
    private static String taskText(Activity screen) throws InterruptedException {
        View list = screen.findViewById(R.id.discuss_task_lv_messages);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        TextView text = (TextView) list.findViewById(R.id.discuss_task_header_workContent);
        ReplyServer.until(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void taskEditedFromItsDiscussionShowsTheNewTextWhenOpenedAgain() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13800003102", "pw-3102");
        String id = NetworkManager.getInstance().executeSync(new SaveTaskRequest(null, "draft the agenda", null))
                .getResult().getString("id");
        DiscussTaskFragment screen = open(home, id);
        assertEquals("draft the agenda", taskText(screen));

        screen.getTitleBar().getTopRightBtn().performClick();
        CreateTaskFragment edit = (CreateTaskFragment) AppStart.followUntil(screen, CreateTaskFragment.class, 5000);
        EditText text = (EditText) edit.findViewById(R.id.create_task_content);
        assertEquals("draft the agenda", text.getText().toString());
        text.setText("final agenda");
        edit.findViewById(R.id.create_task_save).performClick();
        assertTrue(ReplyServer.until(edit::isFinishing));
        shadowOf(screen).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("final agenda", taskText(screen));

        // Opened again a while later (home drops a repeat start of the same screen at once).
        screen.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("final agenda", taskText(open(home, id)));
    }

    /** A video comment without a picture is listed like any other. */
    @Test
    public void videoCommentWithoutPictureIsListed() throws Exception {
        List<Comment> comments = Comment.constructComments(new JSONArray(
                "[{\"id\":\"c1\",\"content\":\"clip\",\"createtime\":\"1\",\"attachment\":[{\"fileName\":\"clip.mp4\"}]}]"));
        assertEquals(1, comments.size());
    }

    @Test
    public void failedCommentDeletedFromItsDiscussionIsGoneWhenOpenedAgain() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13750060001", "pw-60001");
        CommonSession[] failed = new CommonSession[1];
        String id = NetworkManager.getInstance().executeSync(new SaveTaskRequest(null, "book the room", null))
                .getResult().getString("id");
        DiscussTaskFragment screen = open(home, id);
        assertTrue(ReplyServer.until(() -> screen.sessionMap != null));

        // The server cannot be reached, so the comment stays in the list as failed.
        ConfigHelper.host = "http://127.0.0.1:1";
        ((EditText) screen.findViewById(R.id.discuss_task_textContent)).setText("room 4 is free");
        screen.findViewById(R.id.discuss_task_send).performClick();
        assertTrue(ReplyServer.until(() -> (failed[0] = screen.sessionMap.values().stream()
                .filter(s -> s.mMsgState == 3).findFirst().orElse(null)) != null));
        AppStart.startServer();

        // Long-pressed, it is deleted.
        assertTrue(screen.onMessageLongClick(null, failed[0]));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ArrayList<View> rows = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(rows, screen.getString(R.string.discuss_task_7),
                View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();

        screen.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(), shownTexts(open(home, id), 1));
    }
}
