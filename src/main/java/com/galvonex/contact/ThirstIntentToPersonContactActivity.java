package com.galvonex.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.service.MessageDispatcher;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 外部分享文件给同事：takes the file of an ACTION_SEND (data or EXTRA_STREAM; a content uri without a path is
 * copied to the cache first), lets the user pick a
 * colleague, and queues the file as a local-file message (msgType 4) to each picked person.
 */
public class ThirstIntentToPersonContactActivity extends SwipeBackActivity {

    private static final int REQ_PICK_PERSON = 1;

    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.share_file_to_person_title);
        Uri uri = getIntent().getData();
        if (uri == null) {
            uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        }
        filePath = uri == null ? null : DensityUtils.getPathFromUri(this, uri);
        if (filePath == null && uri != null) {
            filePath = copyToCache(uri);
        }
        if (filePath == null || !new File(filePath).isFile()) {
            ToastUtils.show(this, R.string.share_file_missing);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(this, CloudHubContactActivity.class);
            pick.putExtra("intent_is_multi", false);
            startActivityForResult(pick, REQ_PICK_PERSON);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK_PERSON) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<PersonDetail> persons = (List<PersonDetail>) data.getSerializableExtra("select_cloudhub_contact_result");
            if (persons != null) {
                for (PersonDetail person : persons) {
                    MessageDispatcher.queueSendMessage(buildFileMessage(person.id));
                }
            }
        }
        finish();
    }

    /** A content uri (another app's or our FileProvider's) has no path: its bytes are copied to the cache. */
    private String copyToCache(Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name: the uri's last segment is used
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(getCacheDir(), "share");
        File target = new File(dir, new File(TextUtils.isEmpty(name) ? "file" : name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException | RuntimeException ignored) {
                // the bytes are already copied; a failed close does not undo them
            }
        }
    }

    private SendMessageItem buildFileMessage(String userId) {
        SendMessageItem item = new SendMessageItem();
        item.msgType = 4;
        item.localPath = filePath;
        item.content = new File(filePath).getName();
        item.toUserId = userId;
        return item;
    }
}
