/*
 * Builds two confirmation dialogs, one for signing out and one for location, by passing string
 * resources for the title, message and both button labels to DialogFactory. The left button gets a
 * listener that does nothing, so only the right button runs the caller's listener.
 */
package com.galvonex.im.chat.helper;

import android.app.Activity;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog.DialogClickListener;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;

public class ChatDialogHelper {

    public static void showSignOutConfirm(Activity context, DialogClickListener listener) {
        DialogFactory.createDialog(context, context.getString(R.string.chat_type_signout_txt),
                context.getString(R.string.chat_type_signout_content),
                context.getString(R.string.chat_type_signout_left_btn), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, context.getString(R.string.chat_type_signout_right_btn), listener);
    }

    /**
     * Same layout as the sign-out dialog, differing only in the location string resources.
     */
    public static void showLocationConfirm(Activity context, DialogClickListener listener) {
        DialogFactory.createDialog(context, context.getString(R.string.chat_type_location_txt),
                context.getString(R.string.chat_type_location_content),
                context.getString(R.string.chat_type_location_left_btn), new DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, context.getString(R.string.chat_type_location_right_btn), listener);
    }
}
