package com.galvonex.networksdk.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports upload progress (0-100) while it is written.
 */
public class NetworkRequest extends RequestBody {

    public interface RequestProgressListener {
        void onProgress(int progress);
    }

    private final RequestBody delegate;
    private final RequestProgressListener listener;

    public NetworkRequest(RequestBody delegate, RequestProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written;
            int last = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null && total > 0) {
                    int progress = (int) (written * 100 / total);
                    if (progress != last) {
                        last = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
    }
}
