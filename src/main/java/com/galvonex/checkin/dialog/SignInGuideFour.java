package com.galvonex.checkin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zennonia.yzj.R;

/**
 * The last step of the check-in guide: where the attendance settings are, and a button to close.
 */
public class SignInGuideFour extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.checkin_guide_title)
                .setMessage(R.string.checkin_guide_settings)
                .setPositiveButton(R.string.confirm_im, null)
                .create();
    }
}
