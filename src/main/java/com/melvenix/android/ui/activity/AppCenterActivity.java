package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.AppCenterFragment;

/**
 * The app center on a screen of its own: the list of the show type handed to it (1: the apps of
 * the category handed to it), titled with the category's name; a tap opens the app's detail.
 */
public class AppCenterActivity extends SwipeBackActivity {

    private int bundleShowType;
    private AppCategory bundleAppCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        bundleShowType = intent.getIntExtra("BUNDLE_SHOW_TYPE", 0);
        bundleAppCategory = (AppCategory) intent.getSerializableExtra("BUNDLE_APP_CATEGORY");
        setContentView(R.layout.act_app_center);
        setupSwipeBack(this);
        if (getSupportFragmentManager().findFragmentById(R.id.app_center_content) == null) {
            AppCenterFragment fragment = new AppCenterFragment();
            fragment.setShowTypeAndCategory(bundleShowType, bundleAppCategory);
            getSupportFragmentManager().beginTransaction().add(R.id.app_center_content, fragment).commit();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(bundleAppCategory != null && bundleAppCategory.categoryName != null
                ? bundleAppCategory.categoryName : getString(R.string.app_center_title));
    }
}
