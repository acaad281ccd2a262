/*
 * Runs one JS bridge call through a subclass and sends its answer back to the page. execute builds
 * a fresh JsResponse bound to the current web view, method, callback id and result model, then
 * parses the parameter string into a JsRequest2. If the subclass implements ActivityResultListener
 * it is registered with the model before dispose runs. When dispose returns or throws, the
 * response is sent at once through EventDispatcher unless it is marked pending; a pending response
 * is left for the subclass to answer later. setWebView and setListener must be called before
 * execute, since execute reads both.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.model.IntentHandlerModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

public abstract class BaseJsOperation {
    /**
     * Replaced on every execute call; subclasses use them inside dispose and in later callbacks.
     */
    protected JsRequest2 request;
    protected JsResponse callback;
    protected Activity mActivity;
    /**
     * Optional; without it no activity-result listener is registered or removed.
     */
    private ActivityResultModel listener;
    private IntentHandlerModel operationContext;
    private JsWebView webView;
    /**
     * Bound to the main looper, so postOnUi and postDelayed run their runnables on the UI thread
     * whichever thread calls them.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * The varargs given at construction, searched by findInstance; an empty array when a subclass
     * passes none.
     */
    private Object[] args;

    public BaseJsOperation(Activity activity, Object... args) {
        this.mActivity = activity;
        this.args = args;
    }

    public void execute(String paramStr, String apiKey, String method) {
        // Reads the webView field as it stands at this moment, so setWebView has to come first.
        callback = new JsResponse(webView);
        callback.setMethod(method);
        callback.setModel(listener);
        callback.setOperation(this);
        callback.setCallbackId(apiKey);

        request = new JsRequest2();
        try {
            request.parse(paramStr);
        } catch (Exception ex) {
            // A malformed parameter string is answered at once through the response's own
            // dispatch, before any listener is registered or dispose is called.
            callback.setFailure(ex.getMessage());
            callback.dispatch();
            return;
        }
        ActivityResultListener activityResultListener = null;
        if (this instanceof ActivityResultListener) {
            activityResultListener = (ActivityResultListener) this;
            if (listener != null && activityResultListener != null) {
                listener.addActivityResultListener(activityResultListener);
            }
        }

        try {
            dispose(request, callback);
        } catch (com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException ex) {
            Log.e("BaseJsOperation", "dispose " + ex.getMessage());
            // Clearing pending lets the finally block send this failure even if dispose had marked
            // the response pending before it threw.
            callback.setPending(false);
            callback.setFailure(ex.getMessage());
        } catch (Exception ex) {
            // The error goes back once, from finally.
            callback.setPending(false);
            callback.setFailure(ex.getMessage());
        } finally {
            // While the response is pending the listener stays registered, so a later activity
            // result can still reach the subclass.
            if (!callback.isPending()) {
                if (listener != null && activityResultListener != null) {
                    listener.removeActivityResultListener(activityResultListener);
                }
                EventDispatcher.getInstance().dispatch(webView, method, apiKey, callback.toJson());
            }
        }
    }

    public abstract void dispose(JsRequest2 request, JsResponse response) throws Exception;


    public ActivityResultModel getListener() {
        return listener;
    }

    public void setListener(ActivityResultModel listener) {
        this.listener = listener;
    }

    public IntentHandlerModel getOperationContext() {
        return operationContext;
    }

    public void setOperationContext(IntentHandlerModel operationContext) {
        this.operationContext = operationContext;
    }

    protected void postDelayed(Runnable runnable, long delay) {
        this.mUiHandler.postDelayed(runnable, delay);
    }

    public void setWebView(JsWebView webView) {
        this.webView = webView;
    }

    /**
     * Returns null rather than throwing when Gson rejects the JSON; the error is only logged.
     */
    public <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        T obj = null;
        try {
            obj = JsonHelper.getGson().fromJson(json, clazz);
        } catch (JsonSyntaxException jse) {
            Log.e("BaseJsOperation", "解析参数异常");
        }
        return obj;
    }

    protected void postOnUi(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    public JsWebView getWebView() {
        return webView;
    }

    /**
     * Returns the first constructor argument that is an instance of the given class,
     * otherwise the activity if it is one, otherwise null.
     */
    public <T> T findInstance(Class cls) throws IllegalArgumentException {
        // Both the args loop and the activity check sit inside this guard, so a null args array or
        // a null class gives null even when the activity would match.
        if (args != null && cls != null) {
            for (Object arg : args) {
                if (arg != null && cls.isInstance(arg)) {
                    return (T) arg;
                }
            }
            if (mActivity != null && cls.isInstance(mActivity)) {
                return (T) mActivity;
            }
        }
        return null;
    }
}
