/*
 * Runs a light app inside a WebView: initWebView finds the view, sets its options, storage paths
 * and download handling, and wires a JsBridgeHandler as web view client and a RuntimeChromeClient
 * as chrome client. Both clients share one JsCallJava, which runs page-to-native calls on a
 * private thread pool. Most other overrides forward to the view or to these two clients, so
 * initWebView must run first; the clients are cast on each use. File chooser callbacks wait in
 * uploadMessage and uploadMessageArray until onReceiveValue answers and clears them. onDestroy
 * shuts the pool down and tears down the view and both clients.
 */
package com.dornemex.xuntong.lightapp.runtime.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.utils.DownloadFileUtils;
import com.dornemex.xuntong.lightapp.runtime.ActivityJsBridge;
import com.dornemex.xuntong.lightapp.runtime.CallbackHolder;
import com.dornemex.xuntong.lightapp.runtime.JsResult2;
import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.core.LightAppRuntimeBase;
import com.dornemex.xuntong.lightapp.runtime.core.Feature;
import com.dornemex.xuntong.lightapp.runtime.sa.OperationRegistry;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ViewportConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsBridgeRegistry;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.WebViewUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WebViewAppRuntime extends LightAppRuntimeBase {

    /**
     * Null until initWebView assigns it; getTitle2, canGoBack, getUrl and most other forwarders
     * use it without a check, so they need initWebView first.
     */
    private WebView webView;

    /**
     * Pending callback from the single-Uri openFileChooser path; while it is non-null,
     * hasValueCallback reports a waiting page.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; a new request first answers the previous one with
     * null so the earlier page call is not left waiting.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Filled on the first download from an ActivityOperationHost among initWebView's args; stays
     * empty if none was passed, and is then looked up again on the next download.
     */
    private String mAppId;
    /**
     * Added to the JsBridgeHandler as a component so the bridge can turn the wide viewport off;
     * the null check covers calls made before the view is set.
     */
    private ViewportConfig wideViewportResetter = new ViewportConfig() {

        @Override
        public void disableWideViewPort() {
            if (webView != null) {
                webView.getSettings().setUseWideViewPort(false);
            }
        }

    };

    /**
     * Executor handed to JsCallJava; core size 1, at most 2×cores+1 threads (9 on a four-core
     * device), extra threads end after 60 idle seconds. Shut down in onDestroy.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            1, Runtime.getRuntime().availableProcessors() * 2 + 1, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(128),
            new ThreadFactory() {
                // Names threads WebViewThreadPool#0, #1 and so on; atomic because the factory may
                // be called from several threads.
                private final AtomicInteger threadCounter = new AtomicInteger();

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "WebViewThreadPool#" + threadCounter.getAndIncrement());
                }
            }
    );
    /**
     * Shared by both clients; its callable methods come from OperationRegistry plus the handler
     * names registered in initWebView.
     */
    private JsCallJava mJsCallJava = new JsCallJava<>(threadPool, OperationRegistry.getOperations());

    public WebViewAppRuntime(LightAppActivity activity) {
        super(activity);
    }


    @Override
    public String getTitle2() {
        return webView.getTitle();
    }

    @Override
    public boolean exitFullScreenVideo() {
        // True only while the chrome client shows a custom view such as full-screen video; hiding
        // it consumes the back action, otherwise the caller handles it.
        if (mWebChromeClient != null && ((RuntimeChromeClient) mWebChromeClient).getVideoView() != null) {
            ((RuntimeChromeClient) mWebChromeClient).onHideCustomView();
            return true;
        }

        return false;
    }

    @Override
    public Object getWebViewObject() {
        return getWebView();
    }

    /**
     * Features, plugins and page events all go to the JsBridgeHandler made in initWebView; calling
     * these before that throws a NullPointerException.
     */
    @Override
    public void bindFeature(Feature runtimeEvent) {
        ((JsBridgeHandler) mWebViewClient).bindFeature(runtimeEvent);
    }

    @Override
    public void bindPlugin(ActivityJsBridge runtimeCallback) {
        ((JsBridgeHandler) mWebViewClient).bindPlugin(runtimeCallback);
    }

    @Override
    public void onPageEvent(CallbackHolder callbackHolder, JsResult2 result, boolean isError) {
        ((JsBridgeHandler) mWebViewClient).onPageEvent(callbackHolder, result, isError);
    }

    /**
     * Finds the WebView by id, configures it and wires the bridge; args are extra bridge
     * components, and any ActivityOperationHost among them supplies the app id used by downloads.
     * Returns true; a missing view throws instead.
     */
    @Override
    public boolean initWebView(int id, final LightAppActivity activity, final Object... args) {
        this.webView = (WebView) activity.findViewById(id);
        if (webView == null)
            throw new IllegalArgumentException("webview can not inited, null....");
        // Remote content debugging is a process-wide switch, set from TeamCache only on API 19+,
        // where the call exists.
        if (Build.VERSION.SDK_INT >= 19) {
            if (TeamCache.isOpenWebViewRemoteDebug())
                webView.setWebContentsDebuggingEnabled(true);
            else
                webView.setWebContentsDebuggingEnabled(false);
        }
        // The client must exist before setWebViewClient and before every later cast in this
        // method.
        mWebViewClient = new JsBridgeHandler(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient((JsBridgeHandler) mWebViewClient);

        String userAgentString = webView.getSettings().getUserAgentString();
        // The value from WebViewUtils is prepended, so pages see it ahead of the stock user agent
        // string.
        webView.getSettings().setUserAgentString(WebViewUtils.getUserAgent() + userAgentString);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.setBackgroundColor(mActivity.getResources().getColor(R.color.bg1));
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // On API 11+ hides the on-screen zoom buttons while pinch zoom stays on, and removes three
        // named JavaScript interfaces so page script cannot reach them.
        if (Build.VERSION.SDK_INT > 10) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Pages may not read local files; on API 16+ file URLs also may not read other files or
        // other origins.
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT > 16) {
            try {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            } catch (NoSuchMethodError e) {

            }
        }
        // On API 21+ compatibility mode lets an HTTPS page load some plain HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings webSettings = webView.getSettings();
        //支持更小字体
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setLoadWithOverviewMode(true);// 全屏自适应
        // 开启DOM storage
        webSettings.setDomStorageEnabled(true);
        // app cache
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        // Private "lightapp" directory; cache and database paths branch under it by openId and
        // open_eid, using fixed fallback names when either is empty, so each pair gets its own
        // folders.
        String appCacheDir = mActivity.getApplicationContext().getDir("lightapp", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir + File.separator
                + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId") + File.separator
                + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid"));
        webSettings.setAppCacheEnabled(true);

        // database
        webSettings.setDatabaseEnabled(true);
        // dbPath adds a "database" level and is used only as the geolocation database path.
        String dbPath = appCacheDir + File.separator + "database" + File.separator
                + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId") + File.separator
                + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid");
        // geolocation
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                // 从参数中取应用 id
                if (args != null && TextUtils.isEmpty(mAppId)) {
                    // Every arg is scanned, so the last ActivityOperationHost wins; once mAppId is
                    // non-empty this loop is skipped on later downloads.
                    for (Object arg : args) {
                        if (ActivityOperationHost.class.isInstance(arg)) {
                            mAppId = ((ActivityOperationHost) arg).getAppId();
                        }
                    }
                }

                // With in-app download switched off, or for either of the two listed app ids, the
                // URL goes to any app that can view it; otherwise the file opens in
                // FilePreviewActivity.
                if (!AppPrefs.isUseYzjFileDownloadEnable() || "101091498".equals(mAppId)
                        || "10779".equals(mAppId)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        // A URL that no app can open makes startActivity throw, which is only
                        // logged here.
                        e.printStackTrace();
                    }
                } else {
                    //文件下载
                    KdFileInfo fileinfo = new KdFileInfo();
                    fileinfo.setDownloadUrl(url);
                    fileinfo.setFileLength(contentLength);
                    fileinfo.setFileType(mimetype);
                    // Copies the WebView's cookie for this URL into the file info alongside length
                    // and mime type.
                    fileinfo.setCookie(CookieManager.getInstance().getCookie(url));
                    // Fills the remaining fields from the mime type, URL and content disposition.
                    DownloadFileUtils.fillFileInfo(mimetype, url, contentDisposition, fileinfo);

                    Intent i = new Intent();
                    i.setClass(mActivity, FilePreviewActivity.class);
                    i.putExtra("previewfile", fileinfo);
                    mActivity.startActivity(i);
                }
            }
        });
        mWebChromeClient = new RuntimeChromeClient(activity) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress values from the WebView (0 to 100) go to the activity's loading display
                // after the default handling.
                activity.setLoadProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Passes the received page title to setTitleIfEmpty after the default handling.
                activity.setTitleIfEmpty(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessageArray != null)
                    uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = filePathCallback;

                String acceptTypes = null;
                if (fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0) {
                    // A null first entry becomes empty so the string checks don't throw; empty
                    // then falls through to initExtra.
                    if (fileChooserParams.getAcceptTypes()[0] == null)
                        acceptTypes = "";
                    else
                        acceptTypes = fileChooserParams.getAcceptTypes()[0];
                    if (acceptTypes.equals("file/*")) {
                        activity.initViews();
                        return true;
                    }
                    if (acceptTypes.startsWith("video/")) {
                        activity.recordVideo(acceptTypes.startsWith("video/*"), 28);
                        return true;
                    }
                }
                activity.initExtra();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older entry point with the same mapping as onShowFileChooser, applied to one
                // accept type and storing the single-Uri callback.
                uploadMessage = uploadMsg;
                if (acceptType == null)
                    acceptType = "";
                if (acceptType.equals("file/*"))
                    activity.initViews();
                else if (acceptType.startsWith("video/"))
                    activity.recordVideo(acceptType.startsWith("video/*"), 28);
                else
                    activity.initExtra();
            }
        };
        webView.setWebChromeClient((RuntimeChromeClient) mWebChromeClient);
        // Only a JsWebView has a callback map to share with the chrome client.
        if (webView instanceof JsWebView) {
            JsWebView jsWebView = (JsWebView) webView;
            ((RuntimeChromeClient) mWebChromeClient).setCallbackMap(jsWebView.getCallbacks());
        }

        ((RuntimeChromeClient) mWebChromeClient).setJsCallJava(mJsCallJava);
        ((JsBridgeHandler) mWebViewClient).setJsCallJava(mJsCallJava);
        // Every handler name in JsBridgeRegistry becomes callable from the page through
        // mJsCallJava, bound to this activity.
        Set<String> methodNames = JsBridgeRegistry.getInstance(MelvenixApplication.getContext()).getHandlers().keySet();
        for (String methodName : methodNames) {
            mJsCallJava.register(activity, methodName);
        }
        ((JsBridgeHandler) mWebViewClient).addComponent(mWebChromeClient);
        ((JsBridgeHandler) mWebViewClient).addComponent(wideViewportResetter);
        // Components go to the bridge client in order: chrome client, viewport resetter, then each
        // arg as passed.
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                ((JsBridgeHandler) mWebViewClient).addComponent(arg);
            }
        }

        ((RuntimeChromeClient) mWebChromeClient).setBridgeListener((JsBridgeHandler) mWebViewClient);

        // Stores in process-wide RuntimeState whether this view reports a kernel extension; a null
        // extension sets isX5Kernel false.
        if (webView.getX5WebViewExtension() != null) {
            RuntimeState.isX5Kernel = true;
        } else {
            RuntimeState.isX5Kernel = false;
        }

        // On API 17+ page script can call AndroidInterface.call; such calls arrive on a background
        // bridge thread, so the message is posted to the view's thread and an empty string returns
        // at once, making the call one-way.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public String call(final String msg) {
                    // Messages are dropped when the chrome client is gone or the view is not a
                    // JsWebView.
                    if (mWebChromeClient != null && JsWebView.class.isInstance(webView)) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                ((RuntimeChromeClient) mWebChromeClient).processJsBridge((JsWebView) webView, msg);
                            }
                        });
                    }
                    return "";
                }
            }, "AndroidInterface");
        }
        return true;
    }

    @Override
    public void sendMessage(ErrorListener loadError) {
        ((JsBridgeHandler) mWebViewClient).sendMessage(loadError);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void setActive(boolean fullscreen) {
        // Guarded, so it is a no-op before initWebView.
        if (mWebViewClient != null) {
            ((JsBridgeHandler) mWebViewClient).setActive(fullscreen);
        }
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public boolean hasValueCallback() {
        // True while either chooser callback waits; onReceiveValue clears both.
        return uploadMessage != null || uploadMessageArray != null;
    }

    @Override
    public void handleIntent(Context appCtx, Intent data) {
        if (mWebViewClient != null) {
            ((JsBridgeHandler) mWebViewClient).dispatchIntent(appCtx, data);
        }
    }

    /** Results of screens that operations started go to the clients that ran the operations. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, then the bridge client, then the chrome client.
        super.onActivityResult(requestCode, resultCode, data);
        ((JsBridgeHandler) mWebViewClient).onActivityResult(requestCode, resultCode, data);
        ((RuntimeChromeClient) mWebChromeClient).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // Shutdown sits outside the try so it happens even if view teardown throws; tasks already
        // queued may still finish.
        threadPool.shutdown();
        try {
            webView.stopLoading();
            // The view is detached from its parent before it is destroyed.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.clearHistory();
            webView.destroy();
            ((JsBridgeHandler) mWebViewClient).onDestroy();
            ((RuntimeChromeClient) mWebChromeClient).onDestroy();
        } catch (Exception e) {
            // Any failure during teardown is only logged, so later steps in the try are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Uri uri, Uri[] uris) {
        // Each pending callback is answered once and cleared, since a chooser callback must not be
        // reused; a null value reports a cancelled pick.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }

        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(uris);
            uploadMessageArray = null;
        }
    }

    @Override
    public void reload() {
        // Unlike the other forwarders, this one is a no-op before initWebView.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void setHybridConfig(com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig config) {
        ((JsBridgeHandler) mWebViewClient).setHybridConfig(config);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        // Listeners are set on the WebView itself, replacing any set before.
        webView.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        webView.setOnTouchListener(onTouchListener);
    }

}
