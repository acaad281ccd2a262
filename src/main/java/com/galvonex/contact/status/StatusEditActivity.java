package com.galvonex.contact.status;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.contact.status.requests.ChangeStatusRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a custom work status. The status passed in ("intent_statusinfo") prefills the text and
 * keeps its emoji; saving sets it on the server, then in Me and the status cache, and returns
 * RESULT_OK with data so the status list closes too.
 */
public class StatusEditActivity extends SwipeBackActivity {

    private EditText statusEdit;
    private StatusInfo editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_status_edit);
        setTitle(R.string.contact_workstatus);
        statusEdit = (EditText) findViewById(R.id.et_status_edit);
        editing = (StatusInfo) getIntent().getSerializableExtra("intent_statusinfo");
        // The "custom" placeholder entry carries its label, not a status to edit.
        if (editing != null && !TextUtils.isEmpty(editing.getStatus())
                && !editing.getStatus().equals(getString(R.string.contact_status_custom))) {
            statusEdit.setText(editing.getStatus());
            statusEdit.setSelection(statusEdit.getText().length());
        }
        findViewById(R.id.btn_status_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = statusEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(StatusEditActivity.this, R.string.contact_status_empty);
                    return;
                }
                save(text);
            }
        });
    }

    private void save(String text) {
        final StatusInfo status = new StatusInfo();
        status.setType(StatusInfo.CUSTOMER);
        status.setStatus(text);
        status.setEmoji(editing == null ? null : editing.getEmoji());
        status.setPersonId(Me.get().id);
        status.setEid(Me.get().open_eid);
        ChangeStatusRequest request = new ChangeStatusRequest(new Response.ResponseCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                JSONObject json = new JSONObject();
                try {
                    json.put("eid", status.getEid());
                    json.put("personId", status.getPersonId());
                    json.put("status", status.getStatus());
                    json.putOpt("emoji", status.getEmoji());
                    json.put("type", status.getType());
                } catch (JSONException e) {
                    // every value is a plain string
                }
                status.setJsonObject(json.toString());
                Me.get().setWorkStatusJson(status.getJsonObject());
                List<StatusInfo> list = new ArrayList<StatusInfo>();
                list.add(status);
                StatusCache.getInstance().saveStatusList(list);
                ToastUtils.show(StatusEditActivity.this, R.string.contact_status_save_success);
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            protected void onFail(NetworkException error) {
                ToastUtils.show(StatusEditActivity.this, error.getErrorMessage());
            }
        });
        request.setStatusType(status.getType());
        request.setStatus(status.getStatus());
        request.setEmoji(status.getEmoji());
        NetworkManager.getInstance().enqueue(request);
    }
}
