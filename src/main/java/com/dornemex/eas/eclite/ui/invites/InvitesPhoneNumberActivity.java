package com.dornemex.eas.eclite.ui.invites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornemex.eas.eclite.message.openserver.InviteMembersRequest;
import com.dornemex.eas.eclite.message.openserver.InviteMembersResponse;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.task.ResultCallback;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Enter a name and a phone number. Started from a contact picker
 * ("intent_is_from_mobilecontactselector") it hands them back as "result_name_back" /
 * "result_phone_back"; otherwise it invites that person into the company. "extra_f_content"
 * prefills the number.
 */
public class InvitesPhoneNumberActivity extends Activity {

    public static final String EXTRA_FROM_SELECTOR = "intent_is_from_mobilecontactselector";
    public static final String EXTRA_PREFILL = "extra_f_content";
    public static final String RESULT_NAME = "result_name_back";
    public static final String RESULT_PHONE = "result_phone_back";

    EditText nameEdit;
    EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.invites_phone_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(this);
        nameEdit.setHint(R.string.invites_phone_name_hint);
        phoneEdit = new EditText(this);
        phoneEdit.setHint(R.string.invites_phone_number_hint);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        String prefill = getIntent().getStringExtra(EXTRA_PREFILL);
        if (!TextUtils.isEmpty(prefill)) {
            phoneEdit.setText(prefill);
        }
        Button send = new Button(this);
        send.setText(R.string.invites_phone_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(nameEdit);
        root.addView(phoneEdit);
        root.addView(send);
        setContentView(root);
    }

    void submit() {
        final String phone = phoneEdit.getText().toString().trim();
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.invites_phone_number_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_FROM_SELECTOR, false)) {
            Intent data = new Intent();
            data.putExtra(RESULT_NAME, name);
            data.putExtra(RESULT_PHONE, phone);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Map<String, String> members = new HashMap<>();
        members.put(phone, TextUtils.isEmpty(name) ? phone : name);
        InviteMembersRequest request = new InviteMembersRequest();
        request.memberMap = members;
        request.otherMemberList = new ArrayList<>();
        request.inviteSource = "phone";
        request.inviteFrom = "Android";
        NetworkExecutor.execute(this, request, new InviteMembersResponse(), new ResultCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                if (response.isOk()) {
                    Toast.makeText(InvitesPhoneNumberActivity.this, R.string.invites_phone_sent, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(InvitesPhoneNumberActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
