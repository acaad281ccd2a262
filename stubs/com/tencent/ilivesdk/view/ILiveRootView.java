/* Stand-in for the Tencent iLive SDK (retired, native AV engine; cannot be had here): rooms are kept in memory (see core/ILiveRoomManager); no audio or video flows. */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A video tile: it keeps which member's stream it is bound to; no frames arrive without the AV engine. */
public class ILiveRootView extends FrameLayout {
    private String identifier;
    private int videoSrcType;
    private boolean rendering;

    public ILiveRootView(Context context) {
        super(context);
    }

    public ILiveRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void render(String identifier, int srcType) {
        this.identifier = identifier;
        this.videoSrcType = srcType;
        this.rendering = true;
    }

    public void closeVideo() {
        identifier = null;
        videoSrcType = 0;
        rendering = false;
    }

    public boolean isRendering() {
        return rendering;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getVideoSrcType() {
        return videoSrcType;
    }
}
