package com.galvonex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.galvonex.utils.DataMigrationChecker;

/**
 * Shown while the local data of an older version is moved to the current layout (off the UI
 * thread); then the app goes on to its home screen with the intent it was started with.
 */
public class DataMigrateActivity extends KDBaseActivity {

    static final String EXTRA_NEXT = "nextIntent";

    public static void launch(@Nullable Intent nextIntent) {
        Context context = MelvenixApplication.getContext();
        Intent intent = new Intent(context, DataMigrateActivity.class);
        if (nextIntent != null) {
            intent.putExtra(EXTRA_NEXT, nextIntent);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean allowGestureLock() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_act_data_migrate);
        final Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataMigrationChecker.migrate();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        StartActivity.launchErpActivity(next);
                        finish();
                    }
                });
            }
        }, "data-migrate").start();
    }

    @Override
    public void onBackPressed() {
        // The migration can not be interrupted.
    }
}
