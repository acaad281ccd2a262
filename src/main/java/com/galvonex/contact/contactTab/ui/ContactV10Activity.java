package com.galvonex.contact.contactTab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.util.AppNavigator;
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

    private static final int REQUEST_EXTFRIEND = 1;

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
        startActivityForResult(new Intent(this, target), target == ExtraFrendContactActivity.class || target == CloudHubContactActivity.class ? REQUEST_EXTFRIEND : -1);
    }

    /** Outside friends (or Colleagues, from its Outside friends row) hands back the person tapped: their details open. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXTFRIEND && resultCode == RESULT_OK && data != null) {
            List<PersonDetail> persons = (List<PersonDetail>) data.getSerializableExtra(data.hasExtra("select_cloudhub_contact_result")
                    ? "select_cloudhub_contact_result" : "goto_extrafriend_contact_result");
            AppNavigator.openUserInfo(this, persons.get(0));
        }
    }
}
