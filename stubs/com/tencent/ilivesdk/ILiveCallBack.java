/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): no room can be entered, so nothing is sent. */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
