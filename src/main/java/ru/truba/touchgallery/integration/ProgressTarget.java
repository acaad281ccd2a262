package ru.truba.touchgallery.integration;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

import ru.truba.touchgallery.util.ForwardingTarget;
import ru.truba.touchgallery.util.ProgressCallback;

/**
 * 带下载进度的目标：setModel 登记 url，加载开始、进度、取消、失败时调用对应的钩子
 */
public class ProgressTarget<T, Z> extends ForwardingTarget<Z> implements ProgressCallback {
    private T model;

    public ProgressTarget(Target<Z> target) {
        super(target);
    }

    public final void setModel(T model) {
        if (this.model != null) {
            DefaultDownloadListener.forget(String.valueOf(this.model));
        }
        this.model = model;
    }

    /** Share of the whole download, in percent, between two progress calls; 0 reports every read. */
    @Override
    public float getProgress() {
        return 1.0f;
    }

    @Override
    public final void onProgress(long cur, long max) {
        onDownloading(cur, max);
    }

    protected void onStarted() {
    }

    protected void onDownloading(long readLen, long totalLen) {
    }

    protected void onCancelled() {
    }

    protected void onFailed() {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (model != null) {
            DefaultDownloadListener.expect(String.valueOf(model), this);
        }
        onStarted();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        forget();
        super.onResourceReady(resource, animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        forget();
        super.onLoadFailed(e, errorDrawable);
        onFailed();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        forget();
        super.onLoadCleared(placeholder);
        onCancelled();
    }

    private void forget() {
        if (model != null) {
            DefaultDownloadListener.forget(String.valueOf(model));
        }
    }
}
