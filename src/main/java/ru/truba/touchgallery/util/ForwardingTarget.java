package ru.truba.touchgallery.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.b.j;
import com.bumptech.glide.request.b_2;

/**
 * 转发目标
 */
public class ForwardingTarget<Z> implements j<Z> {

    /**
     * Every call below goes to this target unchanged; subclasses override single methods to
     * intercept them.
     */
    protected final j<Z> delegate;

    public ForwardingTarget(j<Z> target) {
        delegate = target;
    }

    @Override
    public void b(Drawable placeholder) {
        delegate.b(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        delegate.a(e, errorDrawable);
    }

    @Override
    public void c(Drawable placeholder) {
        delegate.c(placeholder);
    }

    @Override
    public void a(Z resource, com.bumptech.glide.request.a.c<? super Z> transition) {
        delegate.a(resource, transition);
    }

    @Override
    public void a(com.bumptech.glide.request.b.h cb) {
        delegate.a(cb);
    }

    @Override
    public void f(b_2 request) {
        delegate.f(request);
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
    public b_2 hk() {
        return delegate.hk();
    }
}
