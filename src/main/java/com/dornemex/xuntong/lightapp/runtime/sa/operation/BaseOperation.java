package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ActivityResultModel;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Base for the dotted bridge methods (runtime.*, ui.*, cloudoffice.*, ...). The params JSON is read
 * into the class given as type argument (parseData), then executeOperation runs; the operation
 * answers the page itself (callbackSuccess / onFail / EventDispatcher).
 */
public abstract class BaseOperation<T extends IProguard> {
    private static final String TAG = "BaseOperation";

    protected Activity mActivity;
    protected JsWebView mWebView;
    /** The bridge method name the page called. */
    protected String mMessageId;
    protected String mCallbackId;
    /** The url of the calling page. */
    protected String mUrl;
    protected Object[] mHosts;
    /** Where operations that start an activity wait for its result; null outside a web view client. */
    protected ActivityResultModel mResultModel;
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());

    public void execute(Activity activity, JsWebView webView, String method, String callbackId, String params, Object... hosts) {
        mActivity = activity;
        mWebView = webView;
        mMessageId = method;
        mCallbackId = callbackId;
        mHosts = hosts;
        mUrl = webView != null ? webView.getUrl() : null;
        T data;
        try {
            data = parseData(params);
        } catch (com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException e) {
            onFail(e.getMessage());
            return;
        }
        executeOperation(data);
    }

    public void setResultModel(ActivityResultModel resultModel) {
        mResultModel = resultModel;
    }

    protected abstract void executeOperation(T data);

    /** Reads params into the type argument's class; null for no params or no usable class. */
    protected T parseData(String data) throws com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException {
        Class<?> cls = dataClass();
        if (data == null || data.trim().length() == 0 || cls == null || cls.isInterface()
                || java.lang.reflect.Modifier.isAbstract(cls.getModifiers())) {
            return null;
        }
        try {
            return (T) JsonHelper.getGson().fromJson(data, cls);
        } catch (Exception e) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(e.getMessage());
        }
    }

    /** The class of the index-th type argument of base, as the subclasses between fill it in. */
    protected Class<?> typeArgument(Class<?> base, int index) {
        Type arg = resolve(getClass(), base, index);
        if (arg instanceof Class) {
            return (Class<?>) arg;
        }
        if (arg instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) arg).getRawType();
        }
        return null;
    }

    private static Type resolve(Class<?> cls, Class<?> base, int index) {
        Class<?> raw = cls.getSuperclass();
        if (raw == null) {
            return null;
        }
        Type sup = cls.getGenericSuperclass();
        if (raw == base) {
            return sup instanceof ParameterizedType ? ((ParameterizedType) sup).getActualTypeArguments()[index] : null;
        }
        Type found = resolve(raw, base, index);
        if (found instanceof TypeVariable && sup instanceof ParameterizedType) {
            TypeVariable<?>[] vars = raw.getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                if (vars[i].getName().equals(((TypeVariable<?>) found).getName())) {
                    return ((ParameterizedType) sup).getActualTypeArguments()[i];
                }
            }
        }
        return found;
    }

    protected Class<?> dataClass() {
        return typeArgument(BaseOperation.class, 0);
    }

    /** The first host object (constructor args of the web view, then the activity) of the given type. */
    protected <H> H findHost(Class<H> cls) {
        if (cls == null) {
            return null;
        }
        if (mHosts != null) {
            for (Object host : mHosts) {
                if (cls.isInstance(host)) {
                    return (H) host;
                }
            }
        }
        if (mWebView != null && mWebView.getCallbacks() != null) {
            // hosts are kept by interface, or by the operation class they serve
            Object callback = mWebView.getCallbacks().get(cls);
            if (cls.isInstance(callback)) {
                return (H) callback;
            }
            callback = mWebView.getCallbacks().get(getClass());
            if (cls.isInstance(callback)) {
                return (H) callback;
            }
        }
        if (cls.isInstance(mActivity)) {
            return (H) mActivity;
        }
        return null;
    }

    protected void callbackSuccess(JSONObject data) {
        EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId, buildResult(true, "", "1", data));
    }

    protected void onFail(String error) {
        onFail(1, error);
    }

    protected void onFail(int errorCode, String error) {
        EventDispatcher.getInstance().dispatch(mWebView, mMessageId, mCallbackId,
                buildResult(false, error, String.valueOf(errorCode), null));
    }

    /** The answer JSON: {success, error, errorCode, data}; data may be JSON, JSON text or a value. */
    public static String buildResult(boolean success, String error, String errorCode, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", String.valueOf(success));
            result.put("error", error);
            result.put("errorCode", errorCode);
            result.put("data", toJsonValue(data));
        } catch (Exception e) {
            Log.e(TAG, "buildResult " + e.getMessage());
        }
        return result.toString();
    }

    private static Object toJsonValue(Object data) {
        if (data instanceof String) {
            String text = ((String) data).trim();
            try {
                if (text.startsWith("{")) {
                    return new JSONObject(text);
                }
                if (text.startsWith("[")) {
                    return new JSONArray(text);
                }
            } catch (Exception e) {
                // not JSON: sent as the string itself
            }
        }
        return data;
    }
}
