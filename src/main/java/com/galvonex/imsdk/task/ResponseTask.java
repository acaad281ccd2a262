/*
 * Adds request serialization and reply decoding to BaseTask. The constructor stores the serialized
 * request in properties under request_byte. handleBytes decodes the remote reply and routes it to
 * the subclass's onSuccess or onError, which turn it into the callback's result type T.
 */
package com.galvonex.imsdk.task;

import android.os.RemoteException;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * 需要解析结果对象的指令
 **/
public abstract class ResponseTask<T> extends BaseTask {

    public Request request; // 请求对象
    public ResultCallback<T> callback; // 事件回调

    public ResponseTask(Request request) {
        super();
        this.request = request;
        properties.putByteArray("request_byte", JsonUtils.serialize(request));
    }

    @Override
    public void handleBytes(final byte[] bytes) throws RemoteException {

        // With no callback there is nothing to receive the result, so decoding is skipped
        // entirely.
        if (callback == null) {
            return;
        }

        // 异步解析多进程传输的数据
        JsonUtils.executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<String> response = (Response<String>) JsonUtils.deserialize(bytes);
                    if (response.isSuccess()) {
                        onSuccess(response.getResult());
                    } else {
                        onError(response.getError().getErrorCode(),
                                response.getError().getErrorMessage());
                    }
                } catch (Exception e) {
                    // Any failure while decoding or handling the reply, including bytes that are
                    // not a Response, is reported as ERROR_EXCEPTION (233) with the exception's
                    // message.
                    onError(ERROR_EXCEPTION, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public abstract void onError(int errorCode, String msg);

    public abstract void onSuccess(String json);

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

}
