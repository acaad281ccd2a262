package com.melvenix.android.dailog;

/**
 * The dialogs' button callback under its package-level name; the same thing as
 * ConfirmDialog.DialogClickListener, so either can be passed where a dialog asks for one.
 */
public interface DialogClickListener extends ConfirmDialog.DialogClickListener {
}
