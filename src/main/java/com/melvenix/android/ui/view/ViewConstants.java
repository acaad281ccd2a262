package com.melvenix.android.ui.view;

/**
 * Constant values the views hand to the screens they open.
 */
public final class ViewConstants {

    /** "fromwhere" of the colleague invite opened from the contact invite entry. */
    public static final String INVITE_SOURCE = "contact_invite";

    private ViewConstants() {
    }
}
