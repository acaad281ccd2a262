/*
 * Handles the X5 WebView's browser-side events. JavaScript alert, confirm and prompt become native
 * dialogs through WebViewDialogHelper, geolocation requests become a confirm dialog, and file
 * inputs open a picker through MediaPickerHandler. A prompt whose message is a bridge call is
 * consumed by processJsBridge instead of being shown. Chosen files come back through
 * onReceiveValue, which answers and clears the pending upload callbacks, so the host must forward
 * activity results to onActivityResult for pickers and bridge calls to finish. Progress and title
 * changes go to the JsBridgeListener given at construction.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.web.JsBridgeHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.FileChooserCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.JsBridgeListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebClientCallbacks;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MediaPickerHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.WebViewDialogHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.logsdk.LogUtil;

import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

/**
 * 处理js弹出框等操作
 */
public class X5ChromeClient extends WebChromeClient implements WebClientCallbacks, FileChooserCallback {

    private final String TAG = "ChromeClientX5";
    /**
     * Handed to JsCallJava dispatches made from prompts and fed by onActivityResult.
     */
    public ActivityResultModel mActivityResultModel = new ActivityResultModel();
    private Activity mActivity;
    //处理JsBridge
    private JsBridgeHandler jsHandler;
    /**
     * When set, it takes over bridge handling from mJsCallJava and jsHandler.
     */
    private LightAppWebViewClient bridgeListener;
    /**
     * Its values, in the map's iteration order, become the host arguments of each prompt dispatch.
     */
    private Map<Class, Object> mCallbackMap = new HashedMap();

    private JsCallJava mJsCallJava;

    //图片路径回调方法
    private ValueCallback<Uri> uploadValueCallback;
    /**
     * Pending answers for the single-file path (openFileChooser) and the multi-file path
     * (onShowFileChooser); each is answered once in onReceiveValue and then cleared.
     */
    private ValueCallback<Uri[]> uploadValueCallbackArray;
    private MediaPickerHandler mOpenFileChooserModel = new MediaPickerHandler();
    private WebViewDialogHelper mWebViewDialogHelper;

    /**
     * progress may be null, in which case progress and title updates are dropped.
     */
    public X5ChromeClient(Activity activity, JsBridgeListener progress) {
        this.mActivity = activity;
        this.mProgress = progress;
        mWebViewDialogHelper = new WebViewDialogHelper(this.mActivity);
    }

    public void setJsHandler(JsBridgeHandler jsHandler) {
        this.jsHandler = jsHandler;
    }

    public void setBridgeListener(LightAppWebViewClient bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    @Override
    public boolean hasValueCallback() {
        // True while a file chooser is still waiting for its result.
        return uploadValueCallback != null || uploadValueCallbackArray != null;
    }

    /**
     * 需要在Activity中注入onActivityResult处理请求返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mActivityResultModel.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the bridge model and the picker, in that order.
        mOpenFileChooserModel.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取webview的控制台消息
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        //打印返回信息

        LogUtil.warn(TAG, "onConsoleMessage message:"
                + consoleMessage.message() + "   lineNumber:" + consoleMessage.lineNumber() + "  sourceID:" + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }


    public void onDestroy() {
        mWebViewDialogHelper.dismiss();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
        mWebViewDialogHelper.confirmLocation(origin, WebChromeHandler.REQ_CODE_LOCATION, new WebViewDialogHelper.DialogCallback() {
            @Override
            public void onResult(boolean isConfirm, String input) {
                // The third argument false asks the WebView not to keep the decision, so the
                // origin is asked again next time.
                geolocationPermissionsCallback.invoke(origin, isConfirm, false);
            }
        });
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }

    /**
     * 处理js alert弹出框
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
        // Returning true makes the page wait until the callback confirms or cancels jsResult, and
        // every path through the callback answers it once.
        mWebViewDialogHelper.showAlert(message, new WebViewDialogHelper.DialogCallback() {
            @Override
            public void onResult(boolean isPositive, String content) {
                if (isPositive) {
                    jsResult.confirm();
                } else {
                    jsResult.cancel();
                }
            }
        });
        return true;
    }

    /**
     * 处理js confirm弹出框
     */
    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, final JsResult jsResult) {
        mWebViewDialogHelper.showConfirm(message, new WebViewDialogHelper.DialogCallback() {
            @Override
            public void onResult(boolean isPositive, String content) {
                if (isPositive) {
                    jsResult.confirm();
                } else {
                    jsResult.cancel();
                }
            }
        });
        return true;
    }


    /**
     * 处理js 提示框
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue, final JsPromptResult jsPromptResult) {
        LogUtil.info(TAG, "onJsPrompt  message:" + message);
        // A prompt doubles as the bridge channel: if processJsBridge claims the message, the
        // prompt is confirmed with no value and no dialog opens.
        if (JsWebView.class
                .isInstance(view)) {
            JsWebView jsWebView = (JsWebView) view;
            if (processJsBridge(jsWebView, message)) {
                jsPromptResult.confirm();
                return true;
            }
        }
        // Otherwise a real prompt opens, and confirming passes the typed text back as the prompt's
        // return value.
        mWebViewDialogHelper.showPrompt(message, defaultValue, new WebViewDialogHelper.DialogCallback() {
            @Override
            public void onResult(boolean isPositive, String content) {
                if (isPositive) {
                    jsPromptResult.confirm(content);
                } else {
                    jsPromptResult.cancel();
                }
            }
        });
        return true;
    }

    /**
     * 网页进度变化回调
     */
    private JsBridgeListener mProgress;

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (mProgress != null) {
            mProgress.onProgressChanged(newProgress);
        }
    }

    /**
     * 文件选择回调
     */
    @Override
    public void onReceiveValue(Uri uri, Uri[] uris) {
        // Each pending callback gets its matching argument and is then cleared, so a result that
        // arrives with none pending is ignored.
        if (uploadValueCallback != null) {
            uploadValueCallback.onReceiveValue(uri);
            uploadValueCallback = null;
        }
        if (uploadValueCallbackArray != null) {
            uploadValueCallbackArray.onReceiveValue(uris);
            uploadValueCallbackArray = null;
        }
    }

    /**
     * 标题回调
     */
    @Override
    public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (mProgress != null) {
            mProgress.onReceivedTitle(title);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // A chooser still waiting is answered with null before the new callback replaces it, so it
        // is not left pending.
        if (uploadValueCallbackArray != null) {
            uploadValueCallbackArray.onReceiveValue(null);
        }
        uploadValueCallbackArray = valueCallback;
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            String mimeType = "";
            if (fileChooserParams.getAcceptTypes()[0] == null) {
                mimeType = "";
            } else {
                mimeType = fileChooserParams.getAcceptTypes()[0];
            }
            if (mimeType.equals("file/*")) {
                mOpenFileChooserModel.showFilePickDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
                return true;
            } else if (mimeType.startsWith("video/")) {
                mOpenFileChooserModel.startVideoCapture(mActivity, mimeType.startsWith("video/*"), MediaPickerHandler.REQ_CONTENT_PICK, this);
                return true;
            }
        }
        mOpenFileChooserModel.showImageDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String mimeType, String capture) {
        // A null mimeType is treated as empty, which opens the image dialog; otherwise the same
        // choice as in onShowFileChooser applies.
        uploadValueCallback = uploadMsg;
        if (mimeType == null) {
            mimeType = "";
        }
        if (mimeType.equals("file/*")) {
            mOpenFileChooserModel.showFilePickDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
        } else if (mimeType.startsWith("video/")) {
            mOpenFileChooserModel.startVideoCapture(mActivity, mimeType.startsWith("video/*"), MediaPickerHandler.REQ_CONTENT_PICK, this);
        } else {
            mOpenFileChooserModel.showImageDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
        }
    }

    /**
     * When bridgeListener is set, its handleJsCall result alone decides the first check. Without
     * it, mJsCallJava dispatches the message with the map values as host arguments and no intent
     * model.
     */
    public boolean processJsBridge(JsWebView webView, String message) {
        // the page's calls run with the web view client's hosts and models, as its xuntong: URLs do
        if (bridgeListener != null ? bridgeListener.handleJsCall(webView, message) : mJsCallJava != null
                && mJsCallJava.dispatch(mActivity, webView, message, mActivityResultModel, null, mCallbackMap.values().toArray())) {
            return true;
        }
        // Reached only when the first check fails, so with a bridgeListener a "xuntong:" message
        // is offered to handleJsCall a second time. Such messages count as handled even when
        // neither handler is set.
        if (message != null && message.startsWith("xuntong:")) { // 以"xuntong:"开头的是预设协议
            //有bridgeListener就交给bridgeListener进行处理
            if (bridgeListener != null) {
                bridgeListener.handleJsCall(webView, message);
            } else if (jsHandler != null) {
                jsHandler.handleJsCall(webView, message);
            }
            return true;
        }
        return false;
    }

    /**
     * Replacing the map changes the host arguments only for later dispatches.
     */
    public void setCallbackMap(Map<Class, Object> mCallbackMap) {
        this.mCallbackMap = mCallbackMap;
    }

    public void setJsCallJava(JsCallJava mJsCallJava) {
        this.mJsCallJava = mJsCallJava;
    }
}
