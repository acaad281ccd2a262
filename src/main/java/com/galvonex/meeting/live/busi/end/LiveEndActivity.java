package com.galvonex.meeting.live.busi.end;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.galvonex.meeting.live.request.model.LiveStateCtoModel;
import com.zennonia.yzj.R;

/**
 * Shown for a live broadcast that is over: its title, how long it ran and how many took part.
 */
public class LiveEndActivity extends FragmentActivity {

    public static void start(Activity activity, LiveStateCtoModel state) {
        Intent intent = new Intent(activity, LiveEndActivity.class);
        intent.putExtra("liveState", state);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_live_end);
        LiveStateCtoModel state = (LiveStateCtoModel) getIntent().getSerializableExtra("liveState");
        if (state == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.meeting_live_end_title_tv)).setText(state.getTitle());
        ((TextView) findViewById(R.id.meeting_live_end_time_tv)).setText(getString(R.string.meeting_live_end_time,
                DateUtils.formatElapsedTime(state.getMeetingTime() / 1000)));
        ((TextView) findViewById(R.id.meeting_live_end_count_tv)).setText(getString(R.string.meeting_live_end_count,
                state.getTotalParticipantCnt()));
    }
}
