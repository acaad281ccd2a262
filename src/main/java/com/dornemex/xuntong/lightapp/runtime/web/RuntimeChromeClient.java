package com.dornemex.xuntong.lightapp.runtime.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.X5ChromeClient;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * The X5 engine's chrome client for a light app screen (WebViewAppRuntime): the X5 bridge chrome
 * client, plus full screen video over the screen.
 */
public class RuntimeChromeClient extends X5ChromeClient {
    private final Activity activity;
    private View videoView;
    private IX5WebChromeClient.CustomViewCallback videoCallback;

    public RuntimeChromeClient(Activity activity) {
        super(activity, null);
        this.activity = activity;
    }

    /** The full screen video view, while one is shown. */
    public View getVideoView() {
        return videoView;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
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
        super.onHideCustomView();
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
