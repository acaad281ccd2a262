package com.galvonex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.account.login.request.OauthRequest;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MyFileTmpActivity;
import com.melvenix.android.util.AppNavigator;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Picking a file: the caller opens the picker, the user opens "uploaded by me", ticks a file uploaded before
 * and sends; the file comes back to the caller as the picker's result. My files, from a light app, list the user's
 * uploads to browse.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @After
    public void signOut() {
        AppNavigator.clearAllUserData(RuntimeEnvironment.getApplication());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fileTickedInMyUploadsComesBackToTheCaller() throws Exception {
        AppStart.startServer();
        OauthRequest signIn = new OauthRequest(null);
        signIn.userName = "file-picker";
        signIn.passWord = "pw";
        PreferenceStore.getInstance().setOpenToken(NetworkManager.getInstance().executeSync(signIn).getResult().token);
        String fileId = upload("plan.docx");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KdFileMainActivity.startForResult(caller, 100);
        ShadowActivity.IntentForResult toPicker = shadowOf(caller).getNextStartedActivityForResult();
        KdFileMainActivity picker = Robolectric.buildActivity(KdFileMainActivity.class, toPicker.intent).setup().get();

        picker.findViewById(R.id.myfile_upload).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(picker).getNextStartedActivityForResult();
        KdMyFileListActivity list = Robolectric.buildActivity(KdMyFileListActivity.class, toList.intent).setup().get();
        View row = rowShowing(list, "plan.docx");
        assertTrue("rows start at " + row.getTop(), row.getTop() < 100);
        row.performClick();
        assertTrue(list.getTitleBar().getTopRightBtn().isEnabled());
        // Its word ("Send (1)") has room: half its text size a letter, within its padding.
        TextView send = (TextView) list.getTitleBar().getTopRightBtn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(send.getText() + " in " + send.getWidth(),
                send.getWidth() - send.getTotalPaddingLeft() - send.getTotalPaddingRight() >= send.length() * send.getTextSize() / 2);
        list.getTitleBar().getTopRightBtn().performClick();

        assertTrue(list.isFinishing());
        shadowOf(picker).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<KdFileInfo> picked = (List<KdFileInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("fileList");
        assertEquals(1, picked.size());
        assertEquals(fileId, picked.get(0).getFileId());
        assertEquals("plan.docx", picked.get(0).getFileName());
    }

    @Test
    public void myFilesFromALightAppListAnUploadedFileAndATapPreviewsIt() throws Exception {
        AppStart.startServer();
        Activity home = AppStart.signInToHome("13800003103", "pw-3103");
        String fileId = upload("minutes.docx");

        LightAppNavigator.openMyFile(home, "myFile");
        Activity files = AppStart.followUntil(home, MyFileTmpActivity.class, 5000);
        rowShowing(files, "minutes.docx").performClick();
        Activity preview = AppStart.followUntil(files, FilePreviewActivity.class, 5000);
        assertEquals(fileId, ((KdFileInfo) preview.getIntent().getSerializableExtra("previewfile")).getFileId());
        assertEquals("minutes.docx", ((TextView) preview.findViewById(R.id.fileName)).getText().toString());
    }

    /** Uploads a file of the name through the app's upload request, as the signed-in user; answers its file id. */
    private static String upload(String name) throws Exception {
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(("text of " + name).getBytes(StandardCharsets.UTF_8));
        }
        SendShareLocalFileRequest upload = new SendShareLocalFileRequest(null);
        upload.setFilePaths(Collections.singletonList(local.getPath()));
        return NetworkManager.getInstance().executeSync(upload).getResult().get(0).getFileId();
    }

    /** The list row whose text is the given name, once the list has loaded it (up to 10 s), laid out at phone size. */
    private static View rowShowing(Activity activity, String name) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fileListRv);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            View text = find(list, name);
            while (text != null && text.getParent() != list) {
                text = (View) text.getParent();
            }
            if (text != null) {
                return text;
            }
        }
        throw new AssertionError("no row shows " + name + "\n" + AppStart.screen(activity));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
