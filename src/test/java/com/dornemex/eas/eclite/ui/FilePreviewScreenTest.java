package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.config.ConfigHelper;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StandInServer;

/**
 * The file preview screen opened by a cloudhub://file/preview link: the file of the link is shown; without a
 * file the screen says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewScreenTest {

    @Test
    public void linkedFileIsShownWithItsNameAndSize() throws Exception {
        ConfigHelper.host = AppStart.startServer().baseUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class)
                .setData(Uri.parse("cloudhub://file/preview?fileid=f1&filename=plan.docx&fileext=docx&filesize=2048"));

        FilePreviewActivity activity = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("plan.docx", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
        TextView size = (TextView) activity.findViewById(R.id.fileSize);
        assertEquals(View.VISIBLE, size.getVisibility());
        assertTrue(size.getText().length() > 0);
    }

    @Test
    public void withoutAFileTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class);

        FilePreviewActivity activity = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.file_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listedFileDownloadsAndAFailedDownloadSaysSo() throws Exception {
        StandInServer server = AppStart.startServer();
        ConfigHelper.host = server.baseUrl();
        org.robolectric.shadows.ShadowStatFs.registerStats(com.melvenix.android.util.FileUtils3.defaultDir, 1024, 1024, 1024);
        String token = ShareInTest.account(server, "13800002120").getString("token");
        HttpURLConnection upload = (HttpURLConnection) new URL(server.baseUrl() + "docrest/file/uploadfile").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("openToken", token);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b1");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("--b1\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"\r\n\r\n"
                    + "call the printer man\r\n--b1--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        String fileId = new JSONObject(new String(IOUtils.toByteArray(upload.getInputStream()), StandardCharsets.UTF_8))
                .getJSONArray("data").getJSONObject(0).getString("fileId");

        // Asked for by another app (wpsShare): the downloaded file's path comes back.
        FilePreviewActivity activity = preview(fileId, true);
        activity.findViewById(R.id.actionBtn).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            AppStart.followFrom(activity, 50);
        }
        assertEquals(activity.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        String path = shadowOf(activity).getResultIntent().getStringExtra("extra_share_file");
        assertEquals("call the printer man", FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8));

        FilePreviewActivity missing = preview("f-missing", false);
        missing.findViewById(R.id.actionBtn).performClick();
        for (int i = 0; i < 100 && !activity.getString(R.string.file_download_error).equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppStart.followFrom(missing, 50);
        }
        assertEquals(activity.getString(R.string.file_download_error), ShadowToast.getTextOfLatestToast());
    }

    private static FilePreviewActivity preview(String fileId, boolean wpsShare) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class)
                .setData(Uri.parse("cloudhub://file/preview?fileid=" + fileId + "&filename=notes.txt&fileext=txt&filesize=20"))
                .putExtra("wpsShare", wpsShare);
        return Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
    }
}
