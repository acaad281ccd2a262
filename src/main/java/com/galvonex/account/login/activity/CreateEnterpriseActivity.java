package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The create-a-company screen opened from a light app: the account it is for ("mPhone") and the
 * proposed company name ("BUNDLE_CREATE_COMPANY_NAME"). "password" and "INTENT_FROMWHERE" (the
 * light app's source type) are kept for the creation.
 */
public class CreateEnterpriseActivity extends MelveNixFragmentActivity {

    private String phone;
    private String password;
    private String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_enterprise);
        setupTitleBar(this);
        if (titleBar != null) {
            titleBar.setTopTitle(getString(R.string.create_enterprise_title));
        }
        phone = getIntent().getStringExtra("mPhone");
        password = getIntent().getStringExtra("password");
        fromWhere = getIntent().getStringExtra("INTENT_FROMWHERE");
        String companyName = getIntent().getStringExtra("BUNDLE_CREATE_COMPANY_NAME");
        ((TextView) findViewById(R.id.tv_account)).setText(phone == null ? "" : phone);
        EditText nameEdit = (EditText) findViewById(R.id.et_company_name);
        if (!TextUtils.isEmpty(companyName)) {
            nameEdit.setText(companyName);
            nameEdit.setSelection(companyName.length());
        }
    }
}
