/*
 * Gives a show and hide contract for a loading UI, with a dialog-backed implementation and a no-op
 * one shared as EMPTY. DialogIndicator builds its dialog lazily on the first show while the
 * activity is still present and keeps that instance. The Back key hides the dialog, and hide
 * catches any exception thrown by dismissing it.
 */
package com.dornemex.eas.eclite.ui.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.LoadingDialog;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;

public interface LoadingIndicator {
    LoadingIndicator EMPTY = new EmptyIndicator();

    public void hide();

    public void show();

    class DialogIndicator implements LoadingIndicator {
        Activity activity;
        LoadingDialog dialog;

        public DialogIndicator(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void hide() {
            if (dialog != null) {
                // Dismissal exceptions are printed and not rethrown, so hide never fails its
                // caller.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void show() {
            // A dialog is created only once, and never for an activity that is already gone.
            if (dialog == null && !ActivityUtil.isActivityGone(activity)) {
                dialog = DialogFactory.createMessageDialog(activity, "");
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Back hides the dialog, but returning false leaves the key event
                        // unconsumed.
                        if (i == KeyEvent.KEYCODE_BACK) {
                            hide();
                        }
                        return false;
                    }
                });
                dialog.show();
            }
        }
    }

    class EmptyIndicator implements LoadingIndicator {

        @Override
        public void hide() {
            //nothing do
        }

        @Override
        public void show() {
            //nothing do
        }
    }
}
