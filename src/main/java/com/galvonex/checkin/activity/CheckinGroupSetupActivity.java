package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.domain.SignGroupInfo;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.checkin.model.SignGroupModel;

import java.util.List;

/**
 * Advanced attendance settings (admin): loads them, lets the admin switch "photo for inner sign"
 * and saves them back.
 */
public class CheckinGroupSetupActivity extends SwipeBackActivity implements SignGroupModel.GroupListener, View.OnClickListener {
    private TextView statusView;
    private CompoundButton photoInnerSwitch;
    private Button saveButton;
    private SignGroupModel model;
    private SignGroupSetupInfo setup;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, CheckinGroupSetupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_group_setup);
        statusView = (TextView) findViewById(R.id.tv_checkin_setup_status);
        photoInnerSwitch = (CompoundButton) findViewById(R.id.cb_checkin_setup_photo_inner);
        saveButton = (Button) findViewById(R.id.btn_checkin_setup_save);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);
        statusView.setText(R.string.checkin_home_loading);
        model = new SignGroupModel(this);
        model.fetchPointSetup();
    }

    @Override
    public void onGroupSetupLoaded(boolean success, SignGroupSetupInfo loaded) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        setup = loaded;
        if (success && loaded != null) {
            photoInnerSwitch.setChecked(loaded.isPhotoInner());
            saveButton.setEnabled(true);
            statusView.setText(R.string.checkin_setup_title);
        } else {
            statusView.setText(R.string.checkin_group_load_failed);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton && setup != null) {
            setup.setPhotoInner(photoInnerSwitch.isChecked());
            saveButton.setEnabled(false);
            model.saveGroupSetup(setup);
        }
    }

    @Override
    public void onGroupIdSaved(boolean success, String id) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        saveButton.setEnabled(true);
        statusView.setText(success ? R.string.checkin_setup_saved : R.string.checkin_setup_save_failed);
    }

    @Override
    public void onGroupChanged(boolean success, SignGroupInfo info) {
    }

    @Override
    public void onGroupAdded(boolean success, List<String> themes, List<String> themesUsersIds) {
    }

    @Override
    public void onGroupListLoaded(boolean success, List<SignGroupInfo> list) {
    }

    @Override
    public void onGroupReplaced(boolean success, SignGroupInfo info) {
    }
}
