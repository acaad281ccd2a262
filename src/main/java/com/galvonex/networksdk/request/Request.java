/*
 * Common base for every request: it holds the method code, URL, optional tag and result callback,
 * builds default headers and parameters, and turns a raw response into a Response. On a worker
 * thread parseNetworkResponse decodes the body, lets parseExtras read it, unwraps the
 * success/errorCode/error/data envelope unless handleRawResultData says otherwise, and hands the
 * payload to the subclass's parse. Results reach the callback through deliverResponse or
 * deliverError; after finish both do nothing because the listener is dropped.
 */
package com.galvonex.networksdk.request;

import android.support.annotation.CallSuper;
import android.support.annotation.WorkerThread;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.logsdk.LogUtil;
import com.zennonia.yzj.R;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.http.StringUtils2;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 所有请求类的基类,多种请求的共同属性定义 T代表Response正确返回时的数据
 */
public abstract class Request<T> implements Serializable {

    private final static String TAG = Request.class.getSimpleName();
    /**
     * 请求方法类型
     */
    private int mMethod;

    /**
     * 标记Request，可用于取消Request时使用
     */
    private Object mTag;

    /**
     * May be null; both deliver methods check it, so a null callback, as finish leaves it,
     * silently drops results.
     */
    private Response.ResponseCallback<T> mListener;

    /**
     * 请求是否取消
     */
    private boolean mCanceled;

    /***
     * 请求URL
     */
    private String mUrl;

    /**
     * 构造函数
     *
     * @param method   请求方法
     * @param listener 回调函数
     */
    public Request(int method, Response.ResponseCallback<T> listener) {
        this.mMethod = method;
        this.mListener = listener;
        // Subclasses using this constructor must override initUrl, since the base version throws
        // IllegalArgumentException; the override runs before the subclass's own field
        // initializers.
        this.mUrl = initUrl();
    }

    /**
     * 构造函数
     *
     * @param method   请求方法
     * @param url      请求URL
     * @param listener 回调函数
     */
    public Request(int method, String url, Response.ResponseCallback<T> listener) {
        this.mMethod = method;
        this.mUrl = url;
        this.mListener = listener;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Only flips the flag reported by isCanceled; the listener is kept, so delivery still
        // reaches it unless finish is called.
        this.mCanceled = true;
    }

    /**
     * 结束请求。反注册Listener，避免内存泄露
     */
    public void finish() {
        this.mListener = null;
    }


    /**
     * 传递错误信息给监听者
     *
     * @param error 错误
     */
    public void deliverError(NetworkException error) {
        if (this.mListener != null)
            this.mListener.onError(this.mTag, error);
    }


    /**
     * 传递正确结果给监听者
     *
     * @param response 正确结果
     */
    public void deliverResponse(T response) {
        if (this.mListener != null)
            this.mListener.onSuccess(this.mTag, response);
    }


    /**
     * 是否需要在Header中添加openToken，默认添加
     *
     * @return 是否需要添加
     */
    protected boolean needOpenTokenInHeader() {
        return true;
    }


    /**
     * 是否由子类直接解析原始返回数据
     *
     * @return 是否直接解析
     */
    @WorkerThread
    protected boolean handleRawResultData() {
        return false;
    }

    /**
     * 初始化URL地址，如果在构造函数中，未给URL赋值，可在此方法中指定生成
     *
     * @return URL地址
     */
    protected String initUrl() {
        //如果直接使用此类，发生了异常。说明在调用端调用了错误的构造函数
        throw new IllegalArgumentException("initUrl method must be override by subclass!");
    }

    /**
     * 将结果解析为具体的Bean或基本类型数据
     *
     * @param data data
     * @return T
     * @throws ParseException ParseException
     */
    @WorkerThread
    protected abstract T parse(String data) throws ParseException;


    /**
     * 初始化Header信息
     *
     * @return Header信息
     */
    @CallSuper
    public Map<String, String> getHeaders() {
        //默认情况下，会在Header中写入openToken
        Map<String, String> headers = new HashMap<>();
        // Subclasses turn the token off by overriding needOpenTokenInHeader; a null or empty token
        // from SdkConfig is skipped rather than sent as an empty header. Overrides of this method
        // must call super because of @CallSuper.
        if (needOpenTokenInHeader()) {
            String openToken = SdkConfig.getInstance().getOpenToken();
            if (openToken != null && !openToken.isEmpty()) {
                headers.put("openToken", openToken);
            }
        }
        return headers;
    }

    /**
     * 初始化Param信息
     *
     * @return 需要提交到服务器端的键值对
     */
    public Map<String, String> getParams() {
        // Collections.emptyMap is immutable, so overrides must build and return their own map
        // rather than add to this one.
        return Collections.emptyMap();
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public boolean isCanceled() {
        return this.mCanceled;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * 获取URL地址
     *
     * @return URL地址
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 获取结果附带的扩展数据
     * 此方法在子线程中调用
     *
     * @param responseText responseText
     * @throws ParseException ParseException
     */
    @WorkerThread
    protected void parseExtras(String responseText) throws ParseException {

    }

    /**
     * 解析请求结果的核心代码，默认解析带success/data外层的协议数据，如果有其他协议需求，可重写此方法
     *
     * @param networkResponse 请求结果原始数据
     * @return 解析结果
     */
    @WorkerThread
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        LogUtil.info(TAG, "请求成功，开始解析结果");
        // Every failure ends in Response.error instead of propagating: ParseException and
        // ServerException keep their own types, while anything else, such as malformed JSON or a
        // missing success key, is wrapped as a NetworkException.
        try {
            // The body is decoded as UTF-8 whatever charset the server declares.
            String responseText = new String(networkResponse.getData(), "UTF-8");

            parseExtras(responseText);//解析返回的附加数据信息，若需要，可重写

            if (!handleRawResultData()) {
                //对于返回的数据有一层外套，先进行外套解析，解析之后再交给子类解析
                JSONObject jsonObject = new JSONObject(responseText);
                boolean isSuccess = jsonObject.getBoolean("success");
                Object errorCodeStr = jsonObject.opt("errorCode");
                // errorCode may arrive as a number, a numeric string or an empty string: missing
                // or empty gives 0, while "42" or 42 gives 42; a non-numeric string throws
                // NumberFormatException, which ends up as a NetworkException.
                int errorCode = errorCodeStr != null && (!(errorCodeStr instanceof String) || !((String) errorCodeStr).isEmpty()) ? Integer.valueOf(errorCodeStr.toString()) : 0;
                String errorMessage = null;
                if (jsonObject.has("error")) {
                    errorMessage = jsonObject.getString("error");
                } else if (jsonObject.has("errorMessage")) {
                    errorMessage = jsonObject.getString("errorMessage");
                }
                // A failed response with a blank message gets the localized fallback string, so
                // the ServerException carries some text.
                if (!isSuccess && StringUtils2.isBlankOrNull(errorMessage)) {
                    errorMessage = ContextUtils.getString(R.string.ext_265);
                }
                // A missing or JSON-null data field becomes ""; a nested object or array is passed
                // on as its JSON text, so parse is given a string in every case.
                String data = jsonObject.isNull("data") ? "" : jsonObject.optString("data");//data为null时使用空字符串
                if (isSuccess) {
                    T parsedResult = parse(data);
                    LogUtil.info(TAG, "解析结果成功：" + (parsedResult == null ? "Void" : parsedResult.getClass().getSimpleName()));
                    return Response.success(parsedResult);
                } else {
                    // Example: {"success":false,"errorCode":"","error":""} arrives here with code
                    // 0, the fallback message and data "", and the ServerException catch below
                    // turns it into Response.error.
                    throw new ServerException(errorCode, errorMessage, data);
                }
            } else {
                //子类自行处理返回的结果
                return Response.success(parse(responseText));
            }
        } catch (ParseException e) {
            LogUtil.error(TAG, "解析结果失败：", e);
            return Response.error(e);
        } catch (ServerException e) {
            LogUtil.error(TAG, "服务端返回失败：errorCode=" + e.getErrorCode() + "errorMsg=" + e.getErrorMessage());
            return Response.error(e);
        } catch (Exception e) {
            LogUtil.error(TAG, "处理数据失败：", e);
            return Response.error(new NetworkException(e));//对于其他任何错误，都以网络错误返回
        }
    }

}
