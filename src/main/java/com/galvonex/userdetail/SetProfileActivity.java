package com.galvonex.userdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.EstablishLeaderActivity;
import com.melvenix.android.ui.activity.MobileBindReplacePhoneActivity;
import com.melvenix.android.util.AppNavigator;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.activity.ECSetPwdActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.contact.status.PersonalWorkStatusActivity;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.ui.activity.ProfileCardActivity;

/**
 * The personal settings opened by cloudhub://personalsetting: the bound phone (change, unbind), the password,
 * this device's trust, the work status, my card and my leaders, each row opening its screen. EXTRA_FUNC naming a row
 * ("phone", "password", "trustdevice", "workstatus", "card", "leaders") opens that row's screen at once.
 */
public class SetProfileActivity extends SwipeBackActivity {

    public static final String EXTRA_FUNC = "extra_func";

    /** The request code of the bound-phone screen, which hands back the number bound now. */
    private static final int REQUEST_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_profile);
        ((TextView) findViewById(R.id.set_profile_title)).setText(R.string.set_profile_title);
        for (final String func : new String[]{"phone", "password", "trustdevice", "workstatus", "card", "leaders"}) {
            row(func).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(func);
                }
            });
        }
        showRows();
        if (savedInstanceState == null) {
            open(getIntent().getStringExtra(EXTRA_FUNC));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showRows();
    }

    private TextView row(String func) {
        switch (func) {
            case "phone":
                return (TextView) findViewById(R.id.set_profile_phone);
            case "password":
                return (TextView) findViewById(R.id.set_profile_password);
            case "trustdevice":
                return (TextView) findViewById(R.id.set_profile_trust);
            case "card":
                return (TextView) findViewById(R.id.set_profile_card);
            case "leaders":
                return (TextView) findViewById(R.id.set_profile_leaders);
            default:
                return (TextView) findViewById(R.id.set_profile_status);
        }
    }

    private void showRows() {
        String phone = UserSettings.getBindPhone();
        row("phone").setText(getString(R.string.set_profile_phone,
                TextUtils.isEmpty(phone) ? getString(R.string.set_profile_phone_none) : phone));
        row("password").setText(R.string.set_profile_password);
        row("trustdevice").setText(R.string.set_profile_trust);
        row("card").setText(R.string.profile_card_title);
        row("leaders").setText(R.string.contact_setting_parents);
        String status = Me.get().workStatusJson;
        row("workstatus").setText(getString(R.string.set_profile_status,
                TextUtils.isEmpty(status) ? "" : new StatusInfo(status).getStatus()));
    }

    /** Opens the screen of the row the func names; any other func opens nothing. */
    private void open(String func) {
        if ("phone".equals(func)) {
            Bundle bundle = new Bundle();
            bundle.putString("MobileBindPhoneNumber", UserSettings.getBindPhone());
            AppNavigator.startActivityForResultWithBundle(this, MobileBindReplacePhoneActivity.class, bundle, REQUEST_PHONE);
        } else if ("password".equals(func)) {
            Bundle bundle = new Bundle();
            bundle.putString("mPhone", UserSettings.getLoginAccount());
            AppNavigator.startActivityWithBundle(this, ECSetPwdActivity.class, bundle);
        } else if ("trustdevice".equals(func)) {
            TrustedDevicePhoneActivity.launch(this, UserSettings.getBindPhone());
        } else if ("workstatus".equals(func)) {
            startActivity(new Intent(this, PersonalWorkStatusActivity.class));
        } else if ("card".equals(func)) {
            startActivity(new Intent(this, ProfileCardActivity.class));
        } else if ("leaders".equals(func)) {
            startActivity(new Intent(this, EstablishLeaderActivity.class).putExtra("INTENT_PERSONID", Me.get().id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK && data != null) {
            UserSettings.saveBindPhone(data.getStringExtra("MobileBindPhoneNumber"));
            showRows();
        }
    }
}
