package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.callback.JsonCallback;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;

/**
 * Renames the current team (organization). Opened by a light app (extra "intent_is_from_light_app"
 * true) it answers RESULT_OK with "result_change_name_errorcode" (14300 when renamed, 14301 when
 * the server refused) and, when renamed, the new name in "result_change_name_newname"; backing out
 * answers RESULT_CANCELED. A rename is kept as the current company name.
 */
public class SetNavorgNameActivity extends SwipeBackActivity {

    public static final String INTENT_IS_FROM_LIGHTAPP = "intent_is_from_light_app";
    public static final String INTENT_RESULT_CHANGE_NAME_ERRORCODE = "result_change_name_errorcode";
    public static final String INTENT_RESULT_CHANGE_NAME_NEW_NAME = "result_change_name_newname";
    public static final int CODE_SUCCESS = 14300;
    public static final int CODE_FAILED = 14301;

    private EditText nameEdit;
    private boolean fromLightApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_navorg_name);
        fromLightApp = getIntent().getBooleanExtra(INTENT_IS_FROM_LIGHTAPP, false);
        ((TextView) findViewById(R.id.set_navorg_name_title)).setText(R.string.set_navorg_name_title);
        nameEdit = (EditText) findViewById(R.id.set_navorg_name_edit);
        nameEdit.setText(Me.get().getCurrentCompanyName());
        findViewById(R.id.set_navorg_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, R.string.set_navorg_name_empty);
            return;
        }
        if (TextUtils.equals(name, Me.get().getCurrentCompanyName())) {
            finishWith(CODE_SUCCESS, name);
            return;
        }
        RenameTeamRequest request = new RenameTeamRequest(Me.get().open_eid, name);
        NetworkExecutor.sendAsyncWithActivity(this, request, new RenameTeamResponse(),
                new JsonCallback<BaseJsonResponse>() {
                    @Override
                    public void onSuccess(BaseJsonResponse response) {
                        if (response.isOk()) {
                            Me.get().setCurrentCompanyName(name);
                            RoleInfoStore.getInstance().setCompanyName(name);
                            finishWith(CODE_SUCCESS, name);
                        } else {
                            String error = response.getError();
                            ToastUtils.showToast(SetNavorgNameActivity.this, TextUtils.isEmpty(error)
                                    ? getString(R.string.set_navorg_name_failed) : error);
                            if (fromLightApp) {
                                finishWith(CODE_FAILED, null);
                            }
                        }
                    }
                });
    }

    private void finishWith(int errorCode, String newName) {
        if (fromLightApp) {
            Intent data = new Intent();
            data.putExtra(INTENT_RESULT_CHANGE_NAME_ERRORCODE, errorCode);
            if (newName != null) {
                data.putExtra(INTENT_RESULT_CHANGE_NAME_NEW_NAME, newName);
            }
            setResult(RESULT_OK, data);
        } else if (errorCode == CODE_SUCCESS) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /** Renames the team networkId. */
    static class RenameTeamRequest extends Request {
        private final String networkId;
        private final String name;

        RenameTeamRequest(String networkId, String name) {
            this.networkId = networkId;
            this.name = name;
        }

        @Override
        public void configure() {
            setUrl(3, "openaccess/newrest/team/updateName");
        }

        @Override
        public Param[] getParams() {
            return Param.with("networkId", networkId).add("name", name).build();
        }
    }

    /** Only the success/error envelope counts. */
    static class RenameTeamResponse extends BaseJsonResponse {
        @Override
        protected void decodeBody(JSONObject o) throws Exception {
        }
    }
}
