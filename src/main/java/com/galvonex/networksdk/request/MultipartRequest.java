/*
 * Base for requests that upload local files: subclasses supply the file paths grouped under keys
 * and may override the media type, which defaults to application/octet-stream. An optional
 * progress listener is stored here for the sending code to read back through getProgressListener;
 * it stays null until setProgressListener is called. Method, URL and callback pass straight to
 * Request.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.NetworkRequest;
import com.galvonex.networksdk.network.Response;

import java.util.List;
import java.util.Map;

public abstract class MultipartRequest<T> extends Request<T> {
    private NetworkRequest.RequestProgressListener mProgressListener;

    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";


    /**
     * 构造函数
     *
     * @param method   HTTP请求方法
     * @param url      URL
     * @param listener 回调函数
     */
    public MultipartRequest(int method, String url, Response.ResponseCallback<T> listener) {
        super(method, url, listener);
    }

    /**
     * 获取媒体类型
     * 默认是二进制流
     *
     * @return MediaType
     */
    public String getMediaType() {
        return APPLICATION_OCTET_STREAM;
    }

    /**
     * 获取待上传的文件路径
     *
     * @return 文件路径
     */
    public abstract Map<String, List<String>> getFilePaths();

    public NetworkRequest.RequestProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void setProgressListener(NetworkRequest.RequestProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

}
