package com.galvonex.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.contact.request.SaveCustomCardRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

/**
 * 编辑我的名片：edits the company, department and job title shown on my card (opened with them) and saves them with
 * SaveCustomCardRequest; a saved card closes with RESULT_OK so the card page reloads it.
 */
public class EditMyNameCardActivity extends SwipeBackActivity {

    private EditText companyEdit;
    private EditText departmentEdit;
    private EditText jobTitleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_edit_namecard_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // the card as it shows now ("intent_card_info"): the server's names the company in eName, the phone's in company
        PersonInfo card = (PersonInfo) getIntent().getSerializableExtra("intent_card_info");
        companyEdit = addField(root, TextUtils.isEmpty(card.eName) ? card.company : card.eName, R.string.profile_card_company);
        departmentEdit = addField(root, card.department, R.string.act_userinfo_department_item_contact_text_text);
        jobTitleEdit = addField(root, card.jobTitle, R.string.profile_card_job);
        Button save = new Button(this);
        save.setText(R.string.contact_edit_namecard_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private EditText addField(LinearLayout root, String value, int hint) {
        EditText edit = new EditText(this);
        edit.setSingleLine(true);
        edit.setText(value);
        edit.setHint(hint);
        root.addView(edit);
        return edit;
    }

    private void save() {
        String company = companyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            ToastUtils.show(this, R.string.edit_namecard_name_empty);
            return;
        }
        SaveCustomCardRequest request = new SaveCustomCardRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.show(EditMyNameCardActivity.this, exception.getErrorMessage());
            }
        });
        request.setCompanyName(company);
        request.setDepartment(departmentEdit.getText().toString().trim());
        request.setJobTitle(jobTitleEdit.getText().toString().trim());
        request.setSelectEid(Me.get().open_eid);
        NetworkManager.getInstance().execute(request);
    }
}
