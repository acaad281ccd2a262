/*
 * Makes Glide fetch GlideUrl models through OkHttp with download progress reporting.
 * registerComponents registers an OkHttpUrlLoader.Factory built from a client and a user agent
 * string. The client is derived from the shared OkHttpUtil client, with its HTTP cache removed. A
 * network interceptor wraps each response body in ListeningResponseBody, which reports to a
 * DownloadListener2; DefaultDownloadListener is the one used here. applyOptions leaves the builder
 * unchanged.
 */
package com.melvenix.android.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.galvonex.networksdk.http.OkHttpUtil;
import com.galvonex.networksdk.http.UserAgentHolder;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ru.truba.touchgallery.integration.DefaultDownloadListener;
import ru.truba.touchgallery.integration.ListeningResponseBody;
import ru.truba.touchgallery.integration.OkHttpUrlLoader;
import ru.truba.touchgallery.util.DownloadListener2;

public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {

    private static OkHttpClient createClient(final DownloadListener2 requestListener) {
        // newBuilder copies the shared client's settings, so the changes below do not alter the
        // client OkHttpUtil returns.
        OkHttpClient.Builder b = OkHttpUtil.getClient().newBuilder();
        // This client keeps no OkHttp response cache.
        b.cache(null);
        b.addNetworkInterceptor(new Interceptor() {
            @Override
            public String toString() {
                // Gives the anonymous interceptor a readable label that includes its identity
                // hash.
                return "ROkHttpGlideModule$Interceptor@" + Integer.toHexString(hashCode());
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // The response is fetched first, then rebuilt around a body that reports to the
                // listener, keyed by the request URL, as Glide reads it.
                Response response = chain.proceed(request);
                // wrap the body so the listener is told about the download
                return response.newBuilder().body(
                        new ListeningResponseBody(request.url(), response.body(), requestListener)).build();
            }
        });
        return b.build();
    }

    private OkHttpClient buildHttpClient() {
        // Each call builds a new client with a new listener.
        return createClient(new DefaultDownloadListener());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(buildHttpClient(), UserAgentHolder.getUserAgent2()));
    }

}
