package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Collects a two-button confirm dialog's texts, listeners and cancel flags, then builds it as a
 * NormalDialog (negative on the left, positive on the right).
 */
public class ConfirmDialogBuilder {
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private ConfirmDialog.DialogClickListener negativeListener;
    private ConfirmDialog.DialogClickListener positiveListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;

    public ConfirmDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmDialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmDialogBuilder setNegativeListener(ConfirmDialog.DialogClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public ConfirmDialogBuilder setPositiveListener(ConfirmDialog.DialogClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * The returned dialog is already laid out; show() brings it up (NormalDialog's setup shows it
     * once to create its views).
     */
    public Dialog create(Activity activity) {
        NormalDialog dialog = new NormalDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setupTwoButtons(title, message, negativeText, negativeListener, positiveText, positiveListener);
        return dialog;
    }
}
