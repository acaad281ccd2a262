package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.dao.CompanyContactDao;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.ui.SwipeBackActivity;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * cloudhub://team/mine: the teams the user has joined, from the local MyCompany table.
 * BUNDLE_MYCOMPANY_FROMMe tells whether the "me" page opened it; BUNDLE_MYCOMPANY_IFNEEDREFRESH
 * asks for a fresh list.
 */
public class MyCompanyActivity extends SwipeBackActivity {

    private boolean fromMe;
    private boolean needRefresh;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_company);
        fromMe = getIntent().getBooleanExtra(CompanyContact.BUNDLE_MYCOMPANY_FROMME, false);
        needRefresh = getIntent().getBooleanExtra(CompanyContact.BUNDLE_MYCOMPANY_IFNEEDREFRESH, false);
        list = (ListView) findViewById(R.id.my_company_list);
        showCompanies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            showCompanies();
        }
    }

    private void showCompanies() {
        List<String> names = new ArrayList<>();
        for (CompanyContact c : new CompanyContactDao(this).queryJoined()) {
            names.add(TextUtils.isEmpty(c.networkName) ? c.eid : c.networkName);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.my_company_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
