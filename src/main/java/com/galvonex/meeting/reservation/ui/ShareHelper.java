package com.galvonex.meeting.reservation.ui;

import android.text.format.DateUtils;
import android.view.View;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.meeting.reservation.request.XVideoReservationWrap;
import com.zennonia.yzj.R;

/**
 * The host's share button: asks for the booking's link, then shares title and time with it.
 */
public class ShareHelper implements View.OnClickListener {
    private final ReservateLiveActivity activity;
    private final ReservationPresenter presenter;
    private final XVideoReservationWrap reservation;
    private final View shareButton;

    public ShareHelper(ReservateLiveActivity activity, ReservationPresenter presenter, XVideoReservationWrap reservation) {
        this.activity = activity;
        this.presenter = presenter;
        this.reservation = reservation;
        shareButton = activity.findViewById(R.id.reservation_share_btn);
        shareButton.setOnClickListener(this);
    }

    public void onResume() {
        shareButton.setVisibility(Me.get().isCurrentMe(reservation.getCreatorUid()) ? View.VISIBLE : View.GONE);
    }

    public String getShareContent() {
        return reservation.getTitle() + "\n" + DateUtils.formatDateTime(activity, reservation.getStartTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    @Override
    public void onClick(View v) {
        presenter.requestReservation(reservation.getReservationId(), reservation.getTitle(), reservation.getStartTime());
    }
}
