package ru.truba.touchgallery.integration;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import ru.truba.touchgallery.util.DownloadListener2;
import ru.truba.touchgallery.util.ProgressCallback;

/**
 * 按 url 把下载进度分发给登记的 ProgressCallback，在主线程回调；
 * 进度变化小于回调要求的粒度（百分比）时不回调
 */
public class DefaultDownloadListener implements DownloadListener2 {
    private static final Map<String, ProgressCallback> LISTENERS = new HashMap<>();
    private static final Map<String, Long> PROGRESSES = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void forget(String url) {
        synchronized (LISTENERS) {
            LISTENERS.remove(url);
            PROGRESSES.remove(url);
        }
    }

    public static void expect(String url, ProgressCallback callback) {
        synchronized (LISTENERS) {
            LISTENERS.put(url, callback);
        }
    }

    @Override
    public void onDownloadProgress(HttpUrl url, final long cur, final long max) {
        String key = url.toString();
        final ProgressCallback callback;
        synchronized (LISTENERS) {
            callback = LISTENERS.get(key);
            if (callback == null) {
                return;
            }
            if (max <= cur) {
                forget(key);
            } else if (!needsDispatch(key, cur, max, callback.getProgress())) {
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(cur, max);
            }
        });
    }

    /** Only when the progress has moved past the next step of the granularity percentage. */
    private static boolean needsDispatch(String key, long current, long total, float granularity) {
        if (granularity == 0 || current == 0 || total == current || total <= 0) {
            return true;
        }
        long progress = (long) (current * 100f / total / granularity);
        Long last = PROGRESSES.get(key);
        if (last == null || progress != last) {
            PROGRESSES.put(key, progress);
            return true;
        }
        return false;
    }
}
