/*
 * Wraps an OkHttp WebSocket behind WebSocketConnection. The constructor builds a dedicated
 * OkHttpClient with the given interceptors, the shared dispatcher from OkHttpUtil, DNS from the
 * GroupHost or OkHttpUtil.httpDns, and 30-second pings, and converts the SDK request into an
 * OkHttp request once. connect opens a socket with that client and request after closing any
 * earlier one, and relays OkHttp callbacks to a WebSocketEventListener; close tears the current
 * socket down.
 */
package com.galvonex.networksdk.ws;

import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.http.OkHttpUtil;
import com.galvonex.networksdk.network.GroupHost;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OkWebSocketConnection implements WebSocketConnection {
    private OkHttpClient client;
    private Request request;
    private WebSocket webSocket;

    public OkWebSocketConnection(com.galvonex.networksdk.request.Request<?> wsRequest,
                                 final GroupHost groupHost, List<Interceptor> interceptorList, List<Interceptor> networkInterceptors, String userAgent) {

        okhttp3.OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        // Application interceptors are added in list order and so run in that order; a null or
        // empty list adds nothing.
        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (Interceptor interceptor : interceptorList) {
                okhttpBuilder.addInterceptor(interceptor);
            }
        }

        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (Interceptor interceptor : networkInterceptors) {
                okhttpBuilder.addNetworkInterceptor(interceptor);
            }
        }

        //请求设置
        okhttpBuilder.dispatcher(OkHttpUtil.getDispatcher());


        //整体设置
        if (groupHost != null) {
            // Host names resolve through the GroupHost, so its lookup result and its exceptions
            // decide which addresses the socket tries.
            okhttpBuilder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return groupHost.lookup(hostname);
                }
            });
        } else {
            okhttpBuilder.dns(OkHttpUtil.httpDns);
        }

        // Keeps an idle connection alive with a ping every 30 seconds.
        okhttpBuilder.pingInterval(30, TimeUnit.SECONDS);

        this.client = okhttpBuilder.build();
        //创建请求
        try {
            // A failure here is only logged and leaves request null, so connect later logs and
            // returns without opening a socket or calling the listener.
            this.request = OkHttpUtil.buildRequest(wsRequest, userAgent, null);
        } catch (Exception e) {
            LogUtil.error("[WebSocket]Request创建失败！！！", e.getMessage());
        }
    }


    @Override
    public void connect(final WebSocketEventListener listener) {
        if (this.request == null) {
            LogUtil.error("[WebSocket]Request创建失败，无法创建连接！！！");
            return;
        }
        // Closing first keeps repeated connect calls from leaving the previous socket open; the
        // field is then replaced by the new socket.
        close();
        this.webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                if (listener != null) {
                    listener.onClosed(code, reason);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                // Answers the server's close frame with the normal-closure code 1000 so the
                // closing handshake completes and onClosed follows; the listener gets no closing
                // event of its own.
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (listener != null) {
                    listener.onFailure(t, response);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (listener != null) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are forwarded as their payload decoded as UTF-8 text.
                if (listener != null) {
                    listener.onMessage(bytes.utf8());
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (listener != null) {
                    listener.onOpen(webSocket, response);
                }
            }
        });
    }

    @Override
    public void close() {
        if (webSocket != null) {
            try {
                webSocket.cancel();
                // Exceptions from cancel or close are swallowed, and the field keeps the old
                // socket, so a second close call just repeats the same calls.
                webSocket.close(1000, "byUser");
            } catch (Exception e) {
                //忽略关闭时的异常
            }
        }
    }

}
