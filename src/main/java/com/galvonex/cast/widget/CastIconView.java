package com.galvonex.cast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galvonex.hpplay.LelinkMirrorManager;
import com.galvonex.hpplay.listener.OnMirrorListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * The cast button: selected while the phone mirrors to a screen.
 */
public class CastIconView extends ImageView implements OnMirrorListener {

    public CastIconView(Context context) {
        super(context);
    }

    public CastIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LelinkMirrorManager.getInstance().addMirrorListener(this);
        setSelected(LelinkMirrorManager.getInstance().isMirror());
    }

    @Override
    protected void onDetachedFromWindow() {
        LelinkMirrorManager.getInstance().removeMirrorListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMirrorStarted(LelinkServiceInfo info) {
        setSelected(true);
    }

    @Override
    public void onMirrorStopped(LelinkServiceInfo info, StopInfo reason) {
        setSelected(false);
    }

    @Override
    public void onMirrorError(ErrorInfo errorInfo) {
        setSelected(false);
    }
}
