package com.galvonex.meeting.live.busi.ing.home;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.meeting.av.helper.main.AvMainHelper;
import com.galvonex.meeting.av.helper.main.LiveRole;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.live.busi.ing.floating.LiveFloatManager;
import com.galvonex.meeting.live.busi.ing.helper.LiveIngHelper;
import com.galvonex.meeting.live.busi.ing.helper.LiveSessionHelper;
import com.galvonex.meeting.live.busi.ing.home.vm.ILiveViewModel;
import com.galvonex.meeting.live.busi.ing.home.vm.LiveViewModelImpl;
import com.galvonex.meeting.live.request.model.LiveCtoModel;
import com.galvonex.meeting.live.unify.LiveMeetingMinimized;
import com.zennonia.yzj.R;

/**
 * The live broadcast screen over its view model (LiveViewModelImpl): the model creates the room
 * (creator) or joins it to watch (the others) and keeps the broadcast going; the screen shows its
 * state. Back minimises the broadcast to a floating ball; the close button ends it (creator) or
 * leaves it (guest).
 */
public class LiveActivity extends FragmentActivity implements View.OnClickListener {
    private static final String EXTRA_FROM_CREATE = "IS_FROM_CREATE";
    private static final String EXTRA_FROM_SUSPENDED = "IS_FROM_SUSPENDED";

    private LiveCtoModel model;
    private TextView statusText;
    private ILiveViewModel viewModel;

    public static void start(Activity activity, LiveCtoModel model, boolean isCreator) {
        LiveIngHelper.getInstance().set(model, isCreator);
        Intent intent = new Intent(activity, LiveActivity.class);
        intent.putExtra(EXTRA_FROM_CREATE, isCreator);
        activity.startActivity(intent);
    }

    /** Opens the broadcast the user is in again. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_live);
        model = LiveIngHelper.getInstance().getLiveCtoModel();
        if (model == null) {
            finish();
            return;
        }
        viewModel = LiveViewModelImpl.get(this);
        statusText = (TextView) findViewById(R.id.meeting_live_status_tv);
        ((TextView) findViewById(R.id.meeting_live_title_tv)).setText(model.getTitle());
        TextView closeButton = (TextView) findViewById(R.id.meeting_live_close_btn);
        closeButton.setText(viewModel.isCreator() ? R.string.meeting_live_end : R.string.meeting_video_quit);
        closeButton.setOnClickListener(this);
        LiveFloatManager.getInstance().hide();
        observe();
        statusText.setText(R.string.meeting_video_entering);
        Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_FROM_CREATE) && AvMainHelper.getInstance().isEnterRoom()) {
            // Opened again (floating ball) while in the room: read the state, don't enter again.
            intent.putExtra(EXTRA_FROM_SUSPENDED, true);
        }
        viewModel.initIntent(intent);
    }

    private void observe() {
        viewModel.getLiveDataInstance().getRole().observe(this, new Observer<LiveRole>() {
            @Override
            public void onChanged(@Nullable LiveRole role) {
                if (role != null) {
                    statusText.setText(R.string.meeting_live_in_room);
                }
            }
        });
        ((LiveViewModelImpl) viewModel).getMeetingEnded().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ended) {
                if (Boolean.TRUE.equals(ended) && !isFinishing()) {
                    MeetingCenter.getInstance().clear();
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The broadcast goes on: it is kept as the minimised meeting behind a floating ball.
        MeetingCenter.getInstance().setMeeting(new LiveMeetingMinimized(model));
        viewModel.minimize(false, 0, 0);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_live_close_btn) {
            // The model ends (creator) or leaves the broadcast; then it is over for this user.
            viewModel.close();
            LiveSessionHelper.getInstance().clear();
            MeetingCenter.getInstance().clear();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewModel != null) {
            viewModel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
