/*
 * Turns the SDK's own request objects into OkHttp requests and lazily builds two shared clients.
 * Both clients use the same Dispatcher, so its concurrency limits cover both. The main client
 * caches up to 60 MiB under an okhttp folder, runs RequestInterceptor and resolves names through
 * httpDns. For hosts that are not dotted-quad literals and end in one of two domains, httpDns asks
 * an HTTP-DNS service through the second client, whose 1 MiB cache keeps answers for ten minutes;
 * in every other case, and on I/O failure, it uses system DNS. Both clients read their cache
 * directory from SdkConfig, so SdkConfig.init must run first.
 */
package com.galvonex.networksdk.http;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.logsdk.LogUtil;
import com.zennonia.yzj.R;
import com.galvonex.networksdk.SdkConfig;
import com.galvonex.networksdk.network.NetworkRequest;
import com.galvonex.networksdk.network.RequestInterceptor;
import com.galvonex.networksdk.request.MultipartRequest;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpUtil {

    public static Dns httpDns = new Dns() {


        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            if (!hostname.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")
                    && (hostname.toLowerCase().endsWith("cloud-office.example")
                    || hostname.toLowerCase().endsWith("team-portal.example"))) {
                try {
                    // The system property yzj.server (a base URL) points the HTTP-DNS lookup at another server.
                    String server = System.getProperty("yzj.server");
                    // Trailing slashes are stripped first, so a base such as "x//" yields
                    // "x/d?dn=" plus the host, with no doubled slash.
                    String url = (server != null ? server.replaceAll("/+$", "") : "http://119.29.29.29") + "/d?dn=" + hostname;
                    Request request1 = new Request.Builder().url(url).get().build();
                    // The HTTP-DNS client sets no custom resolver, so this call resolves its own
                    // server name through system DNS instead of re-entering this method.
                    String resp = getHttpDnsClient().newCall(request1).execute().body().string();
                    LogUtil.debug("OkHttpUtil", "HTTP_DNS success! (" + hostname + "->" + resp + ")");
                    // A reply of "a;b" yields "a". An empty reply yields an empty string, which
                    // fails the check below and falls back to system DNS.
                    String ip = resp.split(";")[0];
                    if (!ip.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")) {
                        return Dns.SYSTEM.lookup(hostname);
                    }
                    // For a numeric literal, getAllByName builds the address without a network
                    // lookup, so this returns a one-element list.
                    return Arrays.asList(InetAddress.getAllByName(ip));

                } catch (IOException e) {
                }
            }
            // Reached for literals, for other domains, and after an IOException from the HTTP
            // lookup.
            return Dns.SYSTEM.lookup(hostname);
        }
    };

    /**
     * Builds one OkHttp request in this order: URL and language headers, then a body chosen by
     * getMethod, then the request's own headers and a unique tag. Method 0 is a GET with the
     * params in the query; method 1 is a POST with a JSON, multipart or form body. Any other
     * method code throws IllegalArgumentException, and a missing upload file throws
     * FileNotFoundException.
     */
    public static Request buildRequest(com.galvonex.networksdk.request.Request<?> request, String userAgent, String acceptLanguage) throws Exception {

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.getUrl());
        if (userAgent != null) {
            // With agent "A" and language "en", the header is "A;lang:en;".
            builder.addHeader("User-Agent", userAgent + ";lang:" + acceptLanguage + ";");
        }
        if (acceptLanguage != null) {
            builder.addHeader("Accept-Language", acceptLanguage);
        }

        if (request.getMethod() == 0) {  //GET
            // Builds the request so far only to read back its URL as an HttpUrl; the params are
            // then appended to the query, skipping null keys.
            HttpUrl.Builder url = builder.build().url().newBuilder();
            Map<String, String> params = request.getParams();
            for (String key : params.keySet()) {
                if (key != null) {
                    url.addQueryParameter(key, params.get(key));
                }
            }
            builder.url(url.build());
        } else if (request.getMethod() == 1) {  //POST

            if (request instanceof PureJSONRequest) {
                PureJSONRequest<?> pRequest = (PureJSONRequest<?>) request;

                String s = pRequest.getPureJSON();
                RequestBody body = RequestBody.create(MediaType.parse(pRequest.getMediaType()), s);
                builder.post(body);

            } else if (request instanceof MultipartRequest) {
                MultipartRequest<?> mRequest = (MultipartRequest<?>) request;
                MultipartBody.Builder body = new MultipartBody.Builder();
                body.setType(MultipartBody.FORM);
                //添加参数
                Map<String, String> params = mRequest.getParams();
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (null != value) {
                        body.addFormDataPart(key, value);
                    }
                }
                //添加文件
                Map<String, List<String>> fileParams = mRequest.getFilePaths();
                MediaType mediaType = MediaType.parse(mRequest.getMediaType());
                if (null != fileParams && !fileParams.isEmpty()) {
                    for (String key : fileParams.keySet()) {
                        int index = 0;
                        for (String path : fileParams.get(key)) {
                            // Null or empty paths are skipped without using up an index, so the
                            // suffix counts only files actually added.
                            if (null == path || path.isEmpty()) {
                                continue;
                            }
                            File file = new File(path);
                            // Three files under "f" become parts "f", "f1" and "f2".
                            String partKey = index > 0 ? key + index : key;
                            index++;
                            if (file.exists()) {
                                body.addFormDataPart(partKey, file.getName(), RequestBody.create(mediaType, file));
                            } else {
                                // One missing file aborts the whole build, and the parts already
                                // added are dropped with the builder.
                                throw new FileNotFoundException("File[" + path + "] Not Found");
                            }
                        }
                    }
                }
                MultipartBody multipartBody = body.build();

                //增加上传进度
                RequestBody requestBody = multipartBody;
                if (mRequest.getProgressListener() != null) {
                    requestBody = new NetworkRequest(multipartBody, mRequest.getProgressListener());
                }

                builder.post(requestBody);
            } else {
                // Any other request kind is sent form-encoded, leaving out entries with null
                // values.
                FormBody.Builder body = new FormBody.Builder();

                Map<String, String> params = request.getParams();
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    if (null != value) {
                        body.add(key, value);
                    }
                }
                RequestBody requestBody = body.build();
                builder.post(requestBody);
            }
        } else {
            throw new IllegalArgumentException(ContextUtils.getString2(R.string.not_support_temporary)
                    + request.getMethod() + ContextUtils.getString2(R.string.method_request));
        }
        Map<String, String> headers = request.getHeaders();
        // addHeader appends, so a name already set above, such as User-Agent, is sent twice rather
        // than replaced.
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        // Each built request gets a distinct Long tag from a counter starting at 0; AtomicLong
        // keeps the tags unique when requests are built on several threads.
        builder.tag(requestTagCounter.getAndIncrement());
        return builder.build();
    }

    private final static AtomicLong requestTagCounter = new AtomicLong();

    static Dispatcher dispatcher;

    public synchronized static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
        }
        return dispatcher;
    }

    private static OkHttpClient httpDnsClient;

    public synchronized static OkHttpClient getHttpDnsClient() {
        if (httpDnsClient == null) {
            File cacheDir = SdkConfig.getInstance().getExternalCacheDir();
            Cache mdmCache = new Cache(new File(cacheDir, "httpdns"), 1024 * 1024 * 1);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.dispatcher(getDispatcher());
            if (SdkConfig.getInstance().isDebugAble()) {
                builder.addNetworkInterceptor(new StethoInterceptor());
            }
            // As a network interceptor, its rewritten Cache-Control header is what the cache
            // stores, so DNS answers are reused for 600 seconds whatever the server sent.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "max-age=" + 600)
                            .build();
                }
            }).cache(mdmCache);
            httpDnsClient = builder.build();
        }
        return httpDnsClient;
    }

    private static OkHttpClient client;

    public synchronized static OkHttpClient getClient() {
        if (null == client) {
            File cacheDir = SdkConfig.getInstance().getExternalCacheDir();
            Cache cache = new Cache(new File(cacheDir, "okhttp"), 1024 * 1024 * 60);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Added as an application interceptor, so it runs once per call even when OkHttp
            // follows redirects or retries, unlike the Stetho network interceptor.
            builder.addInterceptor(new RequestInterceptor());
            if (SdkConfig.getInstance().isDebugAble()) {
                builder.addNetworkInterceptor(new StethoInterceptor());
            }
            OkHttpClient okHttpClient = builder
                    .cache(cache)
                    .dispatcher(getDispatcher()).dns(httpDns).build();
            client = okHttpClient;
        }
        return client;
    }
}
