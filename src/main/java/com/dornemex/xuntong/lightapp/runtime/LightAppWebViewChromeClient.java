package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.WebChromeHandler;

/**
 * The system engine's chrome client for a light app screen (LightAppWebController): the bridge
 * chrome client WebChromeHandler, plus full screen video over the screen.
 */
public class LightAppWebViewChromeClient extends WebChromeHandler {
    private final Activity activity;
    private View videoView;
    private CustomViewCallback videoCallback;

    public LightAppWebViewChromeClient(Activity activity) {
        super(activity, null);
        this.activity = activity;
    }

    /** The full screen video view, while one is shown. */
    public View getVideoView() {
        return videoView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(videoView);
        videoView = null;
        if (videoCallback != null) {
            videoCallback.onCustomViewHidden();
            videoCallback = null;
        }
    }
}
