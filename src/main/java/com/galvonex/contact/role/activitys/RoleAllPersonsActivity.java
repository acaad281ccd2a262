package com.galvonex.contact.role.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.domain.RolePersonInfo;
import com.galvonex.contact.role.requests.GetPersonByRoleIdRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;

import java.util.List;

/**
 * Lists the persons who hold one role ("intent_roleid" of app "intent_appid"); the role name
 * ("intent_rolename") is the title.
 */
public class RoleAllPersonsActivity extends SwipeBackActivity {

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_role_all_persons);
        initTitleBar(this);
        String roleName = getIntent().getStringExtra("intent_rolename");
        if (titleBar != null && !TextUtils.isEmpty(roleName)) {
            titleBar.setTopTitle(roleName);
        }
        emptyView = (TextView) findViewById(R.id.tv_empty_data);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.mListView)).setAdapter(adapter);

        GetPersonByRoleIdRequest request = new GetPersonByRoleIdRequest(new Response.ResponseCallback<List<RolePersonInfo>>() {
            @Override
            protected void onSuccess(List<RolePersonInfo> persons) {
                showPersons(persons);
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(RoleAllPersonsActivity.this, exception.getErrorMessage());
                showPersons(null);
            }

            @Override
            protected boolean isActivityInvalid() {
                return isFinishing();
            }
        });
        request.setEid(Me.get().open_eid);
        request.setAppId(getIntent().getStringExtra("intent_appid"));
        request.setRoleId(getIntent().getStringExtra("intent_roleid"));
        NetworkManager.getInstance().execute(request);
    }

    private void showPersons(List<RolePersonInfo> persons) {
        adapter.clear();
        if (persons != null) {
            for (RolePersonInfo person : persons) {
                adapter.add(person.name);
            }
        }
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
