/*
 * Shows help for users who got no verification code. Its one button opens a confirm dialog showing
 * ConfigHelper.servicePhone, with a cancel choice and a dial choice that calls that number through
 * CallUtils. The button tap and each dialog choice record their own EventTracker event, so the
 * opening click and the final choice are counted separately.
 */
package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.commons.CallUtils;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;

public class LoginCheckCodeHelpActivity extends SwipeBackActivity{

    TextView checkCodeHelpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_checkcode_help);
        initTitleBar(this);
        checkCodeHelpButton = (TextView) findViewById(R.id.login_checkcode_help_btn);
        checkCodeHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent("reg_noVerificationCodePage_contact_click");
                // The title is null, so the dialog shows only the phone number as its message,
                // with cancel on one side and dial on the other.
                DialogFactory.createDialog(LoginCheckCodeHelpActivity.this,
                        null,
                        ConfigHelper.servicePhone,
                        ContextUtils.getString2(R.string.cancel),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.trackEvent("reg_ServicePhonePop_cancel");
                            }
                        },
                        ContextUtils.getString2(R.string.contact_login_checkconde_dail),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.trackEvent("reg_ServicePhonePop_play");
                                CallUtils.call(LoginCheckCodeHelpActivity.this, ConfigHelper.servicePhone);
                            }
                        }
                );
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.contact_login_checkconde_text8);
    }
}
