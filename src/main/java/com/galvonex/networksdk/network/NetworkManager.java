package com.galvonex.networksdk.network;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.http.OkHttpUtil;
import com.galvonex.networksdk.request.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Headers;

/**
 * Sends the SDK's Requests over OkHttp. Three ways: with the request's callback on the main thread
 * (enqueue and its other names; returns an id for cancel), blocking (executeSync, performSync), or
 * as an Rx Observable of the Response (observe and its other names).
 */
public final class NetworkManager {

    private static final String TAG = "NetworkManager";
    private static volatile NetworkManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, Request<?>> running = new ConcurrentHashMap<>();
    private final Map<Request<?>, Call> calls = new ConcurrentHashMap<>();
    private String token;
    private String tokenSecret;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    private NetworkManager() {
    }

    public void setTokenWithSecret(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setUserAgent(String userAgent) {
        SdkConfig.getInstance().setUserAgent(userAgent);
    }

    /** Runs the request now and returns its Response; never null. */
    public <T> Response<T> executeSync(Request<T> request) {
        if (request.isCanceled()) {
            return Response.error(new NetworkException("canceled"));
        }
        okhttp3.Response httpResponse = null;
        try {
            okhttp3.Request httpRequest = OkHttpUtil.buildRequest(request, SdkConfig.getInstance().getUserAgent(),
                    Locale.getDefault().toString());
            Call call = OkHttpUtil.getClient().newCall(httpRequest);
            calls.put(request, call);
            httpResponse = call.execute();
            if (!httpResponse.isSuccessful()) {
                NetworkException e = new NetworkException(httpResponse.code(), "HTTP " + httpResponse.code());
                return Response.error(e);
            }
            Map<String, String> headers = new HashMap<>();
            Headers h = httpResponse.headers();
            for (int i = 0; i < h.size(); i++) {
                headers.put(h.name(i), h.value(i));
            }
            Response<T> response = request.parseNetworkResponse(
                    new NetworkResponse(httpResponse.code(), headers, httpResponse.body()));
            return response == null ? Response.<T>error(new NetworkException("no response")) : response;
        } catch (Exception e) {
            LogUtil.error(TAG, "request failed: " + request.getUrl(), e);
            return Response.error(new NetworkExceptionConverter(e).toNetworkException());
        } finally {
            calls.remove(request);
            if (httpResponse != null && httpResponse.body() != null) {
                httpResponse.close();
            }
        }
    }

    public <T> Response<T> performSync(Request<T> request) {
        return executeSync(request);
    }

    public <T> Response<T> syncRequest(Request<T> request) {
        return executeSync(request);
    }

    public <T> Response<T> performRequest(Request<T> request) {
        return executeSync(request);
    }

    private <T> void deliver(final Request<T> request, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.getResult());
                } else {
                    request.deliverError(response.getError());
                }
            }
        });
    }

    /** Sends in the background; the request's callback gets the outcome on the main thread. */
    public <T> int enqueue(final Request<T> request) {
        final int id = ids.getAndIncrement();
        running.put(id, request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(request, executeSync(request));
                } finally {
                    running.remove(id);
                }
            }
        });
        return id;
    }

    public <T> int addRequest(Request<T> request) {
        return enqueue(request);
    }

    public <T> int asyncRequest(Request<T> request) {
        return enqueue(request);
    }

    public <T> int sendAsync(Request<T> request) {
        return enqueue(request);
    }

    public <T> int submit(Request<T> request) {
        return enqueue(request);
    }

    /**
     * On the main thread this sends in the background and returns null; on another thread it
     * sends now and returns the Response. The callback hears of it either way.
     */
    public <T> Response<T> execute(Request<T> request) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            enqueue(request);
            return null;
        }
        Response<T> response = executeSync(request);
        deliver(request, response);
        return response;
    }

    /** Cancels a request that enqueue returned the id of. */
    public void cancel(int id) {
        Request<?> request = running.remove(id);
        if (request != null) {
            request.cancel();
            Call call = calls.get(request);
            if (call != null) {
                call.cancel();
            }
        }
    }

    public void cancelRequest(int id) {
        cancel(id);
    }

    /** A cold Observable: each subscription sends the request once, on the io scheduler. */
    public <T> Observable<Response<T>> observe(final Request<T> request) {
        return Observable.fromCallable(new Callable<Response<T>>() {
            @Override
            public Response<T> call() {
                return executeSync(request);
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<Response<T>> createObservable(Request<T> request) {
        return observe(request);
    }

    public <T> Observable<Response<T>> performRx(Request<T> request) {
        return observe(request);
    }

    public <T> Observable<Response<T>> rxRequest(Request<T> request) {
        return observe(request);
    }

    public <T> Observable<Response<T>> submitRx(Request<T> request) {
        return observe(request);
    }

    /**
     * Sends at once (the request's callback hears of it on the main thread) and returns an
     * Observable that replays the same Response, so it serves callers of either style.
     */
    public <T> Observable<Response<T>> send(final Request<T> request) {
        Observable<Response<T>> o = Observable.fromCallable(new Callable<Response<T>>() {
            @Override
            public Response<T> call() {
                Response<T> response = executeSync(request);
                deliver(request, response);
                return response;
            }
        }).subscribeOn(Schedulers.io()).cache();
        o.subscribe(new Consumer<Response<T>>() {
            @Override
            public void accept(Response<T> r) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                LogUtil.error(TAG, "send", t);
            }
        });
        return o;
    }

    public <T> Observable<Response<T>> sendRequest(Request<T> request) {
        return send(request);
    }

    public <T> Observable<Response<T>> executeAsync(Request<T> request) {
        return send(request);
    }
}
