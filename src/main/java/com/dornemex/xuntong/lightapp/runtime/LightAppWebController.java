/*
 * Hosts a light app's page in an Android WebView and links the page to native features. The
 * constructor builds a worker pool and a JsCallJava dispatcher. initWebView must run before any
 * other method that casts mWebView or the clients, since they are only assigned there. It
 * configures the view, then builds a WebViewClient and a WebChromeClient that share the dispatcher
 * and exchange registered components. File-chooser callbacks wait in two public fields until
 * onReceiveValue hands the chosen Uri(s) back. onDestroy tears down the view and both clients,
 * then shuts the pool down.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.utils.DownloadFileUtils;
import com.dornemex.xuntong.lightapp.runtime.core.Feature;
import com.dornemex.xuntong.lightapp.runtime.core.LightAppRuntimeBase;
import com.dornemex.xuntong.lightapp.runtime.sa.OperationRegistry;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ViewportConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsBridgeRegistry;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.WebViewUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LightAppWebController extends LightAppRuntimeBase {

    /**
     * Pending file-chooser callbacks. uploadCallback is set by the openFileChooser overloads and
     * uploadCallbackArray by onShowFileChooser. Each stays set until onReceiveValue delivers a
     * result and clears it.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;

    /**
     * Registered with the WebViewClient as a component in initWebView. disableWideViewPort
     * switches off the wide viewport that initWebView turns on. The null check covers a call made
     * before the view exists.
     */
    private ViewportConfig wideViewListener = new ViewportConfig() {
        @Override
        public void disableWideViewPort() {
            if (mWebView != null) {
                ((WebView) mWebView).getSettings().setUseWideViewPort(false);
            }
        }
    };

    private JsCallJava mJsCallJava;
    private ThreadPoolExecutor jsThreadPool;
    /**
     * Empty until the first download starts. The download listener then reads it once from the
     * ActivityOperationHost found among initWebView's args.
     */
    private String mAppId;

    public LightAppWebController(LightAppActivity activity) {
        super(activity);
        // Core size is 1, and threads above the core are dropped after 60 seconds idle. 128 is
        // only the starting capacity of the priority queue. The factory numbers threads from 0, so
        // the first is named "WebViewThreadPool#0".
        jsThreadPool = new ThreadPoolExecutor(1, Runtime.getRuntime().availableProcessors() * 2 + 1, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(128), new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger();

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "WebViewThreadPool#" + counter.getAndIncrement());
            }
        });
        // The dispatcher runs bridged operations from OperationRegistry on this pool. initWebView
        // later hands the same dispatcher to both clients.
        mJsCallJava = new JsCallJava(jsThreadPool, OperationRegistry.getOperations());
    }

    @Override
    public String getTitle2() {
        return ((WebView) mWebView).getTitle();
    }

    @Override
    public boolean exitFullScreenVideo() {
        // Returns true only when the chrome client is showing a custom video view and has been
        // asked to hide it. A caller can then treat the event, such as a back press, as handled.
        if (mWebChromeClient != null && ((LightAppWebViewChromeClient) mWebChromeClient).getVideoView() != null) {
            ((LightAppWebViewChromeClient) mWebChromeClient).onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public Object getWebViewObject() {
        return getWebView();
    }

    @Override
    public void bindFeature(Feature feature) {
        ((LightAppWebViewClient) mWebViewClient).bindFeature(feature);
    }

    @Override
    public void bindPlugin(ActivityJsBridge aj) {
        ((LightAppWebViewClient) mWebViewClient).bindPlugin(aj);
    }

    @Override
    public void onPageEvent(CallbackHolder callBackHolder, JsResult2 result, boolean executeCallback) {
    }

    @Override
    public boolean initWebView(int webViewId, LightAppActivity activity, Object... args) {
        // The id must point to a WebView in the activity's layout. Otherwise the method fails at
        // once rather than leaving the fields half set.
        this.mWebView = (WebView) activity.findViewById(webViewId);
        if (this.mWebView == null)
            throw new IllegalArgumentException("webview can not inited, null....");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the team setting on every init. This platform switch
            // applies to every WebView in the process, not just this one.
            if (TeamCache.isOpenWebViewRemoteDebug()) {
                ((WebView) this.mWebView).setWebContentsDebuggingEnabled(true);
            } else {
                ((WebView) this.mWebView).setWebContentsDebuggingEnabled(false);
            }
        }
        mWebViewClient = new LightAppWebViewClient(activity);
        ((WebView) this.mWebView).getSettings().setJavaScriptEnabled(true);
        ((WebView) this.mWebView).setWebViewClient((WebViewClient) mWebViewClient);
        ((WebView) this.mWebView).getSettings().setUserAgentString(WebViewUtils.getUserAgent() + ((WebView) this.mWebView).getSettings().getUserAgentString());
        // full support zoom
        ((WebView) this.mWebView).getSettings().setSupportZoom(true);
        ((WebView) this.mWebView).getSettings().setBuiltInZoomControls(true);
        ((WebView) this.mWebView).getSettings().setUseWideViewPort(true);
        ((WebView) this.mWebView).getSettings().setSavePassword(false);
        ((WebView) this.mWebView).setBackgroundColor(mActivity.getResources().getColor(R.color.bg1));
        ((WebView) this.mWebView).getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);
        // Applies from API 11 onward, where setDisplayZoomControls exists. It hides the zoom
        // buttons while pinch zoom stays enabled. It also strips these three named bridge objects
        // from the WebView.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            ((WebView) this.mWebView).getSettings().setDisplayZoomControls(false);
            ((WebView) this.mWebView).removeJavascriptInterface("accessibility");
            ((WebView) this.mWebView).removeJavascriptInterface("accessibilityTraversal");
            ((WebView) this.mWebView).removeJavascriptInterface("searchBoxJavaBridge_");
        }
        ((WebView) this.mWebView).getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ((WebView) this.mWebView).getSettings().setAllowFileAccessFromFileURLs(false);
            ((WebView) this.mWebView).getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        // Strictly above JELLY_BEAN, i.e. API 17 and later. Some WebView builds may lack the
        // method, so the resulting NoSuchMethodError is swallowed and the setting is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            try {
                ((WebView) this.mWebView).getSettings().setMediaPlaybackRequiresUserGesture(true);
            } catch (java.lang.NoSuchMethodError e) {

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((WebView) this.mWebView).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        final WebSettings settings = ((WebView) this.mWebView).getSettings();
        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setLoadWithOverviewMode(true);

        // 支持 localStorage
        settings.setDomStorageEnabled(true);
        // 10 * 1024 * 1024 = 10485760 bytes, which caps the app cache at 10 MB.
        settings.setAppCacheMaxSize(10 * 1024 * 1024);
        String dir = mActivity.getApplicationContext().getDir("lightapp", Context.MODE_PRIVATE).getPath();
        // The cache is kept apart per user and per enterprise under the private "lightapp" dir, as
        // dir/openId/open_eid. A missing part falls back to a fixed name. For example, openId "u1"
        // with an empty open_eid gives dir/u1/defaultEid.
        String appCachePath = dir + File.separator + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId")
                + File.separator + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid");
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // Same layout under a "database" subfolder. Only the geolocation database path uses it.
        String databasePath = dir + File.separator + "database" + File.separator + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId")
                + File.separator + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid");
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);

        ((WebView) mWebView).setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Runs only while mAppId is still empty. If several args are
                // ActivityOperationHost, the last one's app id wins.
                if (null != args && TextUtils.isEmpty(mAppId)) {
                    for (Object arg : args) {
                        if (ActivityOperationHost.class.isInstance(arg)) {
                            mAppId = ((ActivityOperationHost) arg).getAppId();
                        }
                    }
                }
                // In-app preview is used only when the preference is on and the app id is neither
                // of the two listed ids. Otherwise the URL goes to an external ACTION_VIEW
                // handler.
                if (AppPrefs.isUseYzjFileDownloadEnable() && !"101091498".equals(mAppId) && !"10779".equals(mAppId)) {
                    KdFileInfo info = new KdFileInfo();
                    info.setDownloadUrl(url);
                    info.setFileLength(contentLength);
                    info.setFileType(mimetype);
                    // The page's cookies for this URL travel with the file info, so the preview
                    // screen can fetch the file under the same session.
                    info.setCookie(CookieManager.getInstance().getCookie(url));
                    DownloadFileUtils.fillFileInfo(mimetype, url, contentDisposition, info);
                    Intent intent = new Intent();
                    intent.setClass(mActivity,FilePreviewActivity.class);
                    intent.putExtra("previewfile", info);
                    mActivity.startActivity(intent);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mActivity.startActivity(intent);
                    } catch (Exception ex) {
                        // Failures such as a malformed URL or no app able to open it are only
                        // printed. The download is then dropped.
                        ex.printStackTrace();
                    }
                }
            }
        });

        mWebChromeClient = new LightAppWebViewChromeClient(activity) {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // While the activity is finishing, no dialog is shown. The result is cancelled so
                // the page's alert call still returns. A null activity falls through to the
                // default handling.
                if (mActivity == null || !mActivity.isFinishing()) {
                    return super.onJsAlert(view, url, message, result);
                } else {
                    result.cancel();
                    return true;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Every progress value from 0 to 100 is also pushed to the activity's loading
                // indicator.
                activity.setLoadProgress(newProgress);
            }

            /**
             * android 5.0版本打开文件的回调
             */
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // An earlier chooser request that never got an answer is finished with null first.
                // This frees the page before the new callback replaces it.
                if (null != uploadCallbackArray) {
                    uploadCallbackArray.onReceiveValue(null);
                }
                uploadCallbackArray = filePathCallback;
                if (fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0) {
                    activity.initExtra();
                } else {
                    String type = fileChooserParams.getAcceptTypes()[0] == null ? "" : fileChooserParams.getAcceptTypes()[0];
                    if (type.equals("file/*")) {
                        activity.initViews();
                    } else if (type.startsWith("video/")) {
                        activity.recordVideo(type.startsWith("video/*"), 28);
                    } else {
                        activity.initExtra();
                    }
                }
                // Returning true tells the WebView this handler took charge and will call
                // filePathCallback itself later.
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // The older single-Uri chooser entry points all funnel into the three-argument
                // form below. An absent accept type becomes "". The capture hint is ignored.
                this.openFileChooser(uploadFile, "", null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                this.openFileChooser(uploadFile, acceptType, null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // A null accept type is replaced by "" so the string checks below cannot throw.
                // The type is then routed the same way as in onShowFileChooser.
                uploadCallback = uploadFile;
                if (acceptType == null) acceptType = "";
                if (acceptType.equals("file/*")) {
                    activity.initViews();
                } else if (acceptType.startsWith("video/")) {
                    activity.recordVideo(acceptType.startsWith("video/*"), 28);
                } else {
                    activity.initExtra();
                }
            }
        };

        ((WebView) mWebView).setWebChromeClient((WebChromeClient) mWebChromeClient);
        // When the view is a JsWebView, the chrome client gets its callback map. Bridge replies
        // can then find the page callbacks waiting for them.
        if (this.mWebView instanceof JsWebView) {
            JsWebView jsWebView = (JsWebView) this.mWebView;
            ((LightAppWebViewChromeClient) mWebChromeClient).setCallbackMap(jsWebView.getCallbacks());
        }
        ((LightAppWebViewChromeClient) mWebChromeClient).setJsCallJava(mJsCallJava);
        ((LightAppWebViewClient) mWebViewClient).setJsCallJava(mJsCallJava);
        // Every handler name known to the app-wide JsBridgeRegistry is registered on the shared
        // dispatcher against this activity.
        for (String name : JsBridgeRegistry.getInstance(MelvenixApplication.getContext()).getHandlers().keySet()) {
            mJsCallJava.register(activity, name);
        }
        ((LightAppWebViewClient) mWebViewClient).addComponent(mWebChromeClient);
        ((LightAppWebViewClient) mWebViewClient).addComponent(wideViewListener);

        // The WebViewClient also gets the chrome client, the viewport listener and every extra
        // init argument as components, in that order.
        if (null != args && args.length > 0) {
            for (Object arg : args) {
                ((LightAppWebViewClient) mWebViewClient).addComponent(arg);
            }
        }

        ((LightAppWebViewChromeClient) mWebChromeClient).setLightAppWebViewClient(((LightAppWebViewClient) mWebViewClient));
        // The "AndroidInterface" object is added only from API 17, where methods must carry
        // @JavascriptInterface to be reachable from the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((WebView) this.mWebView).addJavascriptInterface(new Object() {
                @JavascriptInterface
                public String call(final String data) {
                    // call runs on a WebView binder thread, not the UI thread, so the bridge work
                    // is posted onto the view. It returns "" at once, and any result reaches the
                    // page asynchronously. Messages are dropped unless the view is a JsWebView.
                    if (mWebChromeClient != null && JsWebView.class.isInstance(mWebView)) {
                        ((WebView) mWebView).post(new Runnable() {
                            @Override
                            public void run() {
                                ((LightAppWebViewChromeClient) mWebChromeClient).processJsBridge((JsWebView) mWebView, data);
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
    public void sendMessage(ErrorListener listener) {
        ((LightAppWebViewClient) mWebViewClient).sendMessage(listener);
    }

    @Override
    public boolean canGoBack() {
        return ((WebView) mWebView).canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return ((WebView) mWebView).canGoForward();
    }

    @Override
    public void setActive(boolean isActive) {
        if (mWebViewClient != null) {
            ((LightAppWebViewClient) mWebViewClient).setActive(isActive);
        }
    }

    @Override
    public String getUrl() {
        return ((WebView) mWebView).getUrl();
    }

    public WebView getWebView() {
        return (WebView) mWebView;
    }

    @Override
    public void goBack() {
        ((WebView) mWebView).goBack();
    }

    @Override
    public void goForward() {
        ((WebView) mWebView).goForward();
    }

    @Override
    public boolean hasValueCallback() {
        // True while a file-chooser request still awaits its result from onReceiveValue.
        return uploadCallback != null || uploadCallbackArray != null;
    }

    @Override
    public void handleIntent(Context activity, Intent intent) {
        if (mWebViewClient != null) {
            ((LightAppWebViewClient) mWebViewClient).dispatchIntent(activity, intent);
        }
    }

    /** Results of screens that operations started go to the clients that ran the operations. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both clients receive every result after the base class handles it.
        super.onActivityResult(requestCode, resultCode, data);
        ((LightAppWebViewClient) mWebViewClient).onActivityResult(requestCode, resultCode, data);
        ((LightAppWebViewChromeClient) mWebChromeClient).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadUrl(String url) {
        ((WebView) mWebView).loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // The view is stopped, detached from its parent, cleared and only then destroyed. Any
        // exception along the way is caught, so the pool shutdown below still runs.
        try {
            ((WebView) mWebView).stopLoading();
            ViewGroup parent = (ViewGroup) ((WebView) mWebView).getParent();
            if (parent != null) {
                parent.removeView((View) mWebView);
            }
            ((WebView) mWebView).clearHistory();
            ((WebView) mWebView).destroy();
            ((LightAppWebViewClient) mWebViewClient).onDestroy();
            ((LightAppWebViewChromeClient) mWebChromeClient).onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pool accepts no new tasks from here on. Tasks already queued are allowed to finish.
        jsThreadPool.shutdown();
    }

    @Override
    public void onReceiveValue(Uri result, Uri[] results) {
        // Whichever callback is pending gets the matching form of the result, one Uri or an array.
        // It is then cleared so it is never answered twice and hasValueCallback turns false.
        if (null != uploadCallback) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
        if (null != uploadCallbackArray) {
            uploadCallbackArray.onReceiveValue(results);
            uploadCallbackArray = null;
        }
    }

    @Override
    public void reload() {
        // Guarded so a reload requested before initWebView does nothing.
        if (mWebView != null) {
            ((WebView) mWebView).reload();
        }
    }

    @Override
    public void setHybridConfig(com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig config) {
        ((LightAppWebViewClient) mWebViewClient).setHybridConfig(config);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        ((WebView) mWebView).setOnLongClickListener(listener);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        ((WebView) mWebView).setOnTouchListener(listener);
    }
}
