package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The company authentication screen: shows its title and what the caller handed it.
 */
public class CompanyAuthenticationActivity extends SwipeBackActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_authentication);

        ((TextView) findViewById(R.id.company_authentication_title)).setText(R.string.company_authentication_title);
    }
}
