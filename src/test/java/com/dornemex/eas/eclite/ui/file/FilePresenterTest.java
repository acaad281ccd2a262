package com.dornemex.eas.eclite.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.ui.WebViewExpandActivity;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * File detail and preview: a file with neither a file id nor a third-party id has no detail to load; the
 * web preview opens the preview screen on the file's preview address.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePresenterTest {

    static class Recorder implements FilePresenter.FileView {
        final List<Object> details = new ArrayList<>();

        public void onFileDetail(FileDetail fileDetail) { details.add(String.valueOf(fileDetail)); }
        public void onDownloadPrepare() { }
        public void onDownloadStart() { }
        public void onProgress(int progress) { }
        public void onDownloadEnd() { }
    }

    @Test
    public void fileWithoutIdsHasNoDetailAndWebPreviewOpensItsAddress() {
        Recorder view = new Recorder();
        FilePresenter presenter = new FilePresenter(view);

        presenter.loadFile(null, new KdFileInfo());
        presenter.loadFile(null, null);
        assertEquals("[null, null]", view.details.toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KdFileInfo file = new KdFileInfo("f1", "plan.docx", "docx", 2048, "");
        file.setPreviewUrl("http://127.0.0.1/preview/f1");
        presenter.openWebPreview(file, activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewExpandActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/preview/f1", started.getStringExtra("webviewUrl"));
        assertTrue(started.getSerializableExtra("fking_doc_file") instanceof KdFileInfo);
    }
}
