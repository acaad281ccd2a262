package com.galvonex.common.core.permission.overlay;

/**
 * Result of asking for the draw-over-other-apps permission.
 */
public interface OverlayPermissionListener {
    void onResult(boolean granted, boolean needTip);
}
