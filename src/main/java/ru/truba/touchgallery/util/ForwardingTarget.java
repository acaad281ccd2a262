/*
 * Glide Target that passes every callback and query on to a wrapped target. A subclass can
 * override only the calls it needs to change and inherit the rest. The delegate is set once at
 * construction and exposed to subclasses through a protected field. Request storage, sizing and
 * lifecycle all live in the delegate, so getRequest returns whatever the delegate recorded in
 * setRequest.
 */
package ru.truba.touchgallery.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * 转发目标
 */
public class ForwardingTarget<Z> implements Target<Z> {

    /**
     * Every method calls this without a null check, so the constructor must receive a non-null
     * target.
     */
    protected final Target<Z> delegate;

    public ForwardingTarget(Target<Z> target) {
        delegate = target;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        delegate.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        delegate.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        delegate.onLoadCleared(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> transition) {
        delegate.onResourceReady(resource, transition);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        delegate.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        delegate.setRequest(request);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public Request getRequest() {
        return delegate.getRequest();
    }
}
