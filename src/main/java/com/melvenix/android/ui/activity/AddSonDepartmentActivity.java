package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The department's settings, for setting its heads: the department and its heads; the head row
 * opens the person picker in its department-manager mode with the heads picked; confirm hands the
 * department and its heads back (req_setdeptheader_*). The page that asked saves them.
 */
public class AddSonDepartmentActivity extends SwipeBackActivity {

    private static final int REQUEST_PICK_HEADERS = 1;

    private String orgId;
    private String deptName;
    private final ArrayList<PersonDetail> headers = new ArrayList<PersonDetail>();
    private TextView headerRow;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_son_department);
        setTitle(R.string.add_son_department_title);
        Intent intent = getIntent();
        orgId = intent.getStringExtra("is_from_dept_setting_orgid");
        deptName = intent.getStringExtra("is_from_dept_setting_deptname");
        List<PersonDetail> managers = (List<PersonDetail>) intent.getSerializableExtra("is_from_dept_setting_managers");
        if (managers != null) {
            headers.addAll(managers);
        }
        ((TextView) findViewById(R.id.tv_dept_name)).setText(deptName);
        headerRow = (TextView) findViewById(R.id.tv_dept_headers);
        headerRow.setText(getString(R.string.add_son_department_headers,
                intent.getStringExtra("is_from_dept_setting_managerName")));
        headerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(AddSonDepartmentActivity.this, PersonContactsSelectActivity.class);
                pick.putExtra("IS_FROM_DEPT_ADD_MANAGER", true);
                pick.putExtra("is_multiple_choice", true);
                pick.putExtra("selected_person_key", headers);
                startActivityForResult(pick, REQUEST_PICK_HEADERS);
            }
        });
        findViewById(R.id.btn_dept_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("req_setdeptheader_deptname", deptName);
                data.putExtra("req_setdeptheader_orgid", orgId);
                data.putExtra("req_set_deptheader_result", headers);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** The picker hands its choice back through ObjectHolder: the new heads. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_HEADERS || resultCode != RESULT_OK) {
            return;
        }
        List<PersonDetail> picked = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
        ObjectHolder.getInstance().clear();
        headers.clear();
        StringBuilder names = new StringBuilder();
        if (picked != null) {
            for (PersonDetail person : picked) {
                headers.add(person);
                names.append(names.length() > 0 ? "、" : "").append(person.name);
            }
        }
        headerRow.setText(getString(R.string.add_son_department_headers,
                names.length() > 0 ? names.toString() : getString(R.string.navorg_unsetting)));
    }
}
