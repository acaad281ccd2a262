/*
 * Hosts web light apps in a WebView subclass with locked-down settings, a JavaScript-to-Java
 * bridge, long-press actions for links and images, and a download handler. init must run before
 * anything is loaded: it applies the settings, picks listeners out of its varargs, then builds the
 * WebChromeHandler and the HybridWebViewClient. Both clients share one JsCallJava dispatcher and
 * the callback map, and that dispatcher runs on this view's thread pool. A long press on an image
 * shows a menu at once while the image downloads in the background; if a QR code is found, the
 * menu is shown again with a scan item. onDestroy releases the clients, the pool and the view in
 * that order.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zennonia.yzj.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.utils.DownloadFileUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.OperationRegistry;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.JsBridgeListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScrollListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ViewportConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.HybridWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.WebChromeHandler;
import com.galvonex.common.util.DirUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.scan.callback.QrScanCallback;
import com.galvonex.scan.helper.QrCodeHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.map.HashedMap;
import org.apache.commons.io.FilenameUtils;

/**
 * 带缓存的Webview
 * 
 */
public class SafeWebView extends WebView implements JsWebView {

    /**
     * Created only in init, so it is null before then; most delegating methods below check for
     * null for that reason.
     */
    private HybridWebViewClient mWebViewClient;
    private WebChromeHandler chromeClient;

    private Activity mActivity;
    private AlertDialog actionDialog;

    /**
     * Keyed by callback class, so a second putCallback with the same class replaces the first. The
     * same map is handed to the chrome handler, and its values are passed to every handleJsCall
     * dispatch.
     */
    private Map<Class, Object> mCallbackMap = Collections.synchronizedMap(new HashedMap());

    /**
     * Passed to HybridWebViewClient through init's argument array, so the client can turn off the
     * wide viewport that setupWebSettings turns on.
     */
    private ViewportConfig wideViewResetter = new ViewportConfig() {
        @Override
        public void disableWideViewPort() {
            getSettings().setUseWideViewPort(false);
        }
    };

    private ScrollListener scrollListener;
    /**
     * One core thread, up to 2×CPUs+1 threads, 60-second keep-alive. The 128 is only the initial
     * capacity of the PriorityBlockingQueue, which grows without bound, so the executor queues
     * extra work behind the core thread instead of starting more threads.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, (Runtime.getRuntime()
            .availableProcessors() * 2 + 1), 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(128), new ThreadFactory() {

                private final AtomicInteger GC = new AtomicInteger();

                @SuppressWarnings("NullableProblems")
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    // Threads are named in creation order, for example WebViewThreadPool#0, then
                    // WebViewThreadPool#1.
                    return new Thread(runnable, "WebViewThreadPool#" + GC.getAndIncrement());
                }
            });
    /**
     * Built when the field is initialised, using the pool above and the registered operations.
     * init hands it to both clients, and handleJsCall uses it directly.
     */
    private JsCallJava mJsCallJava = new JsCallJava(threadPool, OperationRegistry.getOperations());
    private String mAppId;

    public SafeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeWebView(Context context) {
        super(context);
    }

    /**
     * Uses qrCodeText, which is set only when prepareImageMenu decodes a QR code from the pressed
     * image; with no text it does nothing. Only the failure callback gives feedback, as a toast.
     */
    private void scanQrCode() {
        if (StringUtils2.isEmpty(qrCodeText)) {
            return;
        }
        QrCodeHelper.handleResult(mActivity, qrCodeText)
            .start(new QrScanCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int qrcodeType, Object qrcode) {
                }

                @Override
                public void onFail(String msg) {
                    //未知二维码检测
                    ToastUtils.show(mActivity, MelvenixApplication.getContext().getString(R.string.toast_70));
                }

            });
    }

    /**
     * Returns a new array with args copied in order and argument placed last; for example args [a,
     * b] gives [a, b, argument]. init nests two calls, so the client receives argv followed by
     * wideViewResetter, then chromeClient.
     */
    private Object[] appendArgument(Object argument, Object... args) {
        Object[] arguments = new Object[args.length + 1];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = args[i];
        }
        arguments[args.length] = argument;
        return arguments;
    }


    /**
     * Written by the background download in prepareImageMenu and read when "save image" is
     * clicked; it stays null until the download has finished.
     */
    private File cachedImageFile = null;
    /**
     * Set when "save image" is clicked before the download is done; prepareImageMenu's success
     * path then saves the file once it arrives.
     */
    private boolean pendingSave = false;


    /**
     * A null image means the download is still running, so the request is only recorded in
     * pendingSave. Otherwise it checks that external storage is mounted, then copies the file on a
     * NetworkTask.
     */
    private void saveImageToAlbum(final String name, File image) {
        if (image == null) {
            pendingSave = true;
            return;
        }
        pendingSave = false;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.show(mActivity, MelvenixApplication.getContext().getString(R.string.toast_71));
            return;
        }

        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            File saveFile;
            boolean result;


            @Override
            public void run(Object param) throws AbsException {
                String fileName = name;
                // Adds a default extension only when the name has no dot: "photo" becomes
                // "photo.jpg", while "a.png" stays as it is.
                if (fileName != null && !fileName.contains(".")) {
                    fileName += ".jpg";
                }
                // The target is the DCIM/Camera folder under the external storage root, using the
                // file name from the URL.
                saveFile = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "DCIM"
                            + File.separator + "Camera" + File.separator, fileName);
                // The copy result is kept in a field because the toast in onSuccess depends on it.
                // A false result shows the same error as a thrown exception.
                result = DirUtils.copyFile(image.getAbsolutePath(), saveFile.getAbsolutePath());
            }

            @Override
            public void onSuccess(Object param) {
                if (result) {
                    ToastUtils.show(MelvenixApplication.getContext(), String.format(
                        MelvenixApplication.getContext().getString(R.string.toast_72), saveFile.getAbsolutePath()));
                    // 通知系统媒体库
                    ImageUtils.notifyMediaScanner(MelvenixApplication.getContext(), saveFile);
                } else {
                    ToastUtils.show(MelvenixApplication.getContext(), MelvenixApplication.getContext().getString(R.string.toast_73));
                }
            }

            @Override
            public void onFail(Object param, AbsException e) {
                //存储错误
                ToastUtils.show(MelvenixApplication.getContext(), MelvenixApplication.getContext().getString(R.string.toast_73));
            }
        });
    }

    private String qrCodeText;

    /**
     * The hit-test type decides the menu. Links get only "copy link" and nothing is downloaded.
     * Images get "save image" (plus "copy image URL" for image links), and the dialog is shown
     * before the download starts. All other types show nothing.
     */
    private void showLongClickMenu(int hitTestResultType, final String targetUrl) {
        final List<Integer> menuItems = new ArrayList<>();
        switch (hitTestResultType) {
            case WebView.HitTestResult.ANCHOR_TYPE:
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                menuItems.add(R.string.webview_copy_link);
                showMenuDialog(menuItems, targetUrl);
                break;
            case WebView.HitTestResult.IMAGE_TYPE:
                menuItems.add(R.string.webview_save_image);
                showMenuDialog(menuItems, targetUrl);
                prepareImageMenu(menuItems, targetUrl);
                break;
            case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                menuItems.add(R.string.webview_save_image);
                menuItems.add(R.string.webview_copy_image_url);
                showMenuDialog(menuItems, targetUrl);
                prepareImageMenu(menuItems, targetUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the labels in the same order as menuItems, so the clicked index maps back to a string
     * resource id. An open dialog is dismissed first, so a second call, as when a QR item is
     * added, replaces the menu instead of stacking a new one.
     */
    private void showMenuDialog(final List<Integer> menuItems, final String targetUrl) {

        String[] items = new String[menuItems.size()];
        for (int i = 0; i < menuItems.size(); ++i) {
            items[i] = getResources().getString(menuItems.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (menuItems.get(which)) {
                    case R.string.webview_copy_link:
                    case R.string.webview_copy_image_url:
                        ActivityUtil.copyText(mActivity, targetUrl);
                        break;
                    case R.string.webview_save_image:
                        // The file name is the last path segment of the URL; for example
                        // ".../img/b.png" gives "b.png".
                        String name = FilenameUtils.getName(targetUrl);
                        // cachedImageFile may still be null here, in which case saveImageToAlbum
                        // only sets pendingSave.
                        saveImageToAlbum(name, cachedImageFile);
                        break;
                    case R.string.btn_dialog_qrcode:
                        scanQrCode();
                        break;
                }
            }
        });
        if ((actionDialog != null) && (actionDialog.isShowing())) {
            actionDialog.dismiss();
        }
        actionDialog = builder.show();
    }

    /**
     * Resets the shared download state for each long press, so a file or pending save from an
     * earlier press is not reused. menuItems is the same list the first dialog was built from, and
     * it is extended only if a QR code is found.
     */
    private void prepareImageMenu(final List<Integer> menuItems, final String url) {
        cachedImageFile = null;
        pendingSave = false;


        final FutureTarget<File> downloadFuture = Glide.with(mActivity)
            .load(url)
            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object param) throws AbsException {
                try {
                    // Blocks on Glide's future inside the NetworkTask worker. If it is interrupted
                    // or the download fails, the trace is printed and cachedImageFile stays null.
                    cachedImageFile = downloadFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object param) {
                // Without a file on disk, both the pending save and the QR decode are skipped.
                if (cachedImageFile == null || !cachedImageFile.exists()) {
                    return;
                }
                String name = FilenameUtils.getName(url);

                // 下载好了需要保存的图片
                if (pendingSave) {
                    saveImageToAlbum(name, cachedImageFile);
                }

                //识别二维码
                QrCodeHelper.decodeImage(cachedImageFile.getAbsolutePath()).start(new QrScanCallback() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int qrcodeType, Object qrcode) {
                        if (qrcode != null) {
                            menuItems.add(R.string.btn_dialog_qrcode);
                            // Keeps the decoded text so that scanQrCode can act on it if the user
                            // picks the QR item.
                            qrCodeText = ((QrCodeResult) qrcode).getText();
                            showMenuDialog(menuItems, url);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtil.d("QRcodeImageF" + msg);
                    }
                });
            }

            @Override
            public void onFail(Object param, AbsException e) {
                LogUtil.d("Download Picture Failed");
            }
        });
    }

    @Override
    public boolean handleBack() {
        boolean handled;
        if (mWebViewClient != null) {
            handled = false; // the web view client takes no back key (as in SafeWebViewX5)
        } else {
            handled = false;
        }
        if (!handled && canGoBack()) {
            goBack();
            handled = true;
        }
        return handled;
    }

    /**
     * 初始化WEBVIEW相关参数 必须先时调用，然后才使用load url等方法
     */
    @Override
    public void init(Activity activity, Object... argv) {

        // The activity is used later as the owner for dialogs, toasts, Glide, QR handling and
        // bridge dispatch.
        mActivity = activity;
        Object[] arguments;
        setBackgroundColor(getResources().getColor(R.color.bg1));
        WebSettings webSettings = getSettings();
        // From API 11, the zoom buttons are hidden and the three named JavaScript interfaces are
        // removed from the page context.
        if (Build.VERSION.SDK_INT > 10) {
            webSettings.setDisplayZoomControls(false);
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        //屏蔽文件访问
        webSettings.setAllowFileAccess(false);
        // From API 16, pages loaded from file URLs are also kept from reading other files or other
        // origins.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 4.2添加
        if (Build.VERSION.SDK_INT > 16) {
            // Requires a user gesture to start media playback. A missing method is caught so that
            // init goes on to the remaining steps.
            try {
                webSettings.setMediaPlaybackRequiresUserGesture(true);
            } catch (NoSuchMethodError e) {
            }
        }

        // android 5.0添加
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, uses compatibility mode for mixed HTTP and HTTPS content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the team cache flag. setWebContentsDebuggingEnabled is
            // static, so it applies to every WebView in the process.
            if (TeamCache.isOpenWebViewRemoteDebug()) {
                setWebContentsDebuggingEnabled(true);
            } else {
                setWebContentsDebuggingEnabled(false);
            }
        }
        setupWebSettings();

        setDownloadListener(getDownloadListener());

        JsBridgeListener bridgeListener = null;

        // Looks at each argument by type; a later argument of the same type replaces an earlier
        // one, and null or unrecognised arguments are skipped. The ActivityOperationHost supplies
        // mAppId, which the download listener checks.
        for (Object arg : argv) {
            if (arg instanceof JsBridgeListener) {
                bridgeListener = (JsBridgeListener)arg;
            }
            else if (arg instanceof ScrollListener) {
                scrollListener = (ScrollListener)arg;
            }
            else if (ActivityOperationHost.class.isInstance(arg)) {
                mAppId = ((ActivityOperationHost)arg).getAppId();
            }
        }

        // The chrome handler must exist before the client is built, because it is appended to the
        // client's arguments and later given the client in return.
        chromeClient = new WebChromeHandler(activity, bridgeListener);
        chromeClient.setCallbackMap(mCallbackMap);
        chromeClient.setJsCallJava(mJsCallJava);
        setWebChromeClient(chromeClient);

        arguments = appendArgument(chromeClient, appendArgument(wideViewResetter, argv));
        mWebViewClient = new HybridWebViewClient(activity, arguments);
        mWebViewClient.setJsCallJava(mJsCallJava);
        setWebViewClient(mWebViewClient);
        chromeClient.setWebViewClient(mWebViewClient);
        // The bridge is added only from API 17, where @JavascriptInterface applies. call runs on a
        // WebView background thread, so it returns "" at once and posts processJsBridge to the UI
        // thread.
        if (Build.VERSION.SDK_INT >= 17) {
            this.addJavascriptInterface(new Object() {

                @JavascriptInterface
                public String call(final String message) {
                    if (chromeClient != null) {
                        post(new Runnable() {

                            @Override
                            public void run() {
                                chromeClient.processJsBridge(SafeWebView.this, message);
                            }
                        });
                    }
                    return "";
                }
            }, "AndroidInterface");

        }
    }

    @Override
    public void putCallback(Class callbackClass, Object callback) {
        mCallbackMap.put(callbackClass, callback);
    }

    @Override
    public void addHybridHandler(Object hybridConfig) {
        // Any other object type is ignored. This needs init to have run first, since
        // mWebViewClient is used without a null check.
        if (hybridConfig instanceof HybridConfig) {
            mWebViewClient.setHybridConfig((HybridConfig)hybridConfig);
        }
    }

    @Override
    public void evaluateScript(String script, ValueCallback<String> valueCallback) {
        // Below API 19 the script is loaded as a URL, so it must be a "javascript:" URL and
        // valueCallback is never called.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, valueCallback);
        } else {
            loadUrl(script);
        }
    }

    @Override
    public Context getActivity() {
        return mActivity;
    }
    @Override
    public Map<Class, Object> getCallbacks() {
        return mCallbackMap;
    }

    @Override
    public int getContentWidth() {
        // Returns the view's own width, not the width of the page content.
        return super.getWidth();
    }

    @SuppressWarnings("deprecation")
    protected DownloadListener getDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
                // Opens the file preview screen when the preference is on and mAppId is not one of
                // the two listed IDs; the site's cookie for the URL is copied into the file info.
                // In every other case the URL is handed to an external viewer.
                if (AppPrefs.isUseYzjFileDownloadEnable()
                        && !"101091498".equals(mAppId) && !"10779".equals(mAppId)) {
                    KdFileInfo fileInfo = new KdFileInfo();
                    fileInfo.setDownloadUrl(url);
                    fileInfo.setFileLength(contentLength);// 文件长度
                    fileInfo.setFileType(mimetype);
                    fileInfo.setCookie(CookieManager.getInstance().getCookie(url));
                    DownloadFileUtils.fillFileInfo(mimetype, url, contentDisposition, fileInfo);

                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(getContext(), FilePreviewActivity.class);
                    intent.putExtra("previewfile", fileInfo);
                    getContext().startActivity(intent);
                } else {
                    // 下载方式
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }

    @Override
    public String getUserAgent() {
        return getSettings() != null ? getSettings().getUserAgentString() : null;
    }

    @Override
    public void handleIntent(Context activity, Intent intent) {

        if (mWebViewClient != null) {
            mWebViewClient.dispatchIntent(activity, intent);
        }
    }

    @Override
    public void appendUserAgent(String userAgent) {
        if (getSettings() != null) {
            // Adds the text to the current string followed by ";", so "UA" plus "abc" becomes
            // "UAabc;". Each call adds to the string again.
            getSettings().setUserAgentString(
                getSettings().getUserAgentString() + userAgent + ";");
        }
    }

    /**
     * Returns null when init has not run, and otherwise whatever the hybrid client returns for the
     * URL.
     */
    public WebResourceResponse interceptRequest(String url) {
        if (mWebViewClient != null) {
            return mWebViewClient.handleHybridRequest(url);
        }
        return null;
    }

    @Override
    public void handleJsCall(String url) {
        if (mJsCallJava != null) {
            // Passes every registered callback object as an extra argument, so the dispatched
            // operations can find the callbacks they need.
            mJsCallJava.dispatch(mActivity, this, url, null, null, mCallbackMap.values().toArray());
        }
    }


    @Override
    public InputStream openResourceStream(String url) {
        // Gives the raw data of a locally handled hybrid response, or null when the request would
        // not be intercepted.
        WebResourceResponse resourceResponse = interceptRequest(url);
        if (resourceResponse != null) {
            return resourceResponse.getData();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both clients receive every activity result; each decides for itself which request codes
        // belong to it.
        if (mWebViewClient != null) {
            mWebViewClient.onActivityResult(requestCode, resultCode, data);
        }
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // 释放资源回调
        if (mWebViewClient != null) {
            // The clients are released first, then the pool is shut down (tasks already queued
            // still run), the view is detached, the page is blanked and stopped, and destroy comes
            // last. The view cannot be used after this.
            mWebViewClient.onDestroy();
        }
        if (chromeClient != null) {
            chromeClient.onDestroy();
        }
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        loadUrl("about:blank");
        stopLoading();
        setWebChromeClient(null);
        setWebViewClient(null);
        clearHistory();
        // 释放资源
        destroy();
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener gets the current vertical scroll offset first, followed by the raw new
            // and old scroll positions.
            scrollListener.onScrollChanged(getScrollY(), l, t, oldl, oldt);
        }
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            WebView.HitTestResult result = ((WebView)v).getHitTestResult();
            showLongClickMenu(result.getType(), result.getExtra());
            // Returning false leaves the event unconsumed, so the WebView's own long-press
            // handling still runs alongside the menu.
            return false;
        }
    };
    /**
     * 设置长按保存图片是否
     */
    @Override
    public void setLongPressSavePicEnable(boolean enable) {
        // When enabled, long presses open the link and image menu; when disabled, the listener is
        // removed completely.
        if (enable) {
            setOnLongClickListener(longClickListener);
        } else {
            setOnLongClickListener(null);
        }
    }

    /**
     * init calls this after the security settings. The user agent becomes the app prefix plus the
     * default string plus ";".
     */
    public void setupWebSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置User-Agent
        webSettings.setUserAgentString(WebViewUtils.getUserAgent()
                + webSettings.getUserAgentString() + ";");
        // 设置缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // 设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        // 不保存密码
        webSettings.setSavePassword(false);

        webSettings.setLoadWithOverviewMode(true);

        // 设置渲染级别
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 最小字体
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);

        //////////////////////////////////////
        // 缓存
        //////////////////////////////////////
        // 本地存储
        webSettings.setDomStorageEnabled(true);
        // 缓存容量
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        // Cache data is stored per user under lightapp/openId/open_eid, with default names used
        // when an ID is empty; the database path below follows the same layout under a "database"
        // folder.
        String dirPath = getContext().getDir("lightapp", 0).getPath();
        String appcache = dirPath + File.separator
                + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId")
                + File.separator
                + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid");
        // 设置App Cache路径
        webSettings.setAppCachePath(appcache);
        // 启用App Caches缓存API
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // 数据路径
        String databasePath = dirPath + File.separator + "database" + File.separator
                + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId")
                + File.separator
                + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid");
        // Geolocation permissions are kept in the per-user database folder built above.
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);

    }
}
