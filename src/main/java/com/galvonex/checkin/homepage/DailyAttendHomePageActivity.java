package com.galvonex.checkin.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.domain.StatusAttachment;
import com.galvonex.camera.ui.activity.CameraCaptureActivity;
import com.galvonex.checkin.SimpleLocationCallback;
import com.galvonex.checkin.activity.MobileCheckInManageActivity;
import com.galvonex.checkin.receiver.RescueAttendReceiver;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.galvonex.checkin.data.CheckinConfig;
import com.galvonex.checkin.data.DASignConfigDataBean;
import com.galvonex.checkin.data.DAttendNetWrapBean;
import com.galvonex.checkin.data.DGpsAttendSetsBean;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.helper.GpsUtils;
import com.galvonex.checkin.homepage.signin.CheckinSignInPresenter;
import com.galvonex.checkin.homepage.signin.SignInHelper;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager2;
import com.galvonex.location.LocationType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The new-flow attendance home page: today's signs and the sign button. A sign takes a location fix,
 * pulls a fix just outside a fence into it (GpsUtils.correctToFence), and is sent only when the fix
 * lies inside a GPS fence or the phone is on a configured Wi-Fi; otherwise it is refused.
 */
public class DailyAttendHomePageActivity extends SwipeBackActivity implements View.OnClickListener {
    static final String LOCATION_REQUESTER = "DailyAttendHomePage";

    private TextView statusView;
    private TextView recordsView;
    private Button signButton;
    private HomepageModel model;
    private CheckinSignInPresenter presenter;
    private boolean gpsCorrected;
    /** Where a sign waiting for its photo was made. */
    private double photoLat;
    private double photoLng;
    private String photoFeature;
    private String photoConfigId;
    /** What the status showed before the sign began: shown again when the camera is backed out of. */
    private CharSequence statusBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoLat = savedInstanceState.getDouble("photoLat");
            photoLng = savedInstanceState.getDouble("photoLng");
            photoFeature = savedInstanceState.getString("photoFeature");
            photoConfigId = savedInstanceState.getString("photoConfigId");
        }
        setContentView(R.layout.checkin_daily_attend_home);
        statusView = (TextView) findViewById(R.id.tv_attend_status);
        recordsView = (TextView) findViewById(R.id.tv_attend_records);
        signButton = (Button) findViewById(R.id.btn_attend_sign);
        signButton.setOnClickListener(this);
        findViewById(R.id.btn_attend_settings).setOnClickListener(this);
        // The nightly refresh keeps the cached config and signs of this page current.
        RescueAttendReceiver.scheduleDailyAlarm(this);
        statusView.setText(R.string.checkin_home_loading);
        HomePageManager.getInstance().loadData(new HomePageManager.LoadCallback() {
            @Override
            public void onLoaded(HomepageModel loaded) {
                if (ActivityUtil.isActivityFinishing(DailyAttendHomePageActivity.this)) {
                    return;
                }
                model = loaded;
                statusView.setText(loaded.signConfig == null ? R.string.checkin_home_no_config : R.string.checkin_home_ready);
                showSigns(loaded.todaySigns);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == signButton) {
            startSign();
        } else if (v.getId() == R.id.btn_attend_settings) {
            // The settings tip points an admin of a company without sign groups at setting one up; the
            // guide shows once, when the user is to be guided.
            MobileCheckInManageActivity.launchWithGuide(this, TeamCache.isCurrentCompanyHasNoSignGroup(), UserSettings.isNeedGuideSignIn());
            UserSettings.setNeedGuideSignIn(false);
        }
    }

    private void startSign() {
        if (model == null || model.signConfig == null) {
            statusView.setText(R.string.checkin_home_no_config);
            return;
        }
        // a tap while locating keeps what showed before the check-in began
        if (!getString(R.string.checkin_home_locating).contentEquals(statusView.getText())) {
            statusBefore = statusView.getText();
        }
        statusView.setText(R.string.checkin_home_locating);
        LocationManager2.getInstance(this).startLocation(LOCATION_REQUESTER, 0, true, false, new SimpleLocationCallback() {
            @Override
            protected void onLocationReceived(LocationType locationType, KDLocation location) {
                if (!ActivityUtil.isActivityFinishing(DailyAttendHomePageActivity.this)) {
                    signAt(location.getLatitude(), location.getLongitude());
                }
            }

            @Override
            public void onLocationFailed(LocationType locationType, int locationErrorCode, LocationErrorType errorType, String msg) {
                if (!ActivityUtil.isActivityFinishing(DailyAttendHomePageActivity.this)) {
                    statusView.setText(R.string.checkin_home_location_failed);
                }
            }
        });
    }

    /** Signs at the fix, or refuses when it is in no fence and no configured Wi-Fi is connected. */
    void signAt(double lat, double lng) {
        DASignConfigDataBean config = model.signConfig;
        List<DGpsAttendSetsBean> fences = config.getGpsAttendanceSets();
        gpsCorrected = false;
        LatLng fix = GpsUtils.correctToFence(fences, new LatLng(lat, lng), this, true);
        String feature = null;
        if (CheckinUtils.findInsideGpsIndex(fix.latitude, fix.longitude, fences) >= 0) {
            feature = CheckinUtils.getFeatureByGps(fix.latitude, fix.longitude, fences);
        } else {
            String wifi = CheckinUtils.getMatchedWifiName(config.getWifiAttendanceSets());
            if (wifi != null && !wifi.isEmpty()) {
                feature = wifi;
            }
        }
        if (feature == null) {
            statusView.setText(R.string.checkin_home_out_of_range);
            return;
        }
        if (config.isNeedPhotoInner()) {
            // The company wants a photo with each sign: it is taken first, then sent with the sign.
            photoLat = fix.latitude;
            photoLng = fix.longitude;
            photoFeature = feature;
            photoConfigId = config.getConfigId();
            CameraCaptureActivity.startForResult(this, new File(getCacheDir(), "checkin_" + System.currentTimeMillis() + ".jpg")
                    .getAbsolutePath(), CheckinConfig.REQ_INNER_CODE_CAMERA);
            return;
        }
        statusView.setText(R.string.checkin_home_signing);
        presenter = SignInHelper.signIn(this, String.valueOf(CheckinConfig.CHECKIN_TYPE_INNER), fix.latitude, fix.longitude,
                feature, config.getConfigId(), signListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CheckinConfig.REQ_INNER_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
            StatusAttachment photo = new StatusAttachment();
            photo.setThumbUrl(data.getStringExtra(CameraCaptureActivity.EXTRA_PATH));
            ArrayList<StatusAttachment> photos = new ArrayList<>();
            photos.add(photo);
            statusView.setText(R.string.checkin_home_signing);
            presenter = SignInHelper.signInWithPhotos(this, String.valueOf(CheckinConfig.CHECKIN_TYPE_PHOTO_INNER), photoLat, photoLng,
                    photoFeature, photos, photoConfigId, signListener);
        } else if (requestCode == CheckinConfig.REQ_INNER_CODE_CAMERA) {
            statusView.setText(statusBefore);
        }
    }

    private final CheckinSignInPresenter.Listener signListener = new CheckinSignInPresenter.Listener() {
        @Override
        public void onSignInResult(int statusCode, double lat, double lon, String feature, String ssid, String bssid,
                                   String pics, String configId, List<StatusAttachment> attachments, String xtoken, long xtokenTime) {
            statusView.setText(xtoken != null && !xtoken.isEmpty()
                    ? R.string.checkin_home_saved_offline : R.string.checkin_home_sign_failed);
        }

        @Override
        public void onSignInSuccess(DAttendNetWrapBean result) {
            statusView.setText(R.string.checkin_home_sign_ok);
            showSigns(HomePageManager.loadTodaySigns());
        }

        @Override
        public void onRetryRequired() {
            statusView.setText(R.string.checkin_home_sign_retry);
        }
    };

    /** GpsUtils tells the page that a fix near a fence was pulled into it. */
    public void onGpsCorrected() {
        gpsCorrected = true;
    }

    boolean isGpsCorrected() {
        return gpsCorrected;
    }

    private void showSigns(List<CheckinSignData> signs) {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (CheckinSignData sign : signs) {
            sb.append(format.format(new Date(sign.time))).append("  ").append(sign.feature == null ? "" : sign.feature).append('\n');
        }
        recordsView.setText(sb.length() == 0 ? getString(R.string.checkin_home_no_signs) : sb.toString().trim());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("photoLat", photoLat);
        outState.putDouble("photoLng", photoLng);
        outState.putString("photoFeature", photoFeature);
        outState.putString("photoConfigId", photoConfigId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager2.getInstance(this).stopLocation(LOCATION_REQUESTER);
    }
}
