/*
 * Sends one clock-token request through the shared NetManager and passes its result to a
 * ClockTokenCallback supplied by the caller. On success the callback gets the parsed
 * DAttendClockTokenBean, and on failure it gets the NetworkException. Nothing is cached, and each
 * call issues a new request.
 */
package com.galvonex.checkin.helper;

import com.galvonex.checkin.data.DAttendClockTokenBean;
import com.galvonex.checkin.request.DAttendGenTokenRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

/**
 * 负责 GenClockToken 接口异步获取
 */
public class ClockTokenLoader {

    public interface ClockTokenCallback {
        void onLoaded(DAttendClockTokenBean token);

        void onFailed(NetworkException e);
    }

    /**
     * 获取 ClockToken
     *
     * @param callback 加载回调
     */
    public static void fetchClockToken(final ClockTokenCallback callback) {
        DAttendGenTokenRequest request = new DAttendGenTokenRequest(new Response.ResponseCallback<DAttendClockTokenBean>() {
            @Override
            protected void onSuccess(DAttendClockTokenBean clockToken) {
                // A null callback is accepted: the request is still sent, and its result is
                // dropped.
                if (callback != null) {
                    callback.onLoaded(clockToken);
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
        // The caller's callback is reached only from the response handlers above, never directly
        // from this method.
        NetManager.getInstance().sendRequest(request);
    }

}
