package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator;
import com.zennonia.yzj.R;

/**
 * The app's web page screen: a url (extra "webviewUrl") shown in the light app runtime, with the
 * title from "titleName" and, for a light app, its id from "light_app_id" (or all three from the
 * XtMenu in "extra_xtmenu"). Pages can navigate its history (ui.navigate); a page's file input is
 * answered with a picked image or file.
 */
public class NewsWebViewActivity extends LightAppActivity implements WebNavigator {
    private static final int REQUEST_PICK_IMAGE = 0x2201;
    private static final int REQUEST_PICK_FILE = 0x2202;

    /** Whether the page is a light app (it has an app id) rather than a plain web page. */
    public boolean isLightApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        startUrl = intent.getStringExtra("webviewUrl");
        titleName = intent.getStringExtra("titleName");
        mAppId = intent.getStringExtra("light_app_id");
        // a light app opened from its menu entry (LightAppNavigator.openWebViewWithParams) comes as "extra_xtmenu"
        XtMenu menu = (XtMenu) intent.getSerializableExtra("extra_xtmenu");
        if (TextUtils.isEmpty(startUrl) && menu != null) {
            startUrl = menu.getUrl();
            titleName = menu.getName();
            mAppId = menu.getAppid();
        }
        isLightApp = !TextUtils.isEmpty(mAppId);
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(titleName) && titleBar != null) {
            titleBar.setTopTitle(titleName);
        }
        if (!TextUtils.isEmpty(startUrl)) {
            webView.loadUrl(startUrl);
        }
    }

    @Override
    public int getLayoutId(boolean useX5Core) {
        return R.id.news_webview;
    }

    @Override
    public int getContentLayoutId(boolean useX5Core) {
        return useX5Core ? R.layout.act_news_webview_x5 : R.layout.act_news_webview;
    }

    /** Zero: this screen has no bottom bar with back, forward and refresh. */
    @Override
    public int getRefreshButtonId() {
        return 0;
    }

    @Override
    public int getBackButtonId() {
        return 0;
    }

    @Override
    public int getForwardButtonId() {
        return 0;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getProgressBarId() {
        return R.id.news_webview_progressbar;
    }

    @Override
    public int getTitleRootId() {
        return R.id.layout_news_webview;
    }

    /** The colour in extra "prograssBarBgColor", else fc6. */
    @Override
    public int getProgressColor() {
        String color = getIntent().getStringExtra("prograssBarBgColor");
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // not a colour: the default below
            }
        }
        return getResources().getColor(R.color.fc6);
    }

    /** The page's file input asks for an image. */
    @Override
    public void initExtra() {
        pick("image/*", REQUEST_PICK_IMAGE);
    }

    /** The page's file input asks for any file. */
    @Override
    public void initViews() {
        pick("*/*", REQUEST_PICK_FILE);
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_PICK_FILE) {
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            webView.onReceiveValue(uri, uri != null ? new Uri[]{uri} : null);
        }
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return steps < 0 ? webView.canGoBack() : webView.canGoForward();
    }

    @Override
    public void goBackOrForward(int steps) {
        if (steps < 0) {
            webView.goBack();
        } else if (steps > 0) {
            webView.goForward();
        }
    }

    @Override
    public void reload() {
        webView.reload();
    }
}
