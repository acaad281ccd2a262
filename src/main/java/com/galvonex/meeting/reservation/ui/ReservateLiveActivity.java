package com.galvonex.meeting.reservation.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galvonex.meeting.reservation.request.XVideoReservationWrap;
import com.zennonia.yzj.R;

/**
 * A booked live broadcast that has not started: its title, time and host, the number signed up,
 * and (for the host) share, start early and cancel; others sign up.
 */
public class ReservateLiveActivity extends FragmentActivity {
    private ReservationPresenter presenter;

    public static void open(Context context, XVideoReservationWrap reservation) {
        Intent intent = new Intent(context, ReservateLiveActivity.class);
        intent.putExtra("xvideoReservation", reservation);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_reservation);
        presenter = new ReservationPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
