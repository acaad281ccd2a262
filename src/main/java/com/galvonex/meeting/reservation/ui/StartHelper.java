package com.galvonex.meeting.reservation.ui;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.reservation.request.XVideoReservationWrap;
import com.zennonia.yzj.R;

/**
 * Title, time and host of the booking, and its main button: the host starts early, the others
 * sign up (once).
 */
public class StartHelper implements View.OnClickListener {
    private final ReservationPresenter presenter;
    private final XVideoReservationWrap reservation;
    private final TextView creatorText;
    private final TextView startButton;

    public StartHelper(ReservateLiveActivity activity, ReservationPresenter presenter, XVideoReservationWrap reservation) {
        this.presenter = presenter;
        this.reservation = reservation;
        ((TextView) activity.findViewById(R.id.reservation_title_tv)).setText(reservation.getTitle());
        ((TextView) activity.findViewById(R.id.reservation_time_tv)).setText(DateUtils.formatDateTime(activity,
                reservation.getStartTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        creatorText = (TextView) activity.findViewById(R.id.reservation_creator_tv);
        startButton = (TextView) activity.findViewById(R.id.reservation_start_btn);
        startButton.setOnClickListener(this);
    }

    private boolean isCreator() {
        return Me.get().isCurrentMe(reservation.getCreatorUid());
    }

    public void onPersonDetail(PersonDetail person) {
        if (person != null) {
            creatorText.setText(person.name);
        }
    }

    public void onResume() {
        presenter.queryPersonDetail(reservation.getCreatorUid());
        if (isCreator()) {
            startButton.setText(R.string.reservation_start_early);
        } else {
            startButton.setText(reservation.signup ? R.string.reservation_signed_up : R.string.reservation_sign_up);
            startButton.setEnabled(!reservation.signup);
        }
    }

    /** The sign-up went through. */
    public void onStartSucceeded() {
        reservation.signup = true;
        startButton.setText(R.string.reservation_signed_up);
        startButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (isCreator()) {
            presenter.confirmStartEarly(reservation.getReservationId());
        } else {
            presenter.queryGroup(reservation.getReservationId());
        }
    }
}
