/*
 * Hosts a light app's web page in an Activity that chooses, at creation, between a controller for
 * the X5 core and one for the system WebView, and wires either one to the same callbacks. onCreate
 * builds the controller and gives it the title-bar, keep-screen, page and cache callbacks. It then
 * registers per-operation callbacks on the JS bridge, finds the layout's title, progress and
 * navigation views, and loads the app's offline package when an app id is set. Lifecycle, network,
 * keyboard, title double-tap and card-update signals become page events through sendEvent, which
 * delivers only the ones the page registered through registerJsApis. Back presses walk the page
 * history before the screen is left, and permission and activity results are routed to the stored
 * callbacks and the web controller.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ActionPopupWindow;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.ui.baseview.impl.ActionItem;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.xuntong.lightapp.runtime.web.WebViewAppRuntime;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.AppInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleBar2;
import com.dornemex.xuntong.lightapp.runtime.page.RefreshListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.BackCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ConfigCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.LoadingListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebAppUpdateHost;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.event.AppBackEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.AppearEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.CardUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.KeyboardChangeEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.model.KeyboardWatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.KeyboardEventData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.melvenix.android.util.EventBusProvider;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.event.DisappearEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.NetworkAvailableEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.NetworkUnavailableEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.TitleDoubleClickEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.AppBackData;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.melvenix.android.util.LoadingDialogManager;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.CreatePopOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth.CreateBleConnectionOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.NavigateBackOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.GetItemOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.RemoveItemOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.SetItemOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.storage.StorageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ui.ChangeNavStyleOperation;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.assistant.AssistantManager;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 轻应用的基类
 */
public abstract class LightAppActivity extends SwipeBackActivity implements LoadingListener, RefreshListener,
        BackCallback, ConfigCallback, WebAppUpdateHost, AppInfo {
    /**
     * Read from the application context when the class is first loaded, so the application must
     * exist by then. These two colours mark the light title themes; any other title colour
     * switches the menu and close icons to their white variants in showPopUpMenu.
     */
    public static final int bg1Color = MelvenixApplication.getContext().getResources().getColor(R.color.bg1);
    public static final int bg2Color = MelvenixApplication.getContext().getResources().getColor(R.color.bg2);
    /**
     * 控制WebView
     */
    public com.dornemex.xuntong.lightapp.runtime.web.WebViewController webView;
    /**
     * Tapping this view hides it. The layout must contain it, because bindNavigationButtons sets
     * its click listener without a null check.
     */
    protected View refreshLayout;
    /**
     * 最近日期
     */
    protected View lastDayLayout;
    /**
     * loadOfflinePackage derives the offline package's base server path from this address.
     */
    protected String startUrl;
    /**
     * 轻应用id
     */
    protected String mAppId;
    /**
     * The URL of the last finished page. onPageStarted pushes it onto urlHistory when a touch led
     * to the new load.
     */
    private String currentUrl;
    /**
     * Set by any touch on the web view and cleared after the next page start that has a hit-test
     * result, so only touch-driven navigation is recorded in urlHistory.
     */
    private boolean touchedWeb = false;
    public String titleName;
    /**
     * -1 means not yet resolved: getTitleBgColor then reads the intent's titleBgcolor extra and
     * stores the result here. applyTitleStyle overwrites it directly.
     */
    public int titleBgColor = -1;
    private com.dornemex.xuntong.lightapp.runtime.web.PageLoadListener pageListener;
    private View titleRootView;
    /**
     * bottomlayout中的跳转
     */
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private RelativeLayout bottomLayout;
    private ProgressBar progressBar;
    /**
     * 权限回调
     */
    private PermissionCallback permissionCallback = null;
    /**
     * Reads mAppId at each call instead of copying it, so the bridge operations given this object
     * see the id as it is when they run.
     */
    private AppInfo appIdProvider = new AppInfo() {
        @Override
        public String getAppId() {
            return mAppId;
        }
    };
    /**标记使用x5内核来替换WebView*/
    private boolean useX5Core = false;
    public boolean hasTitleBar = false;
    protected boolean hasCacheFlag = false;//保存缓存标记
    protected com.dornemex.xuntong.lightapp.runtime.sa.bean.CacheInfo cacheInfo = null;//保存缓存信息
    /**
     * The page callbacks clear this flag and offlineInfo whenever a page starts at a URL different
     * from the previous start. cacheCallback sets them again.
     */
    protected boolean hasOfflineFlag = false;//保存缓存标记
    protected com.dornemex.xuntong.lightapp.runtime.sa.bean.CacheInfo offlineInfo = null;//保存缓存信息
    /**
     * Both layout ids depend on whether the X5 core is used. onCreate passes getContentLayoutId to
     * setContentView and getLayoutId to the controller's init.
     */
    public abstract int getLayoutId(boolean useX5Core);
    public abstract int getContentLayoutId(boolean useX5Core);
    /**
     * Each id getter is passed to findViewById in onCreate. The back, forward, refresh and bottom
     * views may be absent, since their uses are null-checked, but the progress bar is used without
     * a check.
     */
    public abstract int getRefreshButtonId();

    public abstract int getBackButtonId();

    public abstract int getForwardButtonId();

    /**
     * Becomes the fill colour of the progress layer in updateTitleBarStyle.
     */
    public abstract int getProgressColor();
    /**进度条*/
    public abstract int getProgressBarId();
    /**底部导航栏，显示刷新，前进，后退*/
    public abstract int getBottomLayoutId();
    /**获取标题栏*/
    public abstract int getTitleRootId();
    /**初始化数据*/
    public abstract void initExtra();
    /**初始化视图*/
    public abstract void initViews();
    /**
     * Wires the optional back, forward and refresh buttons, the page start/finish callback for the
     * chosen engine, the touch tracker and the refresh overlay. It needs webView and refreshLayout
     * set, so onCreate calls it only after both exist.
     */
    private void bindNavigationButtons() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back or forward only when the history allows it, then refreshes the
                    // buttons so their state matches the new position.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        updateNavigationButtons();
                    }
                }
            });
        }
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                        updateNavigationButtons();
                    }
                }
            });
        }
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
        // The two callbacks below differ only in the WebView class they cast to: the X5 class here
        // and android.webkit in the else branch. The controller passes its engine's view as an
        // Object.
        if(useX5Core){
            webView.setPageCallback(new com.dornemex.xuntong.lightapp.runtime.web.WebViewClientCallback() {
                // Start URL of the previous load seen by this callback. It is used to tell a new
                // address from a reload of the same one.
                private String lastUrl = null;
                @Override
                public void handlePageStarted(Object webView, String url, Bitmap favicon) {
                    onPageStarted((WebView) webView, url, favicon);
                }
                @Override
                public void handlePageFinished(Object webView, String url) {
                    onPageFinished((WebView) webView, url);
                }

                public void onPageFinished(WebView view, String url) {
                    if(pageListener != null){
                        pageListener.onPageFinished(url);
                    }
                    updateNavigationButtons();
                    currentUrl = url;
                    // Only fills an empty title, first from the document title and then from a
                    // default string, so a title set earlier is never replaced here.
                    if(TextUtils.isEmpty(titleName)){
                        titleName = view.getTitle();
                        if(TextUtils.isEmpty(titleName)){
                            titleName=ContextUtils.getString2(R.string.light_app_1);
                        }
                    }
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // A start at a URL different from the last start drops the offline state. The
                    // first start (lastUrl still null) and reloads of the same URL keep it.
                    if(lastUrl != null){
                        if(!lastUrl.equals(url)){
                            hasOfflineFlag = false;
                            offlineInfo = null;
                        }
                    }
                    lastUrl = url;
                    if(pageListener != null){
                        pageListener.onPageStarted(url);
                    }
                    WebView .HitTestResult hitTestResult = null;
                    // getHitTestResult may throw. The exception is logged and the result is
                    // treated as absent, giving type 0.
                    try {
                        hitTestResult = view.getHitTestResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int type = 0;
                    if (hitTestResult != null) {
                        type = hitTestResult.getType();
                    }
                    // Records the page being left only when the user touched the page and the hit
                    // test found something (type above 0). For example, currentUrl A with history
                    // [A] adds nothing, while history [B] becomes [B, A], so two equal neighbours
                    // never occur.
                    if(touchedWeb && type > 0){
                        if(hitTestResult != null){
                            if(currentUrl != null) {
                                if (urlHistory.isEmpty()) {
                                    urlHistory.add(currentUrl);
                                } else {
                                    if (!urlHistory.get(urlHistory.size()-1).equals(currentUrl)) {
                                        urlHistory.add(currentUrl);
                                    }
                                }
                            }
                        }
                        touchedWeb = false;
                    }
                }
            });
        } else {
            // Same logic as the X5 callback above, applied to the system WebView.
            webView.setPageCallback(new com.dornemex.xuntong.lightapp.runtime.web.WebViewClientCallback() {
                private String lastUrl = null;
                @Override
                public void handlePageStarted(Object webView, String url, Bitmap favicon) {
                    onPageStarted((android.webkit.WebView) webView, url, favicon);
                }
                @Override
                public void handlePageFinished(Object webView, String url) {
                    onPageFinished((android.webkit.WebView) webView, url);
                }

                public void onPageFinished(android.webkit.WebView view, String url) {
                    if(pageListener != null){
                        pageListener.onPageFinished(url);
                    }
                    updateNavigationButtons();
                    currentUrl = url;
                    if(TextUtils.isEmpty(titleName)){
                        titleName = view.getTitle();
                        if(TextUtils.isEmpty(titleName)){
                            titleName=ContextUtils.getString2(R.string.light_app_1);
                        }
                    }
                }
                public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                    if(lastUrl != null){
                        if(!lastUrl.equals(url)){
                            hasOfflineFlag = false;
                            offlineInfo = null;
                        }
                    }
                    lastUrl = url;

                    if(pageListener != null){
                        pageListener.onPageStarted(url);
                    }
                    android.webkit.WebView.HitTestResult hitTestResult = null;
                    try {
                         hitTestResult = view.getHitTestResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int type = 0;
                    if (hitTestResult != null) {
                        type = hitTestResult.getType();
                    }
                    if(touchedWeb && type > 0){
                        if(hitTestResult != null){
                            if(currentUrl != null) {
                                if (urlHistory.isEmpty()) {
                                    urlHistory.add(currentUrl);
                                } else {
                                    if (!urlHistory.get(urlHistory.size()-1).equals(currentUrl)) {
                                        urlHistory.add(currentUrl);
                                    }
                                }
                            }
                        }
                        touchedWeb = false;
                    }
                }
            });
        }

        // Returns false so the touch still reaches the WebView. The listener only marks that the
        // next navigation may be user-driven.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchedWeb = true;
                return false;
            }
        });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Addresses the user left by touching the page, in order, with no two equal neighbours.
     */
    private List<String> urlHistory = new ArrayList<>();

    /**
     * With no history, back stays visible but shows a disabled image and ignores clicks; forward
     * is hidden entirely when there is nothing ahead. Requires webView to be set.
     */
    private void updateNavigationButtons() {
        if (backButton != null) {
            if (webView.canGoBack()) {
                backButton.setImageResource(R.drawable.selector_common_btn_back);
                backButton.setEnabled(true);
            } else {
                backButton.setImageResource(R.drawable.common_btn_back_disable);
                backButton.setEnabled(false);
            }
        }
        if (forwardButton != null) {
            if (webView.canGoForward()) {
                forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
                forwardButton.setVisibility(View.VISIBLE);
            } else {
                forwardButton.setVisibility(View.GONE);
            }
        }
    }

    private String stripTicket(String url) {
        if (url == null) {
            return "";
        }
        int index = url.lastIndexOf("ticket=");
        if (index > 0) {
            url = url.substring(0, index - 1);
        }
        return url;
    }

    /**
     * Picks icon colours from the title colour, then fills the popup with actions in insertion
     * order, which the LinkedHashMap keeps: refresh, forward when the account allows it, share,
     * and open in browser. The listener dismisses the popup first and then acts on the item's aId,
     * the string id used as the map key.
     */
    public void showPopUpMenu() {
        if (getTitleBgColor() != bg1Color && getTitleBgColor() != bg2Color) {
            titleBar.setPopUpBtnIcon(R.drawable.selector_nav_white_btn_more);
            titleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_close_white);
        } else {
            titleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
        }
        LinkedHashMap<Integer, Integer> actionMap = new LinkedHashMap<>();
        actionMap.put(R.string.webview_refresh, null);
        if (AccountHelper.isForwardEnabled()) {
            actionMap.put(R.string.webview_foward, null);
        }
        actionMap.put(R.string.webview_share, null);
        actionMap.put(R.string.webview_open_browser, null);

        titleBar.getPopUpWindow().setActionMap(this, actionMap, new ActionPopupWindow.ActionSelectListener() {
            @Override
            public void onActionSelected(ActionItem actionItem, int position) {
                titleBar.getPopUpWindow().dismiss();
                switch (actionItem.aId) {
                    case R.string.webview_refresh:
                        webView.reload();
                        break;
                    case R.string.webview_open_browser:
                        CreatePopOperation.openUrl(LightAppActivity.this, webView.getUrl());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Resolves the title colour once and caches it, so an extra of "#3366FF" is parsed on the
     * first call and later calls return the stored int. A colour whose int equals -1 (opaque
     * white) matches the unset marker, so it is parsed again on every call, with the same result.
     */
    protected int getTitleBgColor() {
        if (titleBgColor != -1) {
            return titleBgColor;
        }
        String titleBgcolor = getIntent().getStringExtra("titleBgcolor");
        titleBgColor = parseColor(titleBgcolor);
        return titleBgColor;
    }

    /**
     * Falls back to bg1Color for null and for any string Color.parseColor rejects, after logging
     * the exception. For example, "blue" parses, but "#12" falls back.
     */
    protected int parseColor(String color) {
        int cl = bg1Color;
        if (color == null) {
            return cl;
        }
        try {
            cl = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cl;
    }

    /**
     * Dark buttons go with the two light themes. The progress drawable's layer at index 2 is
     * replaced by a left-anchored horizontal ClipDrawable of getProgressColor, so the fill grows
     * from the left as progress rises. Requires progressBar to be found and its drawable to be a
     * LayerDrawable with at least three layers.
     */
    protected void updateTitleBarStyle() {
        boolean bDarkBtnEnable = false;
        if (getTitleBgColor() == bg1Color || getTitleBgColor() == bg2Color) {
            bDarkBtnEnable = true;
        }
        titleBar.setTitleBackgroundColorAndStyle(getTitleBgColor(), bDarkBtnEnable, true, false);
        LayerDrawable progressLayer = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable clip = new ClipDrawable(new ColorDrawable(getProgressColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressLayer.setDrawableByLayerId(progressLayer.getId(2), clip);
    }

    /**
     * With history, the controller is told a back press happened and may consume it through
     * interceptBack; otherwise it steps back and returns true. Without history, the assistant is
     * told of the exit and the screen finishes; only this path returns false.
     */
    public boolean handleBack() {
        if (webView.canGoBack()) {
            webView.setBackPressed(true);
            if (webView.interceptBack()) {
                return true;
            }
            webView.goBack();
            return true;
        } else {
            AssistantManager.getInstance().onLightAppExit();
            finish();
        }
        return false;
    }

    /**
     * Opens the current URL, minus its ticket part, in whichever app handles ACTION_VIEW. If no
     * app handles it, startActivity throws and a toast is shown instead.
     */
    public void openInBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(stripTicket(webView.getUrl()));
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.toast_85));
        }
    }

    /**
     * 申请权限
     */
    @Override
    public void requestPermission(int classCode, @NonNull PermissionCallback callback, @NonNull String... permissions) {
        // Only one callback is kept. A second request made before the first result arrives
        // replaces it, and onRequestPermissionsResult clears it after use.
        this.permissionCallback = callback;
        // When every permission is already held, the callback runs at once with all the requested
        // names and no system dialog appears.
        if (DialogHelper.hasPermissions(this, permissions)) {
            List<String> grantedPermissions = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                grantedPermissions.add(permissions[i]);
            }
            callback.onGranted(classCode, grantedPermissions);
        } else {
            DialogHelper.requestPermissions(this, classCode, permissions);
        }
    }

    public void setPageListener(com.dornemex.xuntong.lightapp.runtime.web.PageLoadListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setTitleBarHidden(boolean hidden) {

    }

    /**
     * Every call shows the bar, then hides it again for values of 100 and above or below 0. For
     * example, 40 shows 40%, and 100 hides the bar when loading ends.
     */
    public void setLoadProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        if (progress >= 0 && progress < 100) {
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The web controller reports here whether the page has cache and offline data. The values are
     * stored on the activity so subclasses can read them and the page callbacks can clear the
     * offline state.
     */
    private com.dornemex.xuntong.lightapp.runtime.sa.callback.CacheStateCallback cacheCallback=new com.dornemex.xuntong.lightapp.runtime.sa.callback.CacheStateCallback(){
        @Override
        public void onCacheState(boolean hasFlag, com.dornemex.xuntong.lightapp.runtime.sa.bean.CacheInfo cacheInfo) {
            hasCacheFlag = hasFlag;
            LightAppActivity.this.cacheInfo = cacheInfo;
        }

        @Override
        public void onOfflineState(boolean hasFlag, com.dornemex.xuntong.lightapp.runtime.sa.bean.CacheInfo offlineInfo) {
            hasOfflineFlag = hasFlag;
            LightAppActivity.this.offlineInfo = offlineInfo;
        }
    };
    protected String pageTitleValue = "";
    /** recordScreenshotsInfo: screenshots taken on this screen are reported for the light app. */
    public boolean recordScreenshots;
    /** The events the page registered through config (jsEventList); only these are sent to it. */
    private final Set<String> jsEvents = new HashSet<>();
    /** The offline package the page runs from, if any. */
    private HybridConfig hybridConfig;
    /**
     * Handed to the web controller in onCreate. Page operations use it to set the page title
     * value, immersive mode, the title bar flag, screenshot recording, and the result returned to
     * the opening screen.
     */
    private ActivityOperationHost webCallback= new ActivityOperationHost() {
        @Override
        public void onPageTitle(String title) {
            pageTitleValue = title;
        }

        @Override
        public String getAppId() {
            return mAppId;
        }

        @Override
        public void onImmersiveChanged(boolean setStyle) {
            setImmersive(setStyle);
        }

        @Override
        public void onTitleBarState(boolean hasValue) {
            hasTitleBar = hasValue;
        }

        @Override
        public void setActivityOperationEnabled(boolean enabled) {
            recordScreenshots = enabled;
        }

        @Override
        public void setCallbackData(String data) {
            // the screen that opened this app (gotoLightApp) gets the data when this one closes
            setResult(RESULT_OK, new Intent().putExtra("extra_light_app_call_back", data));
        }
    };

    /** cloudoffice.showCardNotify */
    @Override
    public void showLoading() {
        LoadingDialogManager.getInstance().showDialogWithMessage(this, getString(R.string.light_app_loading));
    }

    /** cloudoffice.clearCardNotify */
    @Override
    public void hideLoading() {
        LoadingDialogManager.getInstance().dismissDialog();
    }

    /** cloudoffice.textShareClosed */
    @Override
    public void refresh() {
        webView.reload();
    }

    /** runtime.jsReady: the page can take events now; it is shown, so it gets appear. */
    @Override
    public void onBack() {
        sendEvent(JsEvent.APPEAR, new AppearEvent(), null);
    }

    @Override
    public void registerJsApis(String[] jsApiList, String[] jsEventList) {
        // Event names accumulate across calls and none are removed here. A null list adds nothing.
        if (jsEventList != null) {
            jsEvents.addAll(Arrays.asList(jsEventList));
        }
    }

    /** Sends the page an event it registered for. */
    protected void sendEvent(JsEvent event, BaseEventHandler handler, Object data) {
        // The event is dropped silently when there is no bridge yet or the page did not register
        // its name. Otherwise the handler is bound to the bridge with the data, so the keyboard
        // event, for example, is sent only after the page listed its name.
        Object bridge = webView != null ? webView.getBridge() : null;
        if (bridge != null && jsEvents.contains(event.getEventName())) {
            handler.bind((JsWebView) bridge, data);
        }
    }

    /** The version of the offline package the page runs from; -1 when it runs from the server. */
    @Override
    public int getAppVersion() {
        return hybridConfig != null ? hybridConfig.getVersion() : -1;
    }

    /** Runs the page from the app's newest offline package (updateApp after a download). */
    @Override
    public void reloadApp() {
        // The config is reloaded first so that the reload which follows is served from the newly
        // installed package.
        loadOfflinePackage();
        webView.reload();
    }

    /**
     * Serves the page from the app's newest offline package on this device, if it has one: the package holds
     * the files under the app's address (the package's own config, when it has one, says otherwise).
     */
    private void loadOfflinePackage() {
        hybridConfig = HybridManager.getInstance().load(mAppId, null);
        if (hybridConfig != null && startUrl != null) {
            String page = startUrl.split("[?#]")[0];
            hybridConfig.setBaseServerPath(page.substring(0, page.lastIndexOf('/') + 1));
        }
        webView.setHybridConfig(hybridConfig);
    }
    /**
     * Passed to the controller in init. onPause and onDestroy switch keep-screen-on off, so it
     * does not outlast the visible screen.
     */
    private com.dornemex.xuntong.lightapp.runtime.sa.power.WakeLockController cacheManager=new com.dornemex.xuntong.lightapp.runtime.sa.power.WakeLockController();
    private TitleBar2 titleBarCallback=new TitleBar2() {
        // With no visible title bar on API 23 and above, the R.id.layout_xtshell FrameLayout is
        // padded by the status bar height so the page is not drawn under the status bar. With a
        // visible title bar, that padding is reset to zero. Older versions and other view types
        // are left as they are.
        @Override
        public void adjustShellPadding() {
            if (titleBar == null || titleBar.getVisibility() == View.GONE) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    View view = findViewById(R.id.layout_xtshell);
                    if(view != null && FrameLayout.class.isInstance(view)){
                        FrameLayout flContainer = (FrameLayout)view;
                        flContainer.setPadding(0,  StatusBarHelper.getStatusBarHeight(LightAppActivity.this), 0, 0);
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    View view = findViewById(R.id.layout_xtshell);
                    if(view != null && FrameLayout.class.isInstance(view)){
                        FrameLayout flContainer = (FrameLayout)view;
                        flContainer.setPadding(0, 0, 0, 0);
                    }
                }
            }
        }

        @Override
        public void showMenu() {
            showPopUpMenu();
        }

        @Override
        public TitleBar getTitleBar() {
            return titleBar;
        }

        @Override
        public int getTitleColor() {
            return getTitleBgColor();
        }

        // Takes a View visibility constant such as View.GONE. A layout without a bottom bar
        // ignores the call.
        @Override
        public void setBottomBarVisibility(int value) {
            if(bottomLayout != null){
                bottomLayout.setVisibility(value);
            }
        }

        @Override
        public void updateTitleStyle() {

        }

        // Sets the given title only while titleName is non-null and not the text "null". The check
        // is made on titleName, not on the title passed in.
        @Override
        public void setTopTitle(String title) {
            if(getTitleBar() != null){
                if(titleName != null && !"null".equalsIgnoreCase(titleName)){
                    getTitleBar().setTopTitle(title);
                }
            }
        }
    };
    /**
     * Called by the nav style operation registered in onCreate. The style int then picks the
     * transparent or common look in applyTitleStyle.
     */
    private com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleStyleListener styleCallback=new com.dornemex.xuntong.lightapp.runtime.sa.callback.TitleStyleListener(){
        @Override
        public void setStyle(final int style) {
            setTitleBarHidden(true);
            applyTitleStyle(style);
        }
    };

    /**
     * Makes the title bar draw behind the status bar by turning fitsSystemWindows off, adding top
     * padding of the status bar height on API 23 and above, and setting the full screen bar. Style
     * 0 gives a transparent title with a white close icon and light buttons; any other value gives
     * the common background with dark buttons. titleBgColor is overwritten, and titleRootView must
     * already have been found in onCreate.
     */
    protected void applyTitleStyle(final int style) {
        View titleRootLayout=findViewById(R.id.titlebar_root_ll);
        titleRootView.setFitsSystemWindows(false);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            titleBar.setPadding(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
        }
        StatusBarHelper.setFullScreenBar(this);
        // The bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds.
        Drawable icon = getResources().getDrawable(style == 0 ? R.drawable.selector_nav_btn_close_white : R.drawable.selector_nav_btn_close);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        titleBar.getBtn_close().setCompoundDrawables(icon, null, null, null);
        if(titleRootLayout != null){
            if(style != 0){
                StatusBarHelper.setFullScreenBar(this);
                StatusBarHelper.setStatusBarColor(this, R.color.fc6);
                titleBar.setTopTextColor(R.color.fc1);
                titleBar.setRightBtnTextColor(R.color.fc1);
                titleBar.setLeftBtnTextColor(R.color.fc1);
                titleRootLayout.setBackgroundResource(R.color.titlebar_common_background);
                titleBgColor = getResources().getColor(R.color.titlebar_common_background);
                titleBar.setBtnStyleDark(true);
            } else {
                StatusBarHelper.setStatusBarColor(this, R.color.transparent);
                titleRootLayout.setBackgroundResource(R.color.transparent);
                titleBgColor = getResources().getColor(R.color.transparent);
                titleBar.setTopTextColor(R.color.fc6);
                titleBar.setRightBtnTextColor(R.color.fc6);
                titleBar.setLeftBtnTextColor(R.color.fc6);
                titleBar.setBtnStyleLight(true);
            }
            // The size is given in raw pixels because getDimensionPixelSize has already converted
            // the dimension.
            titleBar.getTopTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.common_font_fs1));
        }
    }
    public String getAppId() {
        return mAppId;
    }
    /**
     * Requests camera and microphone through PermissionHelper, which receives the results via
     * onRequestPermissionsResult. On success it starts video capture at quality 1 (high) with the
     * given request code, so the result comes back through onActivityResult to the web controller.
     * isforce adds the front-camera extra. A failure to start, for example when no camera app is
     * installed, is only logged.
     */
    public void recordVideo(final boolean isforce, final int request) {
        com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper.getInstance().requestPermissions(this, request, new com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper.PermissionCallback() {

            @Override
            public void onSuccess() {
                try {
                    Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (isforce) {
                        i.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                    }

                    startActivityForResult(i, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Sets the title when there is no app id or when titleName is still empty. Null, empty and
     * "null" titles are skipped, so an app with an id and a non-empty titleName keeps its title.
     */
    public void setTitleIfEmpty(String title) {
        if (TextUtils.isEmpty(mAppId)
                || (titleBar != null && TextUtils.isEmpty(titleName))) {
            if (titleBar != null) {
                if (title != null && !"null".equalsIgnoreCase(title) && !TextUtils.isEmpty(title)) {
                    titleBar.setTopTitle(title);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the controller, for example for the video capture started by recordVideo.
        super.onActivityResult(requestCode, resultCode, data);
        if(webView != null){
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decided before anything else, because both the layout ids and the controller class
        // depend on it.
        useX5Core = TeamCache.isHybridSupported();
        setContentView(getContentLayoutId(useX5Core));
        // The engine chosen here must match the page callback that bindNavigationButtons picks
        // later, since that callback casts to the engine's WebView class.
        webView = useX5Core ? new WebViewAppRuntime(this) : new LightAppWebController(this);

        com.dornemex.xuntong.lightapp.runtime.sa.webview.WebViewSetup.init(this);
        titleRootView = findViewById(getTitleRootId());
        // init receives the title-bar, keep-screen, page and cache callbacks, through which the
        // controller reports back to the activity.
        webView.init(getLayoutId(useX5Core), this, titleBarCallback, cacheManager, webCallback, cacheCallback);
        webView.setErrorListener(new ErrorListener() {
            @Override
            public void onReceivedError(int errorCode, String failingUrl) {
                Log.e("LightAppActivity", "onReceivedError errorCode=" + errorCode + " failingUrl=" + failingUrl);
            }
        });
        // Callbacks are registered per operation class: storage and BLE connection get the app id
        // provider, and the nav style operation gets styleCallback. A subclass that implements
        // WebNavigator also serves the navigate-back operation.
        if (webView.getBridge() != null) {
            if (webView.getBridge() instanceof com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView) {
                com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView jsWebView = (com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView) webView.getBridge();
                jsWebView.putCallback(GetItemOperation.class, appIdProvider);
                jsWebView.putCallback(SetItemOperation.class, appIdProvider);
                jsWebView.putCallback(RemoveItemOperation.class, appIdProvider);
                jsWebView.putCallback(StorageOperation.class, appIdProvider);
                jsWebView.putCallback(ChangeNavStyleOperation.class, styleCallback);
                jsWebView.putCallback(CreateBleConnectionOperation.class, appIdProvider);
                if (this instanceof WebNavigator) {
                    jsWebView.putCallback(NavigateBackOperation.class, (WebNavigator) this);
                }
            }
        }
        bottomLayout = (RelativeLayout) findViewById(getBottomLayoutId());
        backButton = (ImageView) findViewById(getBackButtonId());
        forwardButton = (ImageView) findViewById(getForwardButtonId());
        refreshButton = (ImageView) findViewById(getRefreshButtonId());
        progressBar = (ProgressBar) findViewById(getProgressBarId());
        // the layout's title bar (R.id.titlebar) is what the screen and the title bar operations show titles in
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        lastDayLayout = findViewById(R.id.fl_last_day);
        refreshLayout = findViewById(R.id.layout_refresh);
        // Must come after all the views are found, because it binds listeners to them.
        bindNavigationButtons();
        titleBar.setTitleClickListener(new View.OnClickListener() {
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.uptimeMillis();
                // Two clicks within the system double-tap timeout send the title double-click
                // event. For example, with a 300 ms timeout, clicks at 5000 and 5200 ms fire it;
                // lastClick then becomes 5200, so a third click at 5400 fires it again.
                if (now - lastClick < android.view.ViewConfiguration.getDoubleTapTimeout()) {
                    sendEvent(JsEvent.TITLE_DOUBLE_CLICK, new TitleDoubleClickEvent(), null);
                }
                lastClick = now;
            }
        });
        // The offline package is loaded only when mAppId is already known at this point.
        if (!TextUtils.isEmpty(mAppId)) {
            loadOfflinePackage();
        }
        // Registered here and unregistered in onDestroy.
        EventBusProvider.register(cardListener);
        KeyboardWatcher.getInstance().watch(findViewById(android.R.id.content), new KeyboardWatcher.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardStateChanged() {
            }

            @Override
            public void onKeyboardHidden() {
                // A hidden keyboard is reported as a shown keyboard of height 0, so the page gets
                // visible 0 and height 0.
                onKeyboardShown(0);
            }

            /** The keyboard's height (0: hidden), the screen's and the page's size go to the page as keyboardChange. */
            @Override
            public void onKeyboardShown(int height) {
                KeyboardEventData data = new KeyboardEventData();
                data.visible = height > 0 ? 1 : 0;
                data.height = height;
                data.screenWidth = getResources().getDisplayMetrics().widthPixels;
                data.screenHeight = getResources().getDisplayMetrics().heightPixels;
                // Sizes are read when the event fires; before layout, the page's width and height
                // can still be 0.
                View page = (View) webView.getWebViewObject();
                data.webViewWidth = page.getWidth();
                data.webViewHeight = page.getHeight();
                sendEvent(JsEvent.KEYBOARD_CHANGE, new KeyboardChangeEvent(), data);
            }
        });
        // Paired with onLightAppExit in handleBack and onKeyDown.
        AssistantManager.getInstance().onLightAppEnter();
    }

    /** A workbench card the server changed (its cloudwork push) goes to the page as cardUpdate. */
    private final Object cardListener = new Object() {
        // The event bus calls this for each CloudWorkUpdateEvent, and the event object itself is
        // sent to the page as the data.
        @com.squareup.otto.Subscribe
        public void onCardUpdate(CloudWorkUpdateEvent event) {
            sendEvent(JsEvent.CARD_UPDATE, new CardUpdateEvent(), event);
        }
    };

    /** The network coming and going, while the screen is shown. */
    private final android.content.BroadcastReceiver networkReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // Every registration in onResume also delivers the last sticky connectivity broadcast.
            // Skipping it means only real changes are sent to the page.
            if (isInitialStickyBroadcast()) {
                return;
            }
            // EXTRA_NO_CONNECTIVITY true means there is no network at all; anything else counts as
            // available.
            if (intent.getBooleanExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                sendEvent(JsEvent.NETWORK_DIS_AVAILABLE, new NetworkUnavailableEvent(), null);
            } else {
                sendEvent(JsEvent.NETWORK_AVAILABLE, new NetworkAvailableEvent(), null);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver runs only while the screen
        // is in the foreground.
        registerReceiver(networkReceiver, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // The page gets appear on every resume, including the first, but only if it has registered
        // the event by then.
        sendEvent(JsEvent.APPEAR, new AppearEvent(), null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the screen returns after being stopped, and sends the app id as the event's
        // data.
        AppBackData back = new AppBackData();
        back.appId = mAppId;
        sendEvent(JsEvent.APP_BACK, new AppBackEvent(), back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.unregister(cardListener);
        // The controller is destroyed after the bus listener is removed, and keep-screen-on is
        // switched off as the screen goes away.
        webView.onDestroy();
        if (null != cacheManager) {
            cacheManager.setKeepScreenOn(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history behaves like handleBack. Without history, the assistant is told of the
        // exit and the key goes on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.setBackPressed(true);
            if (webView.interceptBack()) {
                return true;
            }
            webView.goBack();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            AssistantManager.getInstance().onLightAppExit();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        // Disappear is sent after the receiver is removed, so no network event follows it until
        // the next resume.
        sendEvent(JsEvent.DISAPPEAR, new DisappearEvent(), null);
        if (null != cacheManager) {
            cacheManager.setKeepScreenOn(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback stored by requestPermission gets the result once, and the field is cleared
        // even when nothing was stored. PermissionHelper also receives every result, which serves
        // recordVideo.
        if (permissionCallback != null) {
            DialogHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
        }
        permissionCallback = null;
        com.dornemex.xuntong.lightapp.runtime.sa.model.PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initTitleBar() {
        // Runs the base title bar setup first, then applies this screen's title colours and
        // progress layer.
        super.initTitleBar();
        updateTitleBarStyle();
    }
}
