package com.melvenix.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.view.TitleBar;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Root of the app's activities: the title bar found in the content view (R.id.titlebar) and
 * permission requests answered through a PermissionCallback.
 */
public class BaseActivity extends AppCompatActivity {

    protected TitleBar titleBar;
    /** The text a screen puts beside the title bar's back button. */
    protected String titleText;
    protected Activity mActivity;
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Looks up the title bar in the activity's content view and sets it up; does nothing when the
     * layout has none.
     */
    protected void initTitleBar(Activity activity) {
        View view = activity.findViewById(R.id.titlebar);
        if (view instanceof TitleBar) {
            titleBar = (TitleBar) view;
            try {
                setSupportActionBar(titleBar);
            } catch (Throwable ignored) {
            }
            initTitleBar();
        }
    }

    /**
     * Default title bar: dark back button that finishes the screen, the intent's
     * BUNDLE_TITLEBAR_TITLE (if any) as back text, and an idle right button.
     */
    protected void initTitleBar() {
        if (titleBar == null) {
            return;
        }
        titleBar.setBtnStyleDark(true);
        String backTitle = getIntent() != null ? getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE") : null;
        titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, TextUtils.isEmpty(backTitle) ? "" : backTitle);
        titleBar.setTopTitle("");
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Answers at once with all permissions when every one is held; otherwise asks the system and
     * answers from onRequestPermissionsResult.
     */
    public void requestPermission(int requestCode, @NonNull PermissionCallback callback, @NonNull String... permissions) {
        permissionCallback = callback;
        if (DialogHelper.hasPermissions(this, permissions)) {
            callback.onGranted(requestCode, new ArrayList<>(Arrays.asList(permissions)));
        } else {
            DialogHelper.requestPermissions(this, requestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        if (callback != null) {
            permissionCallback = null;
            DialogHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
        }
    }
}
