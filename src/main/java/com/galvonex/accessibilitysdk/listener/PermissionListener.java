package com.galvonex.accessibilitysdk.listener;

/**
 * Told when the accessibility service reports that the permission steps have finished.
 */
public interface PermissionListener {
    void onEventFinish();
}
