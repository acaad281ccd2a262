package ru.truba.touchgallery.integration;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import ru.truba.touchgallery.util.DownloadListener2;

/**
 * 包装响应体：每读到一段数据就把已读字节数与总长度告诉监听
 */
public class ListeningResponseBody extends ResponseBody {
    private final HttpUrl url;
    private final ResponseBody body;
    private final DownloadListener2 listener;
    private BufferedSource source;

    public ListeningResponseBody(HttpUrl url, ResponseBody body, DownloadListener2 listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long totalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    long length = body.contentLength();
                    if (read == -1) {
                        // the end: the whole body has arrived
                        totalRead = length;
                    } else {
                        totalRead += read;
                    }
                    listener.onDownloadProgress(url, totalRead, length);
                    return read;
                }
            });
        }
        return source;
    }
}
