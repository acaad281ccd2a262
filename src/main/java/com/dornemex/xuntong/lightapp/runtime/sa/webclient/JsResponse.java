/*
 * Collects the outcome of one JavaScript bridge call and sends it back to the page. Callers set
 * the method and callback ID, plus the model and operation where an operation waits on activity
 * results. success or onFail then fills the result and calls dispatch, which serialises it with
 * toJson and hands it to EventDispatcher. The flags start as success with errorCode 1, and fields
 * that are not reset keep their values between dispatches.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.webclient;

import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import org.json.JSONObject;

public class JsResponse {
    private static final String TAG = "b";

    private ActivityResultModel model;
    private JsWebView webView;
    private BaseJsOperation operation;

    private String method;
    private String callbackId;

    private boolean pending = false;
    private boolean notifyEnabled = true;
    private boolean success = true;
    // error分类
    private int errorCode = 1;
    private String error;
    // JSON object
    private JSONObject data;

    public JsResponse(JsWebView webView) {
        this.webView = webView;
    }

    /**
     * Builds the same shape as toJson but takes errorCode as a string. org.json's put drops a key
     * whose value is null, so a null error or data leaves that key out.
     */
    public static String buildResult(boolean success, String error, String errorCode, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", String.valueOf(success));
            result.put("error", error);
            result.put("errorCode", errorCode);
            result.put("data", data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return result.toString();
    }

    /**
     * Leaves error and errorCode as they were, so after an earlier failure those fields still go
     * out alongside success true.
     */
    public void success(JSONObject data) {
        setData(data);
        setSuccess(true);
        dispatch();
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Removing the listener first stops a finished operation from still receiving activity
     * results; setNotifyEnabled(false) keeps it registered. method and callbackId must be set
     * beforehand, or the dispatcher receives nulls.
     */
    public void dispatch() {
        // answered: the operation's execute sends nothing more
        pending = true;
        if (notifyEnabled && model != null && operation instanceof ActivityResultListener) {
            model.removeActivityResultListener((ActivityResultListener) operation);
        }
        EventDispatcher.getInstance().dispatch(webView, method, callbackId, this.toJson());
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * success is written as the text "true" or "false", not a boolean. With data {"a":1} and no
     * error the output is {"success":"true","errorCode":1,"data":{"a":1}}.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("success", String.valueOf(success));
            result.put("error", error);
            result.put("errorCode", errorCode);
            result.put("data", data);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        String resultJson = result.toString();
        Log.d(TAG, "encode: " + resultJson);
        return resultJson;
    }

    public void setModel(ActivityResultModel model) {
        this.model = model;
    }

    public void setOperation(BaseJsOperation operation) {
        this.operation = operation;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Marks a failure without dispatching; call dispatch afterwards to send it.
     */
    public void setFailure(String error) {
        this.success = false;
        this.errorCode = 1;
        this.error = error;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void onFail(String error) {
        setSuccess(false);
        setError(error);
        setErrorCode(1);
        dispatch();
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
