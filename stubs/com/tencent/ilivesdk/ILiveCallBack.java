/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): rooms are kept in memory (see core/ILiveRoomManager); no audio or video flows. */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
