package com.dornemex.eas.eclite.ui.invites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetClientOrgsRequest;
import com.melvenix.android.util.UrlUtils;
import com.zennonia.yzj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks departments of the company's organisation. A tap picks a department (single choice returns
 * at once, "is_multiple_choice" toggles it); a long press opens its sub-departments, back goes up.
 * The picks go back as "department_names_list" and "intent_select_dept_list" (ArrayList of OrgInfo),
 * with the first pick's "department_id" / "department_name". "INTENT_SELECT_ORGINFOS" preselects.
 */
public class DepartmentSelectActivity extends Activity {

    public static final String EXTRA_MULTI = "is_multiple_choice";
    public static final String EXTRA_PRESELECTED = "INTENT_SELECT_ORGINFOS";
    public static final String EXTRA_TYPE = "intent_req_dept_types";
    public static final String RESULT_LIST = "department_names_list";
    public static final String RESULT_DEPT_LIST = "intent_select_dept_list";

    boolean multi;
    final ArrayList<OrgInfo> selected = new ArrayList<>();
    final List<OrgInfo> shown = new ArrayList<>();
    /** the departments opened so far; the last one is shown ("" is the root) */
    final ArrayList<String> path = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.department_select_title);
        multi = getIntent().getBooleanExtra(EXTRA_MULTI, false);
        Serializable pre = getIntent().getSerializableExtra(EXTRA_PRESELECTED);
        if (pre instanceof List) {
            for (Object o : (List<?>) pre) {
                if (o instanceof OrgInfo) {
                    selected.add((OrgInfo) o);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(shown.get(position));
                refreshChecks();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                open(shown.get(position).id);
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multi) {
            Button done = new Button(this);
            done.setText(R.string.department_select_done);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithSelection();
                }
            });
            root.addView(done);
        }
        setContentView(root);
        open("");
    }

    void open(String orgId) {
        path.add(orgId == null ? "" : orgId);
        load(orgId == null ? "" : orgId);
    }

    @Override
    public void onBackPressed() {
        if (path.size() > 1) {
            path.remove(path.size() - 1);
            load(path.get(path.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    private void load(String orgId) {
        GetClientOrgsRequest request = new GetClientOrgsRequest(
                UrlUtils.getFullUrl("openaccess/contacts/getOrgAndPersons"),
                new Response.ResponseCallback<OrgPeronsResponse>() {
                    @Override
                    protected void onSuccess(OrgPeronsResponse result) {
                        show(result == null ? new ArrayList<OrgInfo>() : result.children);
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        Toast.makeText(DepartmentSelectActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        request.setOrgId(orgId);
        request.setType(getIntent().getIntExtra(EXTRA_TYPE, 0));
        NetworkManager.getInstance().execute(request);
    }

    void show(List<OrgInfo> children) {
        if (isFinishing()) {
            return;
        }
        shown.clear();
        shown.addAll(children);
        adapter.clear();
        for (OrgInfo org : shown) {
            adapter.add(org.name == null ? "" : org.name);
        }
        adapter.notifyDataSetChanged();
        refreshChecks();
    }

    private void refreshChecks() {
        for (int i = 0; i < shown.size(); i++) {
            list.setItemChecked(i, indexOf(shown.get(i).id) >= 0);
        }
    }

    private int indexOf(String id) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).id != null && selected.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    void toggle(OrgInfo org) {
        int at = indexOf(org.id);
        if (!multi) {
            selected.clear();
            selected.add(org);
            finishWithSelection();
            return;
        }
        if (at >= 0) {
            selected.remove(at);
        } else {
            selected.add(org);
        }
    }

    void finishWithSelection() {
        Intent data = new Intent();
        data.putExtra(RESULT_LIST, new ArrayList<>(selected));
        data.putExtra(RESULT_DEPT_LIST, new ArrayList<>(selected));
        if (!selected.isEmpty()) {
            data.putExtra("department_id", selected.get(0).id);
            data.putExtra("department_name", selected.get(0).name);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
