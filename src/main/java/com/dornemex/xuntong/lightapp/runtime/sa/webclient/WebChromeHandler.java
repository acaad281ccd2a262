/*
 * Handles a web page's browser-side events for a host activity: JavaScript alert, confirm and
 * prompt dialogs, geolocation permission, progress and title updates, console logging and file
 * uploads. Prompts double as the JavaScript bridge: processJsBridge hands the message to a web
 * view client or JsCallJava, and only unclaimed prompts reach a dialog. File requests are routed
 * by accept type to MediaPickerHandler, which reports back through onReceiveValue, where the
 * pending WebView callback is answered and cleared. The host must forward its onActivityResult
 * here so picker results and waiting bridge operations receive them, and should call onDestroy
 * when closing. The clients, JsCallJava and the callback map are supplied through setters after
 * construction.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsCallJava;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.FileChooserCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.JsBridgeListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebClientCallbacks;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MediaPickerHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.WebViewDialogHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.galvonex.logsdk.LogUtil;

import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

public class WebChromeHandler extends WebChromeClient implements WebClientCallbacks, FileChooserCallback {
    /**
     * Request code passed along with the geolocation confirmation dialog.
     */
    public static final int REQ_CODE_LOCATION = 100;

    private final String TAG = "ChromeClient";
    private Activity mActivity;
    // file upload
    private ValueCallback<Uri> mChromeUploadFileCallBack;
    /**
     * Pending upload callbacks: the single-Uri one comes from openFileChooser and the Uri[] one
     * from onShowFileChooser. At most one of each is held, and null means no request is waiting.
     */
    private ValueCallback<Uri[]> mChromeUploadFileCallBack_v500;

    // 处理js对话框
    private WebViewDialogHelper mWebViewDialogHelper;
    // jsbridge
    private JsCallJava mJsCallJava;
    /**
     * Its values are passed to JsCallJava.dispatch as extra objects; setCallbackMap replaces the
     * whole map.
     */
    private Map<Class, Object> mCallbackMap = new HashedMap();
    // 选择文件打开相机等
    private MediaPickerHandler mOpenFileChooserModel;

    /**
     * Shared by every bridge call dispatched here and fed by onActivityResult.
     */
    private ActivityResultModel mActivityResultModel = new ActivityResultModel();

    private HybridWebViewClient mWebViewClient;
    private LightAppWebViewClient mLightAppWebViewClient;

    private JsBridgeListener mProgress;

    public WebChromeHandler(Activity activity, JsBridgeListener progress) {
        mOpenFileChooserModel = new MediaPickerHandler();
        mActivity = activity;
        mProgress = progress;
        mWebViewDialogHelper = new WebViewDialogHelper(mActivity);
    }

    /**
     * True while an upload request is still waiting for onReceiveValue.
     */
    @Override
    public boolean hasValueCallback() {
        return mChromeUploadFileCallBack != null || mChromeUploadFileCallBack_v500 != null;
    }

    /**
     * Every result goes to both models, in this order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mActivityResultModel.onActivityResult(requestCode, resultCode, data);
        mOpenFileChooserModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
        LogUtil.warn(TAG, "onConsoleMessage message:" + message + "   lineNumber:" + lineNumber + "  sourceID:" + sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * Dismisses any dialog still open so it does not outlive the activity.
     */
    public void onDestroy() {
        mWebViewDialogHelper.dismiss();
    }

    /**
     * The last argument to invoke is false, so the choice is not retained and the page is asked
     * again on its next request.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        mWebViewDialogHelper.confirmLocation(origin, REQ_CODE_LOCATION, new WebViewDialogHelper.DialogCallback() {
            @Override
            public void onResult(boolean isConfirm, String input) {
                callback.invoke(origin, isConfirm, false);
            }
        });
    }

    /**
     * Returning true tells WebView the dialog is handled here; the page waits until the callback
     * confirms or cancels result.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
        mWebViewDialogHelper.showAlert(message, new WebViewDialogHelper.DialogCallback() {
            @Override
            public void onResult(boolean isConfirm, String input) {


                if (isConfirm) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }

        });

        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
        mWebViewDialogHelper.showConfirm(message, new WebViewDialogHelper.DialogCallback() {

            @Override
            public void onResult(boolean isConfirm, String input) {
                if (isConfirm) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult promptResult) {
        // For a JsWebView whose message processJsBridge claims, the prompt gets an empty confirm
        // and no dialog. Any other view or message is shown as a normal prompt whose entered text
        // goes back to the page.
        LogUtil.info(TAG, "onJsPrompt  message:" + message);
        // 不是通过JSBridge向原生传递数据
        if (!(JsWebView.class.isInstance(view) && processJsBridge((JsWebView) view, message))) {
            mWebViewDialogHelper.showPrompt(message, defaultValue, new WebViewDialogHelper.DialogCallback() {
                @Override
                public void onResult(boolean isConfirm, String input) {
                    if (isConfirm) {
                        promptResult.confirm(input);
                    } else {
                        promptResult.cancel();
                    }
                }
            });
        } else {
            promptResult.confirm();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgress != null) {
            mProgress.onProgressChanged(newProgress);
        }
    }

    /**
     * Answers whichever upload callbacks are pending and clears them, so each WebView request is
     * answered once; each callback gets its own form, a single Uri or the array.
     */
    @Override
    public void onReceiveValue(Uri singleUri, Uri[] multipleUris) {
        if (mChromeUploadFileCallBack != null) {
            mChromeUploadFileCallBack.onReceiveValue(singleUri);
            mChromeUploadFileCallBack = null;
        }
        if (mChromeUploadFileCallBack_v500 != null) {
            mChromeUploadFileCallBack_v500.onReceiveValue(multipleUris);
            mChromeUploadFileCallBack_v500 = null;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mProgress != null) {
            mProgress.onReceivedTitle(title);
        }
    }

    /**
     * Any earlier unanswered Uri[] callback is first answered with null, since WebView expects
     * every file chooser callback to be invoked.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mChromeUploadFileCallBack_v500 != null) {
            mChromeUploadFileCallBack_v500.onReceiveValue(null);
        }
        mChromeUploadFileCallBack_v500 = filePathCallback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            String acceptType = fileChooserParams.getAcceptTypes()[0] == null ? "" : fileChooserParams.getAcceptTypes()[0];
            if (acceptType.equals("file/*")) {
                mOpenFileChooserModel.showFilePickDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
            } else if (acceptType.startsWith("video/")) {
                mOpenFileChooserModel.startVideoCapture(mActivity, acceptType.startsWith("video/*"), MediaPickerHandler.REQ_CONTENT_PICK, this);
            } else {
                mOpenFileChooserModel.showImageDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
            }

            return true;
        } else {
            mOpenFileChooserModel.showImageDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
            return true;
        }
    }

    /**
     * Single-file entry point; it ignores the accept type, always opens the image dialog and
     * replaces any callback already held.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        mChromeUploadFileCallBack = valueCallback;
        mOpenFileChooserModel.showImageDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        openFileChooser(valueCallback);
    }

    /**
     * Uses the same accept-type routing as onShowFileChooser, treating a null acceptType as empty;
     * capture is not used.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        mChromeUploadFileCallBack = valueCallback;
        acceptType = acceptType == null ? "" : acceptType;
        if (acceptType.equals("file/*")) {
            mOpenFileChooserModel.showFilePickDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
        } else if (acceptType.startsWith("video/")) {
            mOpenFileChooserModel.startVideoCapture(mActivity, acceptType.startsWith("video/*"), MediaPickerHandler.REQ_CONTENT_PICK, this);
        } else {
            mOpenFileChooserModel.showImageDialog(mActivity, MediaPickerHandler.PICK_SOURCE_MAIN, this);
        }
    }

    /**
     * Prefers mWebViewClient, then mLightAppWebViewClient; when either is set, its handleJsBridge
     * decides, and JsCallJava is consulted only when neither is. Returns true if that claims the
     * URL. Any other URL starting with "xuntong:" is also reported as handled: it goes to
     * handleJsBridge of whichever client is set, or is dropped when none is.
     */
    public boolean processJsBridge(JsWebView view, String url) {
        // the page's calls run with the web view client's hosts and models, as its xuntong: URLs do
        HybridWebViewClient client = mWebViewClient != null ? mWebViewClient : mLightAppWebViewClient;
        // By operator precedence this reads client ? client.handleJsBridge : (mJsCallJava != null
        // && dispatch), so with no client and a null mJsCallJava it yields false.
        if (client != null ? client.handleJsBridge(view, url) : mJsCallJava != null
                && mJsCallJava.dispatch(mActivity, view, url, mActivityResultModel, null, mCallbackMap.values().toArray())) {
            return true;
        }

        if (url != null && url.startsWith("xuntong:")) {
            if (mWebViewClient != null) {
                mWebViewClient.handleJsBridge(view, url);
            } else if (mLightAppWebViewClient != null) {
                mLightAppWebViewClient.handleJsBridge(view, url);
            }
            return true;
        }
        return false;
    }

    public void setCallbackMap(Map<Class, Object> callbackMap) {
        mCallbackMap = callbackMap;
    }

    public void setJsCallJava(JsCallJava callJava) {
        mJsCallJava = callJava;
    }

    public void setLightAppWebViewClient(LightAppWebViewClient client) {
        mLightAppWebViewClient = client;
    }

    /**
     * Takes precedence over the light-app client in processJsBridge.
     */
    public void setWebViewClient(HybridWebViewClient client) {
        mWebViewClient = client;
    }
}
