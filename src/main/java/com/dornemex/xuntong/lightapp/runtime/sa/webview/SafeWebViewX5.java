/*
 * Hosts light-app pages in an X5 WebView and builds a JavaScript-to-Java bridge, a download
 * handler and a long-press image menu around it. init must run first. It stores the Activity and
 * applies the settings. It then scans its varargs for a bridge listener, a scroll listener and a
 * host, and builds a chrome client and a page client that share one JsCallJava dispatcher backed
 * by a private thread pool. Page messages reach the chrome client through the injected
 * AndroidInterface object or through handleJsCall, together with callbacks from a shared
 * class-keyed map. A long press shows a menu at once while the image downloads in the background;
 * the finished file is then saved to the album or decoded, and a QR code found in it re-shows the
 * menu.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.zennonia.yzj.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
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
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.LightAppWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.X5ChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.common.util.DirUtils;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.qrcode.QrCodeResult;
import com.galvonex.scan.callback.ScanCallback;
import com.galvonex.scan.handler.ScanHelper;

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
 * Until init has created the two clients, most methods do nothing or return null. addHybridHandler
 * is the exception, because it uses webViewClient without a null check.
 */
public class SafeWebViewX5 extends WebView implements JsWebView {

    private LightAppWebViewClient webViewClient;

    private X5ChromeClient chromeClient;

    /**
     * 关联的 Activity，如果没有则为null
     */
    private Activity mActivity;
    private ScrollListener scrollListener;

    /**
     * Keyed by callback class, so registering a second callback of the same class replaces the
     * first. The same map instance is given to the chrome client and returned by getCallbacks, and
     * its values go with every handleJsCall dispatch.
     */
    private Map<Class, Object> callbacks = Collections.synchronizedMap(new HashedMap());
    private String mAppId; // 轻应用的appId

    /**
     * Holds the text of the last QR code decoded from a long-pressed image. It is set only after a
     * successful decode and is read by scanQrCode when the scan item is tapped.
     */
    private String qrCodeText;

    /**
     * Passed to the page client among the init arguments so it can switch off the wide viewport
     * that setupWebSettings switches on.
     */
    private ViewportConfig viewportConfig = new ViewportConfig() {
        @Override
        public void disableWideViewPort() {
            getSettings().setUseWideViewPort(false);
        }
    };

    /**
     * Starts with one core thread, and threads above the core end after 60 idle seconds. The
     * ceiling is processors * 2 + 1, so four processors give 9. Threads are named with a rising
     * counter, as WebViewThreadPool#0, then #1.
     */
    private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, Runtime
            .getRuntime().availableProcessors() * 2 + 1, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(128), new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger();

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(
                    r,
                    "WebViewThreadPool#" + counter.getAndIncrement());
        }
    });

    /**
     * Created at construction, before init, so both clients receive this same dispatcher and its
     * work runs on threadPool.
     */
    private JsCallJava mJsCallJava = new JsCallJava<>(threadPool,
            OperationRegistry.getOperations());
    /**
     * Filled by the background download in prepareImageMenu and cleared when each new image menu
     * starts, so a save never uses the file from an earlier long press.
     */
    private File downloadedImage = null;
    /**
     * 长按菜单选项：保存图片。
     * <p>
     * 因为异步获取文件可能会比长按菜单弹出晚，所以加个标记算了
     * </p>
     */
    private boolean needsAlbumSave = false;
    /**
     * Kept so that re-showing the menu, as after a QR code is found, dismisses the open dialog
     * instead of stacking a second one.
     */
    private AlertDialog menuDialog;
    /**
     * Feeds every touch to the gesture detector but returns false, so the WebView still receives
     * the event for scrolling, taps and selection.
     */
    private View.OnTouchListener longPressTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            return false;
        }
    };

    public SafeWebViewX5(Context context) {
        super(context);
    }

    public SafeWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeWebViewX5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SafeWebViewX5(Context context, AttributeSet attrs, int defStyle, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyle, javaScriptInterfaces, privateBrowsing);
    }

    public SafeWebViewX5(Context context, AttributeSet attrs, int defStyle, boolean inEditMode) {
        super(context, attrs, defStyle, inEditMode);
    }

    /**
     * Does nothing until a decode has set qrCodeText. Only the failure callback reacts, with a
     * toast.
     */
    private void scanQrCode() {
        if (StringUtils2.isBlank(qrCodeText)) {
            return;
        }

        ScanHelper.handleText(mActivity, qrCodeText).start(new ScanCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(int requestCode, Object o) {

            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showToast(mActivity, MelvenixApplication.getAppContext().getString(R.string.toast_70));
            }
        });
    }

    /**
     * Returns a new array one longer than args, with object placed last; for args [a, b] and
     * object c it gives [a, b, c]. When one result is passed as the varargs of another call it is
     * spread, so init's nested call yields [args..., viewportConfig, chromeClient].
     */
    private Object[] appendArgs(Object object, Object... args) {
        Object[] result = new Object[args.length + 1];
        for (int i = 0; i < args.length; i++) {
            result[i] = args[i];
        }
        result[args.length] = object;
        return result;
    }

    /**
     * 保存图片到系统相册
     */
    private void saveImageToAlbum(final String name, final File sourceFile) {
        // A null file means the background download has not finished, so the flag lets
        // prepareImageMenu save the file once it arrives. Otherwise the flag is cleared first so
        // the same image is not saved a second time.
        if (sourceFile == null) {
            // 图片还未下载完成，先标记，下载完成后再保存
            needsAlbumSave = true;
            return;
        }

        needsAlbumSave = false;

        // Mounted external storage is required because the copy goes under the public DCIM/Camera
        // directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showToast(mActivity, MelvenixApplication.getAppContext().getString(R.string.toast_71));
            return;
        }

        // The copy runs in NetworkTask's run. targetFile and success are written there and read
        // back in onSuccess to choose the toast.
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            File targetFile;
            boolean success;

            @Override
            public void run(Object taskData) throws AbsException {
                // A name without a dot gets .jpg appended, so photo becomes photo.jpg while
                // banner.png is kept as it is.
                String targetName = name;
                // 图片扩展名判断
                if (name != null && !name.contains(".")) {
                    // 多看图片类型，需要猜一个图片类型,jpeg和jpg都可以吧
                    targetName += ".jpg";
                }
                // The target is external storage root + /DCIM/Camera/, and the file keeps the name
                // taken from the URL.
                File dir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "DCIM" + File.separator
                        + "Camera" + File.separator);
                targetFile = new File(dir, targetName);
                // 拷贝文件过去
                success = DirUtils.copyFile(sourceFile.getAbsolutePath(),
                        targetFile.getAbsolutePath());
            }

            @Override
            public void onFail(Object taskData, AbsException exception) {
                ToastUtils.showToast(MelvenixApplication.getAppContext(), MelvenixApplication.getAppContext().getString(R.string.toast_73));
            }

            @Override
            public void onSuccess(Object taskData) {
                // The media scanner is told only after a successful copy, so the album can list
                // the new file.
                if (success) {
                    // 提示保存在哪了
                    ToastUtils.showToast(MelvenixApplication.getAppContext(), String.format(MelvenixApplication.getAppContext().getString(R.string.toast_72),
                            targetFile.getAbsolutePath()));
                    // 发系统广播，让相册扫一下，防止看不到，这里容灾一下吧
                    ImageUtils.notifyMediaScanner(MelvenixApplication.getAppContext(), targetFile);
                } else {
                    // 保存失败
                    ToastUtils.showToast(MelvenixApplication.getAppContext(), MelvenixApplication.getAppContext().getString(R.string.toast_73));
                }
            }
        });
    }

    /**
     * type is the hit-test type and url is its extra. Image types show the menu at once and start
     * the download that may add a scan item later. Link types only offer copying, and any other
     * type shows nothing.
     */
    private void showImageMenu(int type, final String url) {
        final List<Integer> items = new ArrayList<>();
        switch (type) {
            case 6: // 带链接的图片
            case 8:
                items.add(R.string.webview_save_image);
                items.add(R.string.webview_copy_image_url);

                // The menu is shown before the download starts so the user never waits. If save is
                // picked before the file exists, needsAlbumSave covers it.
                showMenu(items, url);

                prepareImageMenu(items, url);

                break;
            case 1: // 超链接
            case 7:
                items.add(R.string.webview_copy_link);

                showMenu(items, url);

                break;
            case 5: // 图片
                items.add(R.string.webview_save_image);

                showMenu(items, url);

                prepareImageMenu(items, url);
                break;
            default:
                break;
        }
    }

    /**
     * Turns the string resource ids in items into labels, and later maps a tapped position back to
     * its id. items must therefore keep the same order as the labels while the dialog is open.
     */
    private void showMenu(final List<Integer> items, final String url) {
        String[] itemStringIds = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemStringIds[i] = getResources()
                    .getString(items.get(i));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setItems(itemStringIds, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is a position in the dialog, so the switch runs on the resource id found
                // there. With items [save, copy image url], position 1 copies the URL.
                int resId = items.get(which);
                switch (resId) {
                    case R.string.webview_save_image: {
                        // Saves under the last path segment of the URL. If the download is still
                        // running, this only sets the flag.
                        String name = FilenameUtils.getName(url);
                        saveImageToAlbum(name, downloadedImage);
                    }
                    break;
                    case R.string.webview_copy_image_url:
                    case R.string.webview_copy_link:
                        ActivityUtil.copyText(mActivity, url);
                        break;
                    case R.string.btn_dialog_qrcode:
                        scanQrCode();
                        break;
                    default:
                        break;
                }

            }
        });

        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        menuDialog = builder.show();
    }

    /**
     * Resets the download state, then waits on a NetworkTask worker for Glide's original-size
     * download. If the file exists, it is saved when save was already chosen, and then decoded. A
     * QR result adds the scan item to the same items list and shows the menu again.
     */
    private void prepareImageMenu(final List<Integer> items, final String url) {
        downloadedImage = null;
        needsAlbumSave = false;
        // get is called only inside run, so the wait for the file stays off the UI thread.
        final FutureTarget<File> request = Glide.with(mActivity)
                .load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            @Override
            public void run(Object taskData) throws AbsException {
                try {
                    // An interrupted or failed download is only printed and leaves downloadedImage
                    // null, so onSuccess skips both saving and decoding.
                    downloadedImage = request.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object taskData, AbsException exception) {
                LogUtil.d("Download Picture Failed");
            }

            @Override
            public void onSuccess(Object taskData) {
                if (downloadedImage != null && downloadedImage.exists()) {
                    String name = FilenameUtils.getName(url);
                    // Set when save was tapped before this file existed. saveImageToAlbum clears
                    // it.
                    if (needsAlbumSave) {
                        saveImageToAlbum(name, downloadedImage);
                    }
                    ScanHelper.decodeImage(downloadedImage.getAbsolutePath()).start(new ScanCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSucceed(int requestCode, Object result) {
                            if (result != null) {
                                // items is the list the open dialog captured. After the scan item
                                // is appended, showMenu dismisses that dialog and shows one whose
                                // last entry is the scan option.
                                items.add(R.string.btn_dialog_qrcode);
                                qrCodeText = ((QrCodeResult) result).getText();
                                showMenu(items, url);
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            LogUtil.d("QRcodeImageF" + error);
                        }
                    });

                }
            }

        });
    }

    /**
     * Created lazily by setLongPressSavePicEnable and kept for later enables.
     */
    private GestureDetector mGestureDetector;

    @Override
    public boolean handleBack() {
        // The page client is asked first whether native code handled the back press. Only if not
        // does the view step back in its own history. false means neither happened, so the caller
        // must handle the press.
        boolean result = false;
        if (webViewClient != null) {
            result = webViewClient.isNativeHandled();
        }
        if (!result) {
            if (this.canGoBack()) {
                this.goBack();
                result = true;
            }
        }
        return result;
    }

    /**
     * 初始化WebView的方法
     * <p>从参数中找出JS桥接回调、滑动回调和宿主信息</p>
     */
    @Override
    public void init(Activity activity, Object... args) {
        // mActivity is set only here, so the dialogs, toasts, Glide requests and gesture detector
        // that use it depend on init having run.
        mActivity = activity;
        this.setBackgroundColor(getResources().getColor(R.color.bg1));

        WebSettings webSettings = this.getSettings();
        // From API 11 the zoom buttons are hidden while pinch zoom stays on, and three built-in
        // injected objects are removed so page script cannot call them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webSettings.setDisplayZoomControls(false);
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // 不允许访问文件(File)
        webSettings.setAllowFileAccess(false);

        // 不允许访问文件(File scheme)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // 4.1以上的版本音视频播发时必须用户交互(用户点击后才能播发)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Engines without this method throw NoSuchMethodError, which is swallowed so playback
            // keeps its default.
            try {
                webSettings.setMediaPlaybackRequiresUserGesture(true);
            } catch (NoSuchMethodError e) {

            }
        }
        /**判断系统版本**/
        if (Build.VERSION.SDK_INT >= 21) {
            // 兼容模式，不允许加载不安全的脚本等混合内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging follows the team setting each time init runs.
        if (Build.VERSION.SDK_INT >= 19) {
            if (TeamCache.isOpenWebViewRemoteDebug()) {
                setWebContentsDebuggingEnabled(true);
            } else {
                setWebContentsDebuggingEnabled(false);
            }
        }
        // Settings are applied before the clients exist, so later changes by the clients, such as
        // the wide viewport, override these defaults.
        this.setupWebSettings();

        // 本地下载文件
        this.setDownloadListener(getDownloadListener());

        // Stays null when no argument is a JsBridgeListener and is passed to the chrome client as
        // is. If several arguments match one kind, the last of them wins.
        JsBridgeListener jsBridgeListener = null;

        // 每个插件都携带了参数进来，轮询参数们，找到感兴趣的部分
        for (Object arg : args) {
            if (arg instanceof JsBridgeListener) {
                // 处理JS桥接回调
                jsBridgeListener = (JsBridgeListener) arg;
            } else if (arg instanceof ScrollListener) {
                // 处理滑动回调
                scrollListener = (ScrollListener) arg;
            } else if (ActivityOperationHost.class.isInstance(arg)) {
                // 有宿主信息
                ActivityOperationHost host = (ActivityOperationHost) arg;
                mAppId = host.getAppId();
            }
        }

        // 设置ChromeClient，用于连接JS通道
        chromeClient = new X5ChromeClient(mActivity, jsBridgeListener);
        // The chrome client holds this same map and dispatcher, so callbacks added with
        // putCallback after init are visible to it.
        chromeClient.setCallbackMap(callbacks);
        chromeClient.setJsCallJava(mJsCallJava);
        this.setWebChromeClient(chromeClient);

        // 设置webview客户端client，用于加载页面
        webViewClient = new LightAppWebViewClient(mActivity, appendArgs(
                chromeClient, appendArgs(viewportConfig, args)));
        // The page client above was given every init argument with viewportConfig and chromeClient
        // appended, so it must be built after the chrome client. It is then set as the chrome
        // client's bridge listener, which is why that call comes last.
        webViewClient.setJsCallJava(mJsCallJava);
        this.setWebViewClient(webViewClient);
        // 将WebViewClient的加载事件回调给ChromeClient，用于触发JS通道
        chromeClient.setBridgeListener(webViewClient);

        // Stores in the global RuntimeState whether getX5WebViewExtension returned an object. The
        // view initialized last decides the value.
        if (this.getX5WebViewExtension() != null) {
            RuntimeState.isX5Kernel = true; //内核兼容
        } else {
            RuntimeState.isX5Kernel = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Added only from API 17, where only methods carrying the JavascriptInterface
            // annotation are callable from page script.
            this.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public String call(final String message) {
                    if (chromeClient != null) {
                        // Bridge calls arrive off the UI thread, so the message is posted to the
                        // view's thread before the chrome client processes it.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                chromeClient.processJsBridge(
                                        SafeWebViewX5.this, message);
                            }
                        });
                    }
                    // The page always gets an empty string back at once, before the posted work
                    // runs.
                    return "";
                }
            }, "AndroidInterface");
        }
    }

    //回调接口
    @Override
    public void putCallback(Class callbackClass, Object callback) {
        callbacks.put(callbackClass, callback);
    }

    @Override
    public void addHybridHandler(final Object hybridConfig) {
        // Objects of other types are ignored.
        if (hybridConfig instanceof HybridConfig) {
            webViewClient.setHybridConfig((HybridConfig) hybridConfig);
        }
    }

    @Override
    public void evaluateScript(String javaScript,
                           final ValueCallback<String> valueCallback) {
        // From API 19 the result is forwarded to the caller's callback. Below that the script goes
        // through loadUrl, and valueCallback is never called.
        if (Build.VERSION.SDK_INT >= 19) {
            this.evaluateJavascript(javaScript,
                    new com.tencent.smtt.sdk.ValueCallback<String>() {
                        public void onReceiveValue(String value) {
                            valueCallback.onReceiveValue(value);
                        }
                    });
        } else {
            this.loadUrl(javaScript);
        }
    }

    @Override
    public Context getActivity() {
        return mActivity;
    }

    @Override
    public Map<Class, Object> getCallbacks() {
        return callbacks;
    }

    protected DownloadListener getDownloadListener() {
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                // The in-app preview is used when the preference is on and mAppId is neither
                // listed id. Otherwise the URL is handed to any app that can view it.
                if (AppPrefs.isUseYzjFileDownloadEnable()
                        && !"101091498".equals(mAppId)
                        && !"10779".equals(mAppId)) {
                    KdFileInfo kdFileInfo = new KdFileInfo();
                    kdFileInfo.setDownloadUrl(url);
                    kdFileInfo.setFileLength(contentLength);
                    kdFileInfo.setFileType(mimeType);
                    // The cookie string for the URL is stored with the file info.
                    // DownloadFileUtils then completes the info from the MIME type, URL and
                    // Content-Disposition.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    kdFileInfo.setCookie(cookie);
                    DownloadFileUtils.fillFileInfo(mimeType, url, contentDisposition, kdFileInfo);
                    Intent intent = new Intent();
                    // NEW_TASK lets startActivity succeed even when getContext is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(getContext(), FilePreviewActivity.class);
                    intent.putExtra("previewfile", kdFileInfo);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no app can open the URL, the exception is printed and nothing else
                    // happens.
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
        // Returns null only when getSettings does.
        String ua = null;
        if (getSettings() != null) {
            ua = getSettings().getUserAgentString();
        }
        return ua;
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (webViewClient != null) {
            webViewClient.dispatchIntent(context, intent);
        }
    }

    @Override
    public void appendUserAgent(String ua) {
        // Each call appends the text and a semicolon. Appending X to a string ending in ; gives
        // ...;X; and a repeated call appends it again.
        if (getSettings() != null)
            getSettings().setUserAgentString(
                    getSettings().getUserAgentString() + ua + ";");
    }

    /**
     * Returns the page client's asset response for url, or null before init or when none matches.
     */
    public WebResourceResponse interceptRequest(String url) {
        if (webViewClient != null) {
            return webViewClient.interceptAsset(url);
        }
        return null;
    }

    @Override
    public void handleJsCall(String url) {
        // Every registered callback goes along as an extra argument, in the map's iteration order.
        if (mJsCallJava != null) {
            mJsCallJava.dispatch(mActivity, this, url, null, null, callbacks.values().toArray());
        }
    }

    @Override
    public InputStream openResourceStream(String url) {
        // Yields the body stream of an intercepted asset, or null when there is none.
        WebResourceResponse response = interceptRequest(url);
        if (response != null) {
            return response.getData();
        }
        return null;
    }

    /**
     * 转发ActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both clients receive every result, the page client first.
        if (webViewClient != null) {
            webViewClient.onActivityResult(requestCode, resultCode, data);
        }
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // The clients release their own state before the pool is shut down. After shutdown, queued
        // bridge tasks still finish, but new submissions are rejected.
        if (webViewClient != null) {
            webViewClient.onDestroy();
        }
        if (chromeClient != null) {
            chromeClient.onDestroy();
        }
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }

        // The view is detached from its parent, loads about:blank to end the page, and unhooks
        // both clients before history is cleared and the engine is destroyed.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        this.loadUrl("about:blank");
        this.stopLoading();
        this.setWebChromeClient(null);
        this.setWebViewClient(null);
        this.clearHistory();
        this.destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets the engine's scroll offset from getWebScrollY along with the raw view
        // offsets.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(getWebScrollY(), l, t, oldl, oldt);
        }
    }

    @Override
    public void setLongPressSavePicEnable(boolean enable) {
        // Enabling reuses an existing detector. Both branches replace the view's whole
        // OnTouchListener, so any other touch listener set on this view is dropped.
        if (enable) {
            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(mActivity,
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);

                                try {
                                    // The hit test is read when the long press fires. Any
                                    // exception from it or from building the menu is caught and
                                    // printed.
                                    if (getHitTestResult() != null) {
                                        WebView.HitTestResult result = getHitTestResult();
                                        showImageMenu(result.getType(), result.getExtra());
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            }
            setOnTouchListener(longPressTouchListener);
        } else {
            setOnTouchListener(null);
        }
    }

    public void setupWebSettings() {
        // Called from init. The user agent prefix is added each time this runs, so a second call
        // adds the prefix and ; again.
        WebSettings webSettings = getSettings();
        // 使可以执行JavaScript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUserAgentString(WebViewUtils.getUserAgent() + webSettings.getUserAgentString()
                + ";");
        // 放大倍数
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 使page自适应屏幕
        webSettings.setUseWideViewPort(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setMinimumFontSize(8);
        webSettings.setMinimumLogicalFontSize(8);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        // 开启Dom storage API 功能
        webSettings.setDomStorageEnabled(true);

        /**
         * AppCache的设置
         */
        // 设置缓存的大小（以10MB为例）
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        // Cache and database paths sit under the app-private lightapp directory, in one subfolder
        // per openId and open_eid, so accounts do not share page storage. An empty id falls back
        // to a default folder name, and the cache limit above is 10 * 1024 * 1024 = 10,485,760
        // bytes.
        String appCacheDir = getContext().getDir("lightapp", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir + File.separator + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId")
                + File.separator + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid"));
        // 设置开启缓存
        webSettings.setAppCacheEnabled(true);

        /**
         * WebStorage 和 WebSQL数据库配置
         */
        // 设置开启数据库
        webSettings.setDatabaseEnabled(true);
        // This path, lightapp/database/<openId>/<eid>, is used only for geolocation data. The
        // database switch above takes no path here.
        String databasePath = appCacheDir + File.separator + "database" + File.separator + (!TextUtils.isEmpty(Me.get().openId) ? Me.get().openId : "defaultOpenId")
                + File.separator + (!TextUtils.isEmpty(Me.get().open_eid) ? Me.get().open_eid : "defaultEid");

        // 设置启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(databasePath);
    }
}
