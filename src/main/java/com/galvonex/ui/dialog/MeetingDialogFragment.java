package com.galvonex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.zennonia.yzj.R;

/**
 * The meeting screens' notice: a title, a tip and either one button (SINGLE, just closes) or
 * cancel plus a confirm button (DOUBLE) whose listener runs on confirm.
 */
public class MeetingDialogFragment extends DialogFragment {

    public static final String TAG = "MeetingDialogFragment";

    public enum ProcessType {
        SINGLE, DOUBLE
    }

    private CharSequence title;
    private CharSequence tip;
    private int sureRes;
    private ProcessType processType = ProcessType.DOUBLE;
    private Builder.OnClickListener rightListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(tip);
        int sure = sureRes != 0 ? sureRes : R.string.ui_meeting_dialog_sure;
        if (processType == ProcessType.SINGLE) {
            builder.setPositiveButton(sure, null);
        } else {
            builder.setNegativeButton(R.string.ui_meeting_dialog_cancel, null);
            builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rightListener != null) {
                        rightListener.onClick(MeetingDialogFragment.this);
                    }
                }
            });
        }
        return builder.create();
    }

    public static class Builder {

        /** Told when the confirm (right) button is tapped. */
        public interface OnClickListener {
            void onClick(MeetingDialogFragment fragment);
        }

        private CharSequence title;
        private CharSequence tip;
        private int titleRes;
        private int tipRes;
        private int sureRes;
        private ProcessType processType = ProcessType.DOUBLE;
        private OnClickListener rightListener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTip(CharSequence tip) {
            this.tip = tip;
            return this;
        }

        public Builder setTip(int tipRes) {
            this.tipRes = tipRes;
            return this;
        }

        public Builder setSure(int sureRes) {
            this.sureRes = sureRes;
            return this;
        }

        public Builder setProcessType(ProcessType processType) {
            this.processType = processType;
            return this;
        }

        public Builder setOnRightClickListener(OnClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        public MeetingDialogFragment create() {
            final MeetingDialogFragment fragment = new MeetingDialogFragment();
            fragment.processType = processType;
            fragment.sureRes = sureRes;
            fragment.rightListener = rightListener;
            fragment.title = title;
            fragment.tip = tip;
            if (titleRes != 0 || tipRes != 0) {
                fragment.pendingTitleRes = titleRes;
                fragment.pendingTipRes = tipRes;
            }
            return fragment;
        }
    }

    private int pendingTitleRes;
    private int pendingTipRes;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (pendingTitleRes != 0) {
            title = context.getText(pendingTitleRes);
        }
        if (pendingTipRes != 0) {
            tip = context.getText(pendingTipRes);
        }
    }
}
