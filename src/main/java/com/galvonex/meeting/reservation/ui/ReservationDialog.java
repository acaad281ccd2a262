package com.galvonex.meeting.reservation.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zennonia.yzj.R;

/**
 * Asked before a meeting of more than 50 people: book a live broadcast instead (true), or hold
 * the meeting anyway (false).
 */
public class ReservationDialog {

    public interface Callback {
        void onToggle(boolean expectLiveOrReservation);
    }

    private final AlertDialog dialog;

    public ReservationDialog(Activity activity, final Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.reservation_large_meeting_title)
                .setMessage(R.string.reservation_large_meeting_tip)
                .setPositiveButton(R.string.reservation_large_meeting_live, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onToggle(true);
                    }
                })
                .setNegativeButton(R.string.reservation_large_meeting_meet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onToggle(false);
                    }
                })
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
