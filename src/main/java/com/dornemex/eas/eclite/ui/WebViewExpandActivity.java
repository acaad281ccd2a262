/*
 * Hosts a light-app web page, optionally a file preview, inside the LightAppActivity container.
 * onCreate registers a receiver that closes the screen on share or share-cancel broadcasts, and it
 * sets up a file action bar when the intent carries a non-encrypted file. It then takes the URL
 * from the intent or from the file's preview URL and loads it with a JS bridge attached. Vertical
 * scrolls on the page slide the file bar in and out, and the bar's buttons go to a
 * WebFilePresenter. The bridge receives activity results and the begin and end of event 14, and
 * onDestroy releases the receiver, the bridge and the presenter.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.FileActionDialog;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.dornemex.xuntong.lightapp.runtime.ActivityJsBridge;
import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.PageListener;

public class WebViewExpandActivity extends LightAppActivity implements View.OnClickListener, PageListener {

    private String url;

    private boolean longPressEnabled = true;

    private String progressBgColor;

    private ActivityJsBridge lightAppBridge;

    /**
     * Closes the screen when either share action is broadcast, and skips finish if the screen is
     * already finishing.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("light_app_share")
                    || intent.getAction().equals("light_app_share_cancel")) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    private GestureDetector gestureDetector;
    private KdFileInfo fileInfo;
    private View openFileButton;

    private View collectButton;
    private View collectDivider;
    private View moreButton;

    private FileActionDialog shareDialog;
    /**
     * Null unless initFileViews inflated the file bar; the show and hide methods check this before
     * animating.
     */
    private View sendFileLayout;
    /**
     * Built on first use and reused for every later show or hide.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    private WebFilePresenter filePresenter;

    /**
     * GestureDetector reports distanceY as the previous position minus the current one, so a
     * positive value means the finger moved upward. A move of 50 px or more upward hides the bar.
     * A move of 50 px or more downward shows it, but only for a non-read-only file that is either
     * not previewable or not encrypted.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (distanceY >= 50) {
                hideSendFileBar();
            }

            if (distanceY <= -50 && fileInfo != null && !fileInfo.isReadOnly()) {
                if (!FileUtils2.isPreviewable(fileInfo) || !fileInfo.isEncrypted()) {
                    showSendFileBar();
                }
            }

            // Returning the superclass value, which is false for SimpleOnGestureListener, leaves
            // the event unconsumed.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Only a file passed under "fking_doc_file" that is not encrypted gets the file bar, the
     * gesture detector and the presenter. Otherwise all of them stay null and the page behaves as
     * a plain web view.
     */
    private void initFileViews() {
        Intent intent = getIntent();
        fileInfo = (KdFileInfo) intent.getSerializableExtra("fking_doc_file");
        if (fileInfo != null && !fileInfo.isEncrypted()) {
            gestureDetector = new GestureDetector(this, gestureListener);

            filePresenter = new WebFilePresenter(this, fileInfo);
            // Paired with the presenter's onDestroy call in this activity's onDestroy.
            filePresenter.onCreate();

            // The bar's views exist only after the stub is inflated, so every findViewById below
            // must follow this.
            ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_file);
            viewStub.inflate();
            sendFileLayout = findViewById(R.id.myfile_linear_sendfile);
            openFileButton = findViewById(R.id.open_file_else);
            collectButton = findViewById(R.id.collect_file);
            collectDivider = findViewById(R.id.collect_line);
            moreButton = findViewById(R.id.file_more);

            openFileButton.setOnClickListener(this);

            // The collect button and its divider are shown or hidden together, and only
            // collectable files show them.
            if (FileUtils2.isCollectable(fileInfo)) {
                collectButton.setVisibility(View.VISIBLE);
                collectDivider.setVisibility(View.VISIBLE);
                collectButton.setOnClickListener(this);
            } else {
                collectButton.setVisibility(View.GONE);
                collectDivider.setVisibility(View.GONE);
            }
            moreButton.setOnClickListener(this);

            titleBar.setPopUpBtnStatus(View.INVISIBLE);

            // The touch listener returns the detector's result, which with SimpleOnGestureListener
            // defaults normally leaves the web view free to handle the touch and keep scrolling.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });

            // Read-only files never show the bar: it is hidden here, and the scroll handler never
            // shows it for them.
            if (fileInfo.isReadOnly()) {
                sendFileLayout.setVisibility(View.GONE);
            }

            // ppt隐藏发送功能
            if ("ppt".endsWith(fileInfo.getFileExt()) || "pptx".endsWith(fileInfo.getFileExt())) {
                hideSendFileBar();
            }
        }
    }

    /**
     * Slides the bar up, over 250 ms, from one bar-height below its place to its place. Visibility
     * is set at animation start so the bar is drawn while it moves. Does nothing when there is no
     * bar or it is already visible.
     */
    private void showSendFileBar() {
        if (sendFileLayout == null) {
            return;
        }

        if (sendFileLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    sendFileLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            showAnimation.setDuration(250);
        }

        sendFileLayout.startAnimation(showAnimation);
    }

    /**
     * The reverse slide: the bar stays visible while sliding down and becomes GONE only when the
     * animation ends. It animates only from the visible state.
     */
    private void hideSendFileBar() {
        if (sendFileLayout == null) {
            return;
        }

        if (sendFileLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sendFileLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            hideAnimation.setDuration(250);
        }
        sendFileLayout.startAnimation(hideAnimation);
    }

    /**
     * These extra keys must match the ones read back: "webviewUrl" and "fking_doc_file" in
     * onCreate, and "prograssBarBgColor" in getProgressColor.
     */
    public static void launch(Activity activity, KdFileInfo fileInfo, String url, String titleBgColor, String progressBgColor) {
        Intent intent = new Intent(activity, WebViewExpandActivity.class);
        intent.putExtra("fking_doc_file", fileInfo);
        intent.putExtra("webviewUrl", url);
        intent.putExtra("titleBgcolor", titleBgColor);
        intent.putExtra("prograssBarBgColor", progressBgColor);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Landscape is allowed before super.onCreate so the base class sees it while building the
        // page.
        setLandscapeAllowed(true);
        super.onCreate(savedInstanceState);
        // The receiver is registered before any early return, so the unconditional unregister in
        // onDestroy always has a matching registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("light_app_share");
        intentFilter.addAction("light_app_share_cancel");
        registerReceiver(closeReceiver, intentFilter);

        initLayout();
        initTitleBar(this);

        // Runs before the URL lookup because it sets fileInfo, the fallback source for the URL.
        initFileViews();

        Intent intent = getIntent();
        url = intent.getStringExtra("webviewUrl");

        // 通过文件点击而来
        if (StringUtils2.isEmpty(url) && fileInfo != null) {
            url = fileInfo.getPreviewUrl();
        }

        // With no URL from either the intent or the file, the screen shows a toast and closes
        // before the bridge is created. This is why onDestroy and the event hooks check
        // lightAppBridge for null.
        if (StringUtils2.isEmpty(url)) {
            ToastUtils.show(this, getString(R.string.toast_74));
            finish();
            return;
        }

        if (!longPressEnabled) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        // The bridge is added before loadUrl, so it is already in place when the page starts
        // loading.
        lightAppBridge = new ActivityJsBridge(this);
        webView.addJsBridge(lightAppBridge);

        webView.loadUrl(url);
    }


    private void initLayout() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        if (lightAppBridge != null) {
            lightAppBridge.onDestroy();
        }
        if (filePresenter != null) {
            filePresenter.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(titleName);
        this.titleBar.setRightBtnStatus(View.INVISIBLE);
        this.titleBar.setPopUpBtnStatus(View.INVISIBLE);
        // A title color equal to bg1Color or bg2Color gets the dark "more" icon; any other title
        // color gets the white one.
        if (getTitleBgColor() == bg1Color || getTitleBgColor() == bg2Color) {
            this.titleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
        } else {
            this.titleBar.setPopUpBtnIcon(R.drawable.selector_nav_white_btn_more);
        }
    }

    /**
     * x5Support is ignored here; the same web view id is returned either way.
     */
    @Override
    public int getLayoutId(boolean x5Support) {
        return R.id.app_detaill_wv;
    }

    @Override
    public int getContentLayoutId(boolean x5Support) {
        // The X5 layout is chosen when X5 is supported; otherwise the standard layout is used.
        return x5Support ? R.layout.act_webview_load_x5 : R.layout.act_webview_load;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed on to the bridge once it exists.
        if (lightAppBridge != null) {
            lightAppBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    @Override
    public int getProgressBarId() {
        return R.id.webview_progressbar;
    }

    @Override
    public int getBottomLayoutId() {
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
    public int getRefreshButtonId() {
        return 0;
    }

    @Override
    public int getTitleRootId() {
        return R.id.layout_webview;
    }

    /**
     * Parses the intent's color string. Color.parseColor throws on input it cannot read, which is
     * caught so the fc5 resource color is used instead. Example: "#3366FF" returns that color,
     * while "3366FF" without the '#' or an empty value returns the default.
     */
    @Override
    public int getProgressColor() {
        int defColorId = getResources().getColor(R.color.fc5);
        progressBgColor = getIntent().getStringExtra("prograssBarBgColor");
        try {
            if (!StringUtils2.isEmpty(progressBgColor)) {
                return Color.parseColor(progressBgColor);
            }
        } catch (Exception e) {
        }
        return defColorId;
    }

    /**
     * initExtra and initViews both post to the UI thread, marking the begin and the end of event
     * 14 on the bridge. Nothing is sent before the bridge exists.
     */
    @Override
    public void initExtra() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lightAppBridge != null) {
                    lightAppBridge.onEventBegin(14);
                }
            }
        });
    }

    @Override
    public void initViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lightAppBridge != null) {
                    lightAppBridge.onEventEnd(14);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The open and collect actions need the presenter, which exists only for a non-encrypted
        // file.
        switch (v.getId()) {
            case R.id.open_file_else: // 打开文件
                if (filePresenter != null)
                    filePresenter.openWithOtherApp(this, fileInfo);
                break;
            case R.id.collect_file: // 收藏文件
                if (filePresenter != null)
                    filePresenter.collectFile();
                break;
            case R.id.file_more: // 更多操作
                showFileMenu();
                break;
        }
    }

    /**
     * The dialog is built on the first tap and reused for later ones.
     */
    public void showFileMenu() {
        if (shareDialog == null) {
            shareDialog = new FileActionDialog(this, filePresenter);
        }

        shareDialog.showFileActions(fileInfo, 1);
    }

}
