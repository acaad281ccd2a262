/* Stand-in for Tencent X5 (TBS) WebView SDK type; the X5 engine cannot be had here, so it maps onto android.webkit. */
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import java.util.Map;

/**
 * The X5 web view as the app uses it: a frame that holds a system {@link android.webkit.WebView} and hands
 * each call and callback on to it, converting the X5 types to and from android.webkit's.
 */
public class WebView extends FrameLayout {

    public static class HitTestResult {
        private final android.webkit.WebView.HitTestResult mResult;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            mResult = result;
        }

        public int getType() {
            return mResult.getType();
        }

        public String getExtra() {
            return mResult.getExtra();
        }
    }

    private final SystemWebView mSysWebView;
    private final WebSettings mSettings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        this(context, attrs, defStyle, null, privateBrowsing);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> javaScriptInterfaces,
                   boolean privateBrowsing) {
        super(context, attrs, defStyle);
        mSysWebView = new SystemWebView(context);
        addView(mSysWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mSysWebView.getSettings());
        if (javaScriptInterfaces != null) {
            for (Map.Entry<String, Object> entry : javaScriptInterfaces.entrySet()) {
                addJavascriptInterface(entry.getValue(), entry.getKey());
            }
        }
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public View getView() {
        return mSysWebView;
    }

    /** A picture of the whole page, recorded by the inner system web view. */
    @SuppressWarnings("deprecation")
    public Picture capturePicture() {
        return mSysWebView.capturePicture();
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    /** The system engine draws the page itself, so the extension only takes snapshots of the view. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return new IX5WebViewExtension() {
            @Override
            public void snapshotVisible(Canvas canvas, boolean invalidateContent, boolean withScrollbar,
                                        boolean onlyPage, boolean withTitleBar) {
                mSysWebView.draw(canvas);
            }
        };
    }

    public void loadUrl(String url) {
        mSysWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        mSysWebView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mSysWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mSysWebView.evaluateJavascript(script, resultCallback);
    }

    public String getUrl() {
        return mSysWebView.getUrl();
    }

    public String getTitle() {
        return mSysWebView.getTitle();
    }

    public boolean canGoBack() {
        return mSysWebView.canGoBack();
    }

    public void goBack() {
        mSysWebView.goBack();
    }

    public boolean canGoForward() {
        return mSysWebView.canGoForward();
    }

    public void goForward() {
        mSysWebView.goForward();
    }

    public void reload() {
        mSysWebView.reload();
    }

    public void stopLoading() {
        mSysWebView.stopLoading();
    }

    public void clearHistory() {
        mSysWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mSysWebView.clearCache(includeDiskFiles);
    }

    public void destroy() {
        mSysWebView.destroy();
    }

    public void onResume() {
        mSysWebView.onResume();
    }

    public void onPause() {
        mSysWebView.onPause();
    }

    public int getWebScrollY() {
        return mSysWebView.getScrollY();
    }

    public int getContentHeight() {
        return mSysWebView.getContentHeight();
    }

    public HitTestResult getHitTestResult() {
        android.webkit.WebView.HitTestResult result = mSysWebView.getHitTestResult();
        return result == null ? null : new HitTestResult(result);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        mSysWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mSysWebView.removeJavascriptInterface(name);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mSysWebView.setBackgroundColor(color);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mSysWebView.setOnTouchListener(l);
    }

    public void setDownloadListener(final DownloadListener listener) {
        mSysWebView.setDownloadListener(listener == null ? null : new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        mSysWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientAdapter(client));
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mSysWebView.setWebChromeClient(client == null ? null : new ChromeAdapter(client));
    }

    private class SystemWebView extends android.webkit.WebView {
        SystemWebView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            WebView.this.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private static com.tencent.smtt.export.external.interfaces.WebResourceRequest wrap(final WebResourceRequest r) {
        return new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
            public Uri getUrl() {
                return r.getUrl();
            }

            public boolean isForMainFrame() {
                return r.isForMainFrame();
            }

            public boolean hasGesture() {
                return r.hasGesture();
            }

            public String getMethod() {
                return r.getMethod();
            }

            public Map<String, String> getRequestHeaders() {
                return r.getRequestHeaders();
            }
        };
    }

    private static WebResourceResponse unwrap(com.tencent.smtt.export.external.interfaces.WebResourceResponse r) {
        if (r == null) {
            return null;
        }
        if (r.getStatusCode() >= 100 && r.getReasonPhrase() != null) {
            return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(), r.getReasonPhrase(),
                    r.getResponseHeaders(), r.getData());
        }
        return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
    }

    private class ClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient mClient;

        ClientAdapter(WebViewClient client) {
            mClient = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, wrap(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            mClient.onLoadResource(WebView.this, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            return unwrap(mClient.shouldInterceptRequest(WebView.this, wrap(request), null));
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, final WebResourceError error) {
            mClient.onReceivedError(WebView.this, wrap(request),
                    new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                        public int getErrorCode() {
                            return error.getErrorCode();
                        }

                        public CharSequence getDescription() {
                            return error.getDescription();
                        }
                    });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, WebResourceRequest request, WebResourceResponse r) {
            mClient.onReceivedHttpError(WebView.this, wrap(request),
                    new com.tencent.smtt.export.external.interfaces.WebResourceResponse(r.getMimeType(), r.getEncoding(),
                            r.getStatusCode(), r.getReasonPhrase(), r.getResponseHeaders(), r.getData()));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final SslErrorHandler handler, final SslError error) {
            mClient.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler() {
                public void proceed() {
                    handler.proceed();
                }

                public void cancel() {
                    handler.cancel();
                }
            }, new com.tencent.smtt.export.external.interfaces.SslError() {
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                public String getUrl() {
                    return error.getUrl();
                }
            });
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            mClient.doUpdateVisitedHistory(WebView.this, url, isReload);
        }
    }

    private class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebChromeClient mClient;

        ChromeAdapter(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        private com.tencent.smtt.export.external.interfaces.JsResult wrap(final JsResult result) {
            return new com.tencent.smtt.export.external.interfaces.JsResult() {
                public void cancel() {
                    result.cancel();
                }

                public void confirm() {
                    result.confirm();
                }
            };
        }

        private com.tencent.smtt.export.external.interfaces.JsPromptResult wrap(final JsPromptResult result) {
            return new com.tencent.smtt.export.external.interfaces.JsPromptResult() {
                public void confirm(String value) {
                    result.confirm(value);
                }

                public void cancel() {
                    result.cancel();
                }

                public void confirm() {
                    result.confirm();
                }
            };
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
            return mClient.onJsAlert(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
            return mClient.onJsConfirm(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return mClient.onJsPrompt(WebView.this, url, message, defaultValue, wrap(result));
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage m) {
            return mClient.onConsoleMessage(new ConsoleMessage() {
                public String message() {
                    return m.message();
                }

                public String sourceId() {
                    return m.sourceId();
                }

                public int lineNumber() {
                    return m.lineNumber();
                }
            });
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
            mClient.onGeolocationPermissionsShowPrompt(origin,
                    new com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback() {
                        public void invoke(String o, boolean allow, boolean retain) {
                            callback.invoke(o, allow, retain);
                        }
                    });
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            mClient.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback,
                                         final FileChooserParams params) {
            return mClient.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                public void onReceiveValue(Uri[] value) {
                    callback.onReceiveValue(value);
                }
            }, new WebChromeClient.FileChooserParams() {
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }
            });
        }
    }
}
