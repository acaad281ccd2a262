/*
 * A pull-to-refresh container that installs its own PtrV9TopLoadingHeader at construction. Every
 * constructor calls initViews, which sets the header as the header view and registers it as a UI
 * handler so it receives pull, refresh and reset callbacks.
 */
package com.galvonex.utils.pullfresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrV9TopLoadingFrameLayout extends PtrFrameLayout {

    private PtrV9TopLoadingHeader header;

    public PtrV9TopLoadingFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrV9TopLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrV9TopLoadingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {

        header = new PtrV9TopLoadingHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /**
     * Returns the same instance created in initViews, so callers can drive it directly, for
     * example through showRefreshSuccess.
     */
    public PtrV9TopLoadingHeader getHeader() {
        return this.header;
    }
}
