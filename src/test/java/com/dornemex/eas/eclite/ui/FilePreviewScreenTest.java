package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.config.ConfigHelper;
import com.zennonia.yzj.AppStart;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
}
