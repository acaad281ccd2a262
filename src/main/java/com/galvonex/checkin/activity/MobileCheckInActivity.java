package com.galvonex.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.checkin.helper.CheckinUtils;
import com.melvenix.android.data.prefs.TeamCache;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.SimpleLocationCallback;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.domain.Sign;
import com.galvonex.checkin.model.CheckInModel;
import com.galvonex.checkin.model.CheckinSignModel;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager2;
import com.galvonex.location.LocationType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The old-flow check-in screen (cloudhub://signin): today's signs, and a sign at the current fix
 * through CheckInModel; the server decides inner/outer and a failed sign is kept offline by the model.
 */
public class MobileCheckInActivity extends SwipeBackActivity implements View.OnClickListener,
        CheckInModel.CheckInListener, CheckinSignModel.SignListListener {
    static final String LOCATION_REQUESTER = "MobileCheckIn";

    private TextView statusView;
    private TextView recordsView;
    private Button signButton;
    private CheckInModel checkInModel;
    private CheckinSignModel signModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CheckinUtils.isNewCheckinMode()) {
            // The company uses the new flow: its home page takes over this link.
            startActivity(new Intent(this, DailyAttendHomePageActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        setContentView(R.layout.checkin_mobile_checkin);
        statusView = (TextView) findViewById(R.id.tv_attend_status);
        recordsView = (TextView) findViewById(R.id.tv_attend_records);
        signButton = (Button) findViewById(R.id.btn_attend_sign);
        signButton.setOnClickListener(this);
        findViewById(R.id.btn_attend_settings).setOnClickListener(this);
        checkInModel = new CheckInModel(this);
        checkInModel.addListener(this);
        signModel = new CheckinSignModel(this);
        signModel.setListener(this);
        signModel.loadLocalSigns();
        signModel.fetchSignsFromServer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_attend_settings) {
            MobileCheckInManageActivity.launchWithTips(this, TeamCache.isCurrentCompanyHasNoSignGroup());
            return;
        }
        statusView.setText(R.string.checkin_home_locating);
        LocationManager2.getInstance(this).startLocation(LOCATION_REQUESTER, 0, true, false, new SimpleLocationCallback() {
            @Override
            protected void onLocationReceived(LocationType locationType, KDLocation location) {
                if (!ActivityUtil.isActivityFinishing(MobileCheckInActivity.this)) {
                    statusView.setText(R.string.checkin_home_signing);
                    checkInModel.checkIn(location.getLatitude(), location.getLongitude(), false);
                }
            }

            @Override
            public void onLocationFailed(LocationType locationType, int locationErrorCode, LocationErrorType errorType, String msg) {
                if (!ActivityUtil.isActivityFinishing(MobileCheckInActivity.this)) {
                    statusView.setText(R.string.checkin_home_location_failed);
                }
            }
        });
    }

    @Override
    public void onSignsResult(boolean success, List<Sign> signs) {
        if (!success || signs == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (Sign sign : signs) {
            sb.append(format.format(new Date(sign.datetime))).append("  ")
                    .append(sign.featureName == null ? "" : sign.featureName).append('\n');
        }
        recordsView.setText(sb.length() == 0 ? getString(R.string.checkin_home_no_signs) : sb.toString().trim());
    }

    private void signed() {
        statusView.setText(R.string.checkin_home_sign_ok);
        signModel.loadLocalSigns();
    }

    @Override
    public void onPhotoCheckInSuccess(Sign sign) {
        signed();
    }

    @Override
    public void onAmendCheckInSuccess(boolean normal, Sign sign) {
        signed();
    }

    @Override
    public void onCheckInSuccess(boolean normal, Sign sign) {
        signed();
    }

    @Override
    public void onCheckInTypeGot(int label) {
    }

    @Override
    public void onCheckInFail(boolean normal) {
        statusView.setText(R.string.checkin_home_sign_failed);
    }

    @Override
    public void onCheckInFailDataSaved(Sign sign) {
        statusView.setText(R.string.checkin_home_saved_offline);
    }

    @Override
    public void onCheckInAbnormal(Sign sign) {
        statusView.setText(R.string.checkin_home_out_of_range);
        signModel.loadLocalSigns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager2.getInstance(this).stopLocation(LOCATION_REQUESTER);
        if (checkInModel != null) {
            checkInModel.removeListener(this);
            checkInModel.cancelRequest();
        }
    }
}
