package com.galvonex.contact.contactTab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.galvonex.contact.CloudHubContactActivity;
import com.galvonex.contact.ExtraFrendContactActivity;
import com.galvonex.contact.commperson.CommonPersonListActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.search.home.SearchMainActivity;

/**
 * The contacts tab: search, and the ways into the company's people (organisation, roles,
 * frequent contacts, external friends, the phone's address book).
 */
public class ContactV10Activity extends MelveNixFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_v10);
        int[] entries = {R.id.tv_contact_search, R.id.tv_contact_org, R.id.tv_contact_roles,
                R.id.tv_contact_common, R.id.tv_contact_extfriends, R.id.tv_contact_mobile};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> target;
        if (id == R.id.tv_contact_search) {
            target = SearchMainActivity.class;
        } else if (id == R.id.tv_contact_org) {
            target = OrganStructureActivity.class;
        } else if (id == R.id.tv_contact_roles) {
            target = RoleGroupsMainActivity.class;
        } else if (id == R.id.tv_contact_common) {
            target = CommonPersonListActivity.class;
        } else if (id == R.id.tv_contact_extfriends) {
            target = ExtraFrendContactActivity.class;
        } else {
            target = CloudHubContactActivity.class;
        }
        startActivity(new Intent(this, target));
    }
}
