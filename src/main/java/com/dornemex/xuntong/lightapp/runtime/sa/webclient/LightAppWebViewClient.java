/*
 * Serves a web page's resources from local sources before the network and routes its navigations,
 * bridge calls and errors. Each request goes through interceptLocal: first LocalResourceManager,
 * then AssetResourceManager, then the hybrid package under the configured base server path, either
 * from an unzipped directory or a zip, retried once after router rewriting. If that finds nothing,
 * ResourceCache is tried when the TeamCache flag is on. URL loads go to the JsCallJava bridge, to
 * this view, or to an external ACTION_VIEW intent. Page events go to the ScrollListener and
 * main-frame timeout or host-lookup errors to the ErrorListener, both taken from the constructor
 * args. setHybridConfig and setJsCallJava must be called before requests arrive for package
 * interception and bridge dispatch to happen.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.melvenix.android.data.prefs.TeamCache;
import com.dornemex.xuntong.lightapp.runtime.AssetResourceManager;
import com.dornemex.xuntong.lightapp.runtime.LocalResourceManager;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScrollListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebClientCallbacks;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.common.WebViewHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.common.cache.ResourceCache;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.model.IntentHandlerModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galvonex.logsdk.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lingala.zip4j.exception.ZipException;

public class LightAppWebViewClient extends WebViewClient implements WebClientCallbacks {
    /**
     * Bridge state passed into every JsCallJava dispatch and fed each activity result; onDestroy
     * releases it together with intentState.
     */
    ActivityResultModel jsBridgeState = new ActivityResultModel();
    // intent state
    private IntentHandlerModel intentState = new IntentHandlerModel();
    /**
     * The constructor's varargs, kept whole and handed to every bridge dispatch after being
     * scanned once for listeners.
     */
    protected Object[] args;
    private JsCallJava mJsCallJava;

    private final String TAG = getClass().getSimpleName();

    private HybridConfig hybridConfig;
    /**
     * Opened by setHybridConfig when the config has a zip path; while it is null, loadFromZip
     * returns null, so zip-based interception serves nothing.
     */
    private net.lingala.zip4j.core.ZipFile zipFile;

    protected ErrorListener errorListener;
    protected ScrollListener pageListener;
    /**
     * Finds a leading 4 or 5 followed by two digits, so "404" and "503" match and "200" does not.
     */
    private Pattern mPattern = Pattern.compile("^[4,5]{1}[0-9]{2}");

    protected Activity mActivity;

    /**
     * Each arg that is an ErrorListener or ScrollListener is kept; one object may fill both roles,
     * and with several of a kind the last one in the array wins.
     */
    public LightAppWebViewClient(Activity activity, Object... args) {
        mActivity = activity;
        this.args = args;
        for (Object o : this.args) {
            if (o instanceof ErrorListener) {
                errorListener = (ErrorListener) o;
            }
            if (o instanceof ScrollListener) {
                pageListener = (ScrollListener) o;
            }
        }
    }

    /**
     * 是否支持 js call native代码
     */
    public boolean isNativeHandled() {
        return false;
    }

    /**
     * 处理app call js方法
     */

    public boolean handleJsCall(JsWebView webview, String url) {
        // True only when a bridge has been set and its dispatch claims the url; with no bridge
        // every url falls through to normal loading.
        if (mJsCallJava != null && mJsCallJava.dispatch(mActivity, webview, url, jsBridgeState, intentState, args)) {
            return true;
        }
        return false;
    }

    // -------------------------------------------------- Hybrid Start
    public void setHybridConfig(HybridConfig hybridConfig) {
        // Does nothing unless the config is non-null and has a zip path. In that case it opens the
        // zip and then reads an asset config file named from environment, app id, version, channel
        // and md5 joined by underscores, for example "<env>_app1_3_main_<md5>", inside the config
        // directory. When that file exists, its intercept path, index page and routers overwrite
        // the config's values.
        this.hybridConfig = hybridConfig;

        if (this.hybridConfig != null && !TextUtils.isEmpty(this.hybridConfig.getZipPath())) {
            try {
                // A ZipException is only printed, and the rest of the setup still runs.
                zipFile = new net.lingala.zip4j.core.ZipFile(this.hybridConfig.getZipPath());
            } catch (ZipException e) {
                e.printStackTrace();
            }

            String hybridConfigPath = AssetConfigUtils.getConfigDir();

            StringBuilder builder = new StringBuilder();
            builder.append(HybridManager.getInstance().getEnvironment().toString()).append("_");
            builder.append(this.hybridConfig.getAppId()).append("_");
            builder.append(this.hybridConfig.getVersion()).append("_");
            builder.append(this.hybridConfig.getChannel()).append("_");
            builder.append(this.hybridConfig.getMd5());

            AssetConfigEntity assetConfigEntity = AssetConfigUtils.readConfig(hybridConfigPath + builder.toString());

            if (assetConfigEntity != null) {
                this.hybridConfig.setBaseServerPath(assetConfigEntity.getInterceptPath());
                this.hybridConfig.setFirstLoadUrl(assetConfigEntity.getAppIndex());
                if (assetConfigEntity.getRouters() != null) {
                    // Routers are stored back on the config as a JSON string; with no routers the
                    // stored value is cleared to null.
                    this.hybridConfig.setRouters(JsonHelper.getGson().toJson(assetConfigEntity.getRouters()));
                } else {
                    this.hybridConfig.setRouters(null);
                }
            }
        }
    }

    // -------------------------------------------------- Hybrid End

    /**
     * 根据目录下的资源目录文件查找
     */
    private WebResourceResponse loadFromDir(String directory, String url) {
        // The path is a plain concatenation of directory and url, so the directory must end with a
        // separator. Paths that resolve outside the directory (for example through "../") are
        // rejected. The result is null for a missing file or below Honeycomb; the opened stream is
        // handed to the response, with the MIME type taken from the path.
        String path = directory + url;
        File file = new File(path);
        if (!isInsideDir(directory, file)) {
            return null;
        }
        if (file.exists()) {
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    return new WebResourceResponse(MimeUtils.getMimeType(path), "utf-8", inputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    private static boolean isInsideDir(String directory, File file) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Comparing against the base plus a trailing separator keeps "/data/app" from
            // accepting "/data/app2/x" and also rejects the directory itself. An IOException while
            // resolving counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据zip包资源查找
     */
    private WebResourceResponse loadFromZip(String url, String extension) {
        if (this.zipFile == null) {
            return null;
        }

        try {
            // The url is used directly as the entry name, such as "js/app.js". The extension
            // argument is used as the response's MIME type, and callers pass one from MimeUtils.
            net.lingala.zip4j.model.FileHeader headerFile = this.zipFile.getFileHeader(url);
            if (headerFile != null) {
                net.lingala.zip4j.io.ZipInputStream inputStream = this.zipFile.getInputStream(headerFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    return new WebResourceResponse(extension, "utf-8", inputStream);
                }
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 本地资源拦截
     */
    /** A response made for the system engine, as the X5 engine takes it. */
    private static WebResourceResponse toX5(android.webkit.WebResourceResponse response) {
        // Only MIME type, encoding and data stream are carried over to the X5 response type; a
        // null input gives null.
        return response == null ? null : new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
    }

    /**
     * Sources are tried in a fixed order and the first non-null response wins.
     * LocalResourceManager is asked only when it reports the url, AssetResourceManager is always
     * asked, and the hybrid package comes last.
     */
    private WebResourceResponse interceptLocal(String url) {
        WebResourceResponse webResourceResponse = null;

        if (LocalResourceManager.getInstance().hasLocalResource(url)) {
            webResourceResponse = toX5(LocalResourceManager.getInstance().getResponse(url));
        }

        if (webResourceResponse != null) {
            return webResourceResponse;
        }

        webResourceResponse = toX5(AssetResourceManager.getInstance().getResponse(url));

        if (webResourceResponse != null) {
            return webResourceResponse;
        }

        webResourceResponse = interceptAsset(url);

        if (webResourceResponse != null) {
            return webResourceResponse;
        }

        return null;
    }

    /**
     * 根据匹配规则将path替换
     */
    private String replaceByRules(@NonNull List<Pair<String, String>> rules, @NonNull String url) {
        // Only the first rule whose regex is found anywhere in the url is applied, and only its
        // first match is replaced; later rules are not tried. With no match the url comes back
        // unchanged. Example: rule ("^detail/.*", "index.html") turns "detail/42" into
        // "index.html".
        Matcher matcher;
        for (Pair<String, String> pair : rules) {
            matcher = Pattern.compile(pair.first).matcher(url);
            if (matcher.find()) {
                matcher.reset();
                url = matcher.replaceFirst(pair.second);
                break;
            }
        }

        return url;
    }

    /**
     * 判断是否是拦截资源，替换成本地资源文件
     */

    public WebResourceResponse interceptAsset(String url) {
        WebResourceResponse response = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        //去除?之后的
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        //去除#之后的
        if (url.indexOf("#") != -1) {
            url = url.substring(0, url.indexOf("#"));
        }

        // Without a config nothing is intercepted, and the same holds for an empty base server
        // path or a url outside it.
        if (this.hybridConfig == null) {
            return null;
        }

        String serverPath = hybridConfig.getBaseServerPath();
        if (TextUtils.isEmpty(serverPath) || TextUtils.isEmpty(url) || !url.startsWith(serverPath)) {
            return null;
        }
        String resourcePath = url.substring(serverPath.length());
        if (hybridConfig.isUnZip()) {
            String directory = hybridConfig.getUnZipPath();
            response = loadFromDir(directory, resourcePath);
            if (response == null) {
                // Router rewriting is only a fallback: the literal path wins whenever its file
                // exists, which lets routed page URLs map to a package file.
                resourcePath = replaceByRules(hybridConfig.getRouterList(), resourcePath);
                response = loadFromDir(directory, resourcePath);
            }
        } else {
            // The MIME type comes from the stripped full url, not the rewritten path, so a routed
            // "detail/42" gets the type of its own url.
            response = loadFromZip(resourcePath, MimeUtils.getMimeType(url));
            if (response == null) {
                resourcePath = replaceByRules(hybridConfig.getRouterList(), resourcePath);
                response = loadFromZip(resourcePath, MimeUtils.getMimeType(url));
            }
        }
        return response;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // native -> web
        jsBridgeState.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        // destroy native jsbridge
        if (jsBridgeState != null) {
            // Both states are released here; the client holds no further references that need
            // cleanup.
            jsBridgeState.release();
        }
        if (intentState != null) {
            intentState.release();
        }
    }

    public void dispatchIntent(Context context, Intent intent) {
        if (intentState != null) {
            // Incoming intents are handled by the intent state that every bridge dispatch
            // receives.
            intentState.handleIntent(context, intent);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            // With a handler present the load is always cancelled, so a page with a certificate
            // error never proceeds; super runs only when no handler was given.
            handler.cancel();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.info(TAG, "onPageStarted url:" + url);
        // The listener hears of the start before super runs; on finish it is told after super,
        // followed by WebViewHelper for JsWebView instances.
        if (pageListener != null) {
            pageListener.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtil.info(TAG, "onPageFinished url:" + url);
        super.onPageFinished(webView, url);
        if (pageListener != null) {
            pageListener.onPageFinished(url);
        }
        if (webView instanceof JsWebView) {
            WebViewHelper.onPageFinished((JsWebView) webView);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.info(TAG, "shouldOverrideUrlLoading url:" + url);
        // A url with a local resource is swallowed (returns true, no navigation). Otherwise a
        // JsWebView first offers the url to the bridge.
        if (LocalResourceManager.getInstance().hasLocalResource(url)) {
            return true;
        } else if (JsWebView.class.isInstance(view)) {
            JsWebView exwebview = (JsWebView) view;
            boolean handled = handleJsCall(exwebview, url);
            if (handled) {
                return true;
            }
        }
        // "http" also matches "https"; such urls are loaded into this same view and true is
        // returned. content: and file: urls are left to the default handling. Any other scheme is
        // opened by an external ACTION_VIEW activity, and a failure is only logged but still
        // returns true.
        if (url.startsWith("http")) {
            view.loadUrl(url);
        } else if (url.startsWith("content:") || url.startsWith("file:")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        if (JsWebView.class.isInstance(webView)) {
            JsWebView exwebview = (JsWebView) webView;
            // Resource loads are offered to the bridge too, but the result does not change
            // loading.
            handleJsCall(exwebview, url);
        }

        LogUtil.info(TAG, "onLoadResource url:" + url);

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtil.info(TAG, "shouldInterceptRequest1 url:" + url);
        // Local sources come first, then the cache when its flag is on; only when both give
        // nothing does super decide.
        WebResourceResponse response = interceptLocal(url);

        if (response != null) {
            return response;
        }

        if (TeamCache.isWebViewImageCache()) {
            response = toX5(ResourceCache.getInstance().interceptUrl(url));

            if (response != null) {
                return response;
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        LogUtil.info(TAG, "shouldInterceptRequest2 webResourceRequest:" + (webResourceRequest != null ? webResourceRequest.getUrl() : "null"));

        // Below API 21 this overload skips all interception and goes straight to super.
        if (Build.VERSION.SDK_INT >= 21) {
            WebResourceResponse response = interceptLocal(webResourceRequest.getUrl().toString());

            if (response != null) {
                return response;
            }

            if (TeamCache.isWebViewImageCache()) {
                response = toX5(ResourceCache.getInstance().interceptUrl(webResourceRequest.getUrl().toString()));

                if (response != null) {
                    return response;
                }
            }

        }

        return super.shouldInterceptRequest(view, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest, Bundle bundle) {
        LogUtil.info(TAG, "shouldInterceptRequest3 webResourceRequest:" + (webResourceRequest != null ? webResourceRequest.getUrl() : "null"));

        // Unlike the two-argument overload, this one checks the request for null and applies the
        // API 21 check only to the cache step.
        if (webResourceRequest != null) {
            WebResourceResponse response = interceptLocal(webResourceRequest.getUrl().toString());

            if (response != null) {
                return response;
            }

            if (Build.VERSION.SDK_INT >= 21 && TeamCache.isWebViewImageCache()) {
                response = toX5(ResourceCache.getInstance().interceptUrl(webResourceRequest.getUrl().toString()));

                if (response != null) {
                    return response;
                }
            }
        }

        return super.shouldInterceptRequest(view, webResourceRequest, bundle);
    }

    public void setJsCallJava(JsCallJava jsCallJava) {
        this.mJsCallJava = jsCallJava;

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String errorStr, String url) {
        super.onReceivedError(webView, errorCode, errorStr, url);
        LogUtil.info(TAG, "onReceivedError errorCode:" + errorCode + "  failingUrl:" + url);
        // Only errors for the url the view is currently showing are reported, and only timeouts
        // and host-lookup failures; others are just logged.
        if (errorListener != null && webView != null && webView.getUrl() != null) {
            if (webView.getUrl().equals(url)) {

                switch (errorCode) {
                    case ERROR_TIMEOUT:
                    case ERROR_HOST_LOOKUP:
                        errorListener.onReceivedError(errorCode, url);
                        break;

                }
            }
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        // History updates are forwarded after super, with the reload flag unchanged.
        super.doUpdateVisitedHistory(webView, url, isReload);
        if (pageListener != null) {
            pageListener.onUpdateVisitedHistory(url, isReload);
        }
    }

    /**
     * 只有主框架的错误才会回调
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        LogUtil.info(TAG, "onReceivedError errorCode:" + (webResourceError != null ? webResourceError.getErrorCode() : "") + "  failingUrl:" + (webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : ""));
        // Main-frame requests only, and again only timeouts and host-lookup failures reach the
        // listener.
        if (errorListener != null && webResourceError != null && webResourceRequest != null && webResourceRequest.getUrl() != null && webResourceRequest.isForMainFrame()) {
            switch (webResourceError.getErrorCode()) {
                case ERROR_TIMEOUT:
                case ERROR_HOST_LOOKUP:
                    errorListener.onReceivedError(webResourceError.getErrorCode(), webResourceRequest.getUrl().toString());
                    break;

            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // A null response is ignored.
        if (webResourceResponse == null) {
            return;
        }
        mPattern.matcher(webResourceResponse.getStatusCode() + "").find();
    }
}
