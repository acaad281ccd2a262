package com.galvonex.im.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the forward dialog for targets (chats or persons) and the messages an intent carries.
 */
public class ForwardHelper {

    /** The dialog for the targets, shown; null when there is no target or no window to show it in. */
    public static ForwardDialog showForwardDialog(Activity activity, List<?> targets, Intent intent, int requestCode) {
        if (activity == null || activity.isFinishing() || targets == null || targets.isEmpty()) return null;
        ForwardDialog dialog = new ForwardDialog(activity, targets, intent, requestCode);
        dialog.show();
        return dialog;
    }

    public static ForwardDialog createForwardDialog(Activity activity, List<?> targets, Intent intent, int requestCode) {
        return showForwardDialog(activity, targets, intent, requestCode);
    }

    public static ForwardDialog show(Activity activity, List<?> targets, Intent intent, int requestCode,
                                     ForwardDialog.OnForwardDismissListener dismissListener) {
        ForwardDialog dialog = showForwardDialog(activity, targets, intent, requestCode);
        if (dialog != null) dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /** For persons not yet in one chat: Send goes to the share listener (which creates the chat). */
    public static ForwardDialog showForPersons(Activity activity, List<?> targets, Intent intent, List<?> persons,
                                               int requestCode, ForwardDialog.OnForwardShareListener shareListener,
                                               ForwardDialog.OnForwardDismissListener dismissListener) {
        List<Object> all = new ArrayList<>();
        if (targets != null) all.addAll(targets);
        if (persons != null) all.addAll(persons);
        ForwardDialog dialog = showForwardDialog(activity, all, intent, requestCode);
        if (dialog != null) {
            dialog.setOnShareListener(shareListener);
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }

    /** objectMode 1: the persons are the targets when no chat target is given. */
    public static ForwardDialog createDialog(Context context, List<?> targets, Intent intent, List<?> persons,
                                             int objectMode, ForwardDialog.OnForwardShareListener shareListener) {
        List<Object> all = new ArrayList<>();
        if (targets != null) all.addAll(targets);
        if (all.isEmpty() && persons != null) all.addAll(persons);
        if (!(context instanceof Activity)) return null;
        ForwardDialog dialog = showForwardDialog((Activity) context, all, intent, objectMode);
        if (dialog != null && shareListener != null) dialog.setOnShareListener(shareListener);
        return dialog;
    }
}
