package com.galvonex.common.core.permission.overlay;

/**
 * Result of asking for the draw-over-other-apps permission.
 */
public interface OverlayPermissionListener {
    /** granted: the permission is held; needTip: the user should be told how to turn it on. */
    void onResult(boolean granted, boolean needTip);

    /** The permission is not held. */
    void onDenied();
}
