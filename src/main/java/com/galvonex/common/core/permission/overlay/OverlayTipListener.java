package com.galvonex.common.core.permission.overlay;

/**
 * Asked to show the tip that explains the draw-over-other-apps permission.
 */
public interface OverlayTipListener {
    void onShowTip();
}
