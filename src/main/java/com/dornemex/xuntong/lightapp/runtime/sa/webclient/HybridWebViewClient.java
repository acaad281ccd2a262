/*
 * Serves WebView resource requests from local sources before the network, and routes page
 * navigations. Each intercepted URL goes through resolveLocalResource, which tries
 * LocalResourceManager, then AssetResourceManager, then the hybrid package described by the
 * HybridConfig given to setHybridConfig. That package is read either from an unzipped directory or
 * straight from the zip archive, with one router rewrite as a fallback. A navigation is checked
 * against local resources and the JS bridge first; the bridge is JsCallJava plus the
 * activity-result and intent models shared with it. After that, http URLs load in place and other
 * schemes go out as ACTION_VIEW intents, while page lifecycle events and main-frame network
 * failures go to listeners picked from the constructor arguments.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenix.android.data.prefs.TeamCache;
import com.dornemex.xuntong.lightapp.runtime.AssetResourceManager;
import com.dornemex.xuntong.lightapp.runtime.LocalResourceManager;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScrollListener;
import com.dornemex.xuntong.lightapp.runtime.sa.common.WebViewHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.common.cache.ResourceCache;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.AssetConfigEntity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.model.IntentHandlerModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.AssetConfigUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebClientCallbacks;
import com.galvonex.logsdk.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lingala.zip4j.exception.ZipException;

/**
 * 用来处理包缓存机制、跳转拦截等操作
 */
public class HybridWebViewClient extends WebViewClient implements
        WebClientCallbacks {
    /**
     * Handed to every JsCallJava dispatch so bridge handlers can get activity results;
     * onActivityResult feeds it and onDestroy releases it.
     */
    ActivityResultModel activityResultModel = new ActivityResultModel();
    /**
     * Also handed to every bridge dispatch; dispatchIntent forwards intents to it and onDestroy
     * releases it.
     */
    IntentHandlerModel intentModel = new IntentHandlerModel();
    protected Activity mActivity;
    private HybridConfig hybridConfig;
    /**
     * Opened by setHybridConfig when the config has a zip path; while it is null, readZipResource
     * returns null for every name.
     */
    private net.lingala.zip4j.core.ZipFile zipFile;
    /**
     * Matches a string that starts with 4, 5 or a comma, followed by two digits, e.g. "404" or
     * "502"; it is tried on error codes and HTTP status codes.
     */
    private Pattern mPattern = Pattern.compile("^[4,5]{1}[0-9]{2}");
    private JsCallJava mJsCallJava;
    /**
     * The raw constructor arguments, passed unchanged as host arguments to every bridge dispatch.
     */
    protected Object[] hostArgs;
    protected ScrollListener pageListener;
    protected ErrorListener errorListener;

    public HybridWebViewClient(Activity activity, Object... args) {
        super();
        this.mActivity = activity;
        this.hostArgs = args;
        // Each argument is tested against both listener types, so one object can fill both fields;
        // if several match a type, the last one wins.
        for (Object object : hostArgs) {
            if (object instanceof ErrorListener) {
                errorListener = (ErrorListener) object;
            }
            if (object instanceof ScrollListener) {
                pageListener = (ScrollListener) object;
            }
        }
    }

    //查找文件，返回对应的WebResourceResponse
    @Nullable
    private WebResourceResponse readFileResource(@NonNull String basePath, @NonNull String fileName) {
        // The path is built by plain concatenation, so a separator must come from the end of
        // basePath or the start of fileName, e.g. "/data/app/" + "index.html".
        String filePath = basePath + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                // Rejects names whose canonical path leaves the base, such as "../other.txt",
                // before any stream is opened.
                if (!isInsideBase(basePath, fileName, file)) {
                    return null;
                }
                // The stream is handed to the WebView inside the response and is not closed here.
                FileInputStream is = new FileInputStream(file);
                // The MIME type is looked up from the full file path, and the charset is always
                // utf-8.
                return new WebResourceResponse(MimeUtils.getMimeType(filePath), "utf-8", is);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //判断文件是否位于基础目录之内
    private boolean isInsideBase(@NonNull String basePath, @NonNull String fileName, @NonNull File file) throws IOException {
        // Canonical paths resolve "." and ".." and symbolic links, so the prefix test compares
        // real locations; an empty basePath canonicalises to the working directory.
        String base = new File(basePath).getCanonicalPath();
        String target = file.getCanonicalPath();
        // When the caller's path pieces carry a separator, one is appended to the base, so base
        // "/a/b/" gives prefix "/a/b/" and "/a/bc/x.js" is not accepted.
        if (basePath.isEmpty() || basePath.endsWith("/") || basePath.endsWith(File.separator)
                || fileName.startsWith("/") || fileName.startsWith(File.separator)) {
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
        }
        return target.startsWith(base);
    }

    //查找zip文件，返回对应的WebResourceResponse
    @Nullable
    private WebResourceResponse readZipResource(@NonNull String fileName, @NonNull String mineType) {
        // With no archive open, every hybrid zip lookup misses.
        if (zipFile == null) {
            return null;
        }
        WebResourceResponse webResourceResponse = null;
        try {
            //判断是否有对应文件
            net.lingala.zip4j.model.FileHeader fileHeaderT = zipFile.getFileHeader(fileName);
            if (fileHeaderT != null) {
                //获取对应文件的输入流
                net.lingala.zip4j.io.ZipInputStream zipInputStream = zipFile.getInputStream(fileHeaderT);
                // mimeType comes from the caller, which computes it from the requested URL, and
                // the zip stream is left for the WebView to read.
                webResourceResponse = new WebResourceResponse(mineType, "utf-8", zipInputStream);
                LogUtil.info("WebViewClient", "getResourceFromZip  " + fileName + "  " + webResourceResponse);
            }
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return webResourceResponse;
    }

    //内部检查本地缓存到返回对应资源
    @Nullable
    private WebResourceResponse resolveLocalResource(String url) {
        //首先从动态资源中查找
        WebResourceResponse response = LocalResourceManager.getInstance().hasLocalResource(url) ? LocalResourceManager.getInstance().getResponse(url) : null;
        // The three sources are tried in order, so a dynamic resource shadows an asset or hybrid
        // file for the same URL; getResponse runs only for URLs hasLocalResource reports.
        if (response != null) {
            return response;
        }
        //其次从本地assets中查找
        response = AssetResourceManager.getInstance().getResponse(url);
        if (response != null) {
            return response;
        }
        //最后处理hybrid资源
        response = handleHybridRequest(url);
        if (response != null) {
            return response;
        }
        return null;
    }

    //url重定向处理
    //这里只匹配第一次，如果包含多个，其他会被忽略
    @NonNull
    private String applyUrlRewrite(@NonNull List<Pair<String, String>> routers, @NonNull String url) {
        // Each pair is (regex, replacement) and is tried in list order. The first pattern found
        // anywhere in the path has its first match replaced, and later pairs are skipped; e.g.
        // ("^detail/.*", "detail.html") turns "detail/42" into "detail.html". With no match, the
        // input comes back unchanged.
        String realUrl = url;
        for (Pair<String, String> pair : routers) {
            // Patterns are compiled on every call, and a malformed router regex throws
            // PatternSyntaxException out through the intercept call.
            Pattern pattern = Pattern.compile(pair.first);
            Matcher matcher = pattern.matcher(realUrl);
            if (matcher.find()) {
                matcher.reset();
                realUrl = matcher.replaceFirst(pair.second);
                return realUrl;
            }
        }
        return realUrl;
    }


    public boolean isCacheEnabled() {
        return false;
    }

    public boolean handleJsBridge(JsWebView webView, String url) {
        // True only when a JsCallJava is set and its dispatch claims the URL; the shared models
        // and the constructor arguments go along with it.
        return mJsCallJava != null && mJsCallJava.dispatch(mActivity, webView, url, activityResultModel, intentModel, hostArgs);
    }

    /**
     * Must run before requests arrive for hybrid serving to work. It opens the archive and
     * overwrites the interception path, first load URL and routers with values from a saved asset
     * config, when one exists.
     */
    public void setHybridConfig(HybridConfig hybridConfig) {
        this.hybridConfig = hybridConfig;
        //配置路由表
        if (this.hybridConfig != null && !TextUtils.isEmpty(hybridConfig.getZipPath())) {
            try {
                // If opening fails, or the new config has no zip path, zipFile keeps whatever
                // archive an earlier call left.
                zipFile = new net.lingala.zip4j.core.ZipFile(hybridConfig.getZipPath());
            } catch (ZipException e) {
                e.printStackTrace();
            }
            // The key joins the config directory with environment, app id, version, channel and
            // md5 separated by underscores, so a change in any of them reads a different saved
            // config.
            String key = AssetConfigUtils.getConfigDir() + HybridManager.getInstance().getEnvironment().toString() + "_" + hybridConfig.getAppId() + "_" + hybridConfig.getVersion() + "_" + hybridConfig.getChannel() + "_" + hybridConfig.getMd5();
            AssetConfigEntity config = AssetConfigUtils.readConfig(key);
            // Without a saved config, the HybridConfig keeps the base path, first URL and routers
            // it already had.
            if (config != null) {
                hybridConfig.setBaseServerPath(config.getInterceptPath());
                hybridConfig.setFirstLoadUrl(config.getAppIndex());
                if (config.getRouters() != null) {
                    // Routers are stored back as JSON text, and handleHybridRequest later reads
                    // them through getRouterList.
                    this.hybridConfig.setRouters(JsonHelper.getInstance().toJson(config.getRouters()));
                } else {
                    this.hybridConfig.setRouters(null);
                }
            }
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (pageListener != null) {
            pageListener.onUpdateVisitedHistory(url, isReload);
        }
    }


    public void dispatchIntent(Context context, Intent intent) {
        if (intentModel != null) {
            intentModel.handleIntent(context, intent);
        }
    }

    public WebResourceResponse handleHybridRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        //去除参数
        if (url.indexOf("?") != -1) {
            // The query is cut first, so a '#' that came after '?' is already gone; the fragment
            // cut only changes URLs without a query.
            url = url.substring(0, url.indexOf("?"));
        }
        //去除锚点
        if (url.indexOf("#") != -1) {
            url = url.substring(0, url.indexOf("#"));
        }
        if (hybridConfig == null) {
            return null;
        }
        String serverBasePath = hybridConfig.getBaseServerPath();
        LogUtil.info("WebViewClient", "handleHybridRequest serverBasePath:" + serverBasePath);
        // Only URLs under a non-empty base path are served from the package; all others return
        // null and go to the network.
        if (!TextUtils.isEmpty(serverBasePath) && !TextUtils.isEmpty(url) && url.startsWith(serverBasePath)) {
            String filename = url.substring(serverBasePath.length());
            // Each source is tried first with the literal file name and then with the
            // router-rewritten one, so a real file always wins over a route.
            WebResourceResponse response = null;
            //判断是从压缩包获取还是解压后文件里面进行读取
            if (hybridConfig.isUnZip()) {
                LogUtil.info("WebViewClient", "handleHybridRequest isUnZip true url:" + url);
                //从解压后文件里面进行读取
                String unZipBasePath = hybridConfig.getUnZipPath();
                //首先查询原始路由查询有没有对应文件
                response = readFileResource(unZipBasePath, filename);
                if (response != null) {
                    return response;
                }
                //其次进行路由变换在进行查询
                response = readFileResource(unZipBasePath, applyUrlRewrite(hybridConfig.getRouterList(), filename));
                if (response != null) {
                    return response;
                }
            } else {
                //从压缩包进行读取
                LogUtil.info("WebViewClient", "handleHybridRequest isUnZip false url:" + url);
                //首先查询原始路由查询有没有对应文件
                String mineType = MimeUtils.getMimeType(url);
                // The MIME type from the original URL is reused for the rewritten name, so a route
                // to a different file type still carries the requested type.
                response = readZipResource(filename, mineType);
                if (response != null) {
                    return response;
                }
                //其次进行路由变换在进行查询
                response = readZipResource(applyUrlRewrite(hybridConfig.getRouterList(), filename), mineType);
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bridge handlers only hear of activity results if the host activity forwards them here.
        activityResultModel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the two bridge models are released; the archive, config and listeners are left as they
     * are.
     */
    public void onDestroy() {
        if (activityResultModel != null) {
            activityResultModel.release();
        }
        if (intentModel != null) {
            intentModel.release();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Every resource load, not only navigations, is offered to the bridge; the result is
        // ignored and loading continues either way.
        if (JsWebView.class.isInstance(view)) {
            JsWebView jsWebView = (JsWebView) view;
            handleJsBridge(jsWebView, url);
        }
        LogUtil.info("WebViewClient", "onLoadResource url:" + url);
        LogUtil.debug("fellow", "fellow  onLoadResource url:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.info("WebViewClient", "onPageFinished url:" + url);
        if (pageListener != null) {
            pageListener.onPageFinished(url);
        }
        if (view instanceof JsWebView) {
            WebViewHelper.onPageFinished((JsWebView) view);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LogUtil.info("WebViewClient", "onPageStarted url:" + url);
        if (pageListener != null) {
            pageListener.onPageStarted(url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LogUtil.info("WebViewClient", "onReceivedError errorCode:" + errorCode + "  failingUrl:" + failingUrl);
        LogUtil.debug("fellow", "fellow  onReceivedError errorCode:" + errorCode + "  failingUrl:" + failingUrl);
        // Only a failure of the page being shown counts: the failing URL must equal the view's
        // URL, and only timeout or host-lookup errors reach the listener.
        if (errorListener != null && webView.getUrl() != null && webView.getUrl().equals(failingUrl)) {
            //网络异常、网络不可用
            if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                errorListener.onReceivedError(errorCode, failingUrl);
            }
        }
        Matcher matcher = mPattern.matcher(errorCode + "");
        if (matcher.find()) {
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Below API level M this overload adds nothing to super; from M on, only main-frame
        // timeout or host-lookup errors reach the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.info("WebViewClient", "onReceivedError errorCode:" + (webResourceError != null ? webResourceError.getErrorCode() : "") + "  failingUrl:" + (webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : ""));
            LogUtil.debug("fellow", "fellow  onReceivedError errorCode:" + (webResourceError != null ? webResourceError.getErrorCode() : "") + "  failingUrl:" + (webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : ""));
            if (errorListener != null && webResourceRequest != null && webResourceError != null) {
                if (webResourceRequest.isForMainFrame()) {
                    //网络异常、网络不可用
                    if (webResourceError.getErrorCode() == ERROR_TIMEOUT || webResourceError.getErrorCode() == ERROR_HOST_LOOKUP) {
                        errorListener.onReceivedError(webResourceError.getErrorCode(), webResourceRequest.getUrl().toString());
                    }
                }
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.debug("WebViewClient", "fellow  onReceivedHttpError errorResponse.getStatusCode():" + (errorResponse != null ? errorResponse.getStatusCode() : "") + "  request.getUrl():" + (webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : ""));
            LogUtil.debug("fellow", "fellow  onReceivedHttpError errorResponse.getStatusCode():" + (errorResponse != null ? errorResponse.getStatusCode() : "") + "  request.getUrl():" + (webResourceRequest != null && webResourceRequest.getUrl() != null ? webResourceRequest.getUrl().toString() : ""));
            if (errorResponse == null) {
                return;
            }
            Matcher matcher = mPattern.matcher(errorResponse.getStatusCode() + "");
            if (matcher.find()) {
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // When a handler is given, the load is always cancelled, so a page with any certificate
        // error does not load; super runs only when there is no handler.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        } else {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    public void setJsCallJava(JsCallJava mJsCallJava) {
        this.mJsCallJava = mJsCallJava;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        WebResourceResponse response = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The full URL, query and fragment included, is used for local and asset lookups;
            // handleHybridRequest strips them itself.
            response = resolveLocalResource(request.getUrl().toString());
            if (response != null) {
                return response;
            }
            // The image cache is tried only when TeamCache enables it and only after every local
            // source has missed.
            if (TeamCache.isWebViewImageCache()) {
                response = ResourceCache.getInstance().interceptRequest(request);
                if (response != null) {
                    return response;
                }
            }
        }
        // handled by Android system
        return super.shouldInterceptRequest(view, request);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Same chain as the request overload, for callers that use the URL-only form.
        WebResourceResponse response = resolveLocalResource(url);
        if (response != null) {
            return response;
        }
        if (TeamCache.isWebViewImageCache()) {
            response = ResourceCache.getInstance().interceptUrl(url);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }


    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A URL with a dynamic local resource is claimed and not loaded; this overload never
            // tries the bridge or opens external intents.
            if (LocalResourceManager.getInstance().hasLocalResource(request.getUrl().toString())) {
                return true;
            }
        }
        // handled by Android system
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.info("WebViewClient", "shouldOverrideUrlLoading url:" + url);
        LogUtil.debug("fellow", "fellow  shouldOverrideUrlLoading url:" + url);
        // Order is local resource, then JS bridge, then scheme: http(s) loads in this same view,
        // content: and file: fall to the default, and any other scheme goes to the system as
        // ACTION_VIEW.
        if (LocalResourceManager.getInstance().hasLocalResource(url)) {
            return true;
        } else if (JsWebView.class.isInstance(view)) {
            JsWebView jsWebView = (JsWebView) view;
            if (handleJsBridge(jsWebView, url)) {
                //拦截jsbridge访问
                return true;
            }
        }
        // startsWith("http") also matches https.
        if (url.startsWith("http")) {
            view.loadUrl(url);
            return true;
        } else if (url.startsWith("content:") || url.startsWith("file:")) {
            // handled by Android system
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                // A bad URI or a scheme no activity handles is only logged, and the URL is still
                // reported as handled, so the view does not try to load it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e("WebViewClient", e.getMessage());
            }
            return true;
        }
    }
}
