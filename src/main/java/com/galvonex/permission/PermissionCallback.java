package com.galvonex.permission;

import java.util.List;

/**
 * Answer to a runtime permission request.
 */
public interface PermissionCallback {
    /** Every requested permission is held. */
    void onGranted(int requestCode, List<String> perms);

    /** At least one requested permission was refused; perms lists the refused ones. */
    void onDenied(int requestCode, List<String> perms);
}
