/*
 * Decides whether a meeting may start directly from its member count. Above 50 members a
 * ReservationDialog asks the user, and the answer reaches the callback later; otherwise the
 * callback gets true at once.
 */
package com.galvonex.meeting.impl.bridge;

import android.app.Activity;

import com.galvonex.meeting.common.provider.LargeMeetingChecker;
import com.galvonex.meeting.reservation.ui.ReservationDialog;

public class LargeMeetingGate implements LargeMeetingChecker {

    @Override
    public void checkLargeMeeting(Activity context, int memberCount, final GateCallback callback) {
        if (memberCount > 50) { //大于50人弹预约
            new ReservationDialog(context, new ReservationDialog.Callback() {
                @Override
                public void onToggle(boolean expectLiveOrReservation) {
                    // The dialog's toggle is inverted into the gate result. For 51 members and a
                    // toggle of true, onGateResult(false) is called; at exactly 50 the dialog is
                    // skipped.
                    callback.onGateResult(!expectLiveOrReservation); //是否直接开会，是预约的反选
                }
            }).show();
        } else {
            // Small meetings never show the dialog: the meeting starts.
            callback.onGateResult(true);
        }
    }
}
