package com.galvonex.meeting.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.reservation.request.XVideoReservationWrap;
import com.galvonex.meeting.reservation.request.XVideoStat;
import com.zennonia.yzj.R;

/**
 * How many signed up for the booking, and the host's cancel button.
 */
public class StatHelper implements View.OnClickListener {
    private final ReservationPresenter presenter;
    private final XVideoReservationWrap reservation;
    private final TextView statText;
    private final View cancelButton;

    public StatHelper(ReservateLiveActivity activity, ReservationPresenter presenter, XVideoReservationWrap reservation) {
        this.presenter = presenter;
        this.reservation = reservation;
        statText = (TextView) activity.findViewById(R.id.reservation_stat_tv);
        cancelButton = activity.findViewById(R.id.reservation_cancel_btn);
        cancelButton.setOnClickListener(this);
    }

    /** Only the host may cancel the booking. */
    public void onPersonDetail(PersonDetail person) {
        boolean host = person != null && (Me.get().isCurrentMe(person.wbUserId) || Me.get().isCurrentMe(person.id));
        cancelButton.setVisibility(host ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
        presenter.queryStat(reservation.getReservationId());
    }

    public void update(XVideoStat stat) {
        statText.setText(statText.getContext().getString(R.string.reservation_stat_format, stat.totalNumber));
    }

    @Override
    public void onClick(View v) {
        presenter.confirmCancel(reservation.getReservationId());
    }
}
