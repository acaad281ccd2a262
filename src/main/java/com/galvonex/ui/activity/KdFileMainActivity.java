package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.ui.activity.MyFileActivity;

/**
 * The file picker: my files in select mode; the picked file comes back as the result.
 */
public class KdFileMainActivity extends MyFileActivity {

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, KdFileMainActivity.class);
        intent.putExtra("selectFileMode", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
