package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;

/**
 * Asks a user who signed in with a phone and has no name yet for one. The name is kept as the
 * signed-in user's name and the screen is not asked for again.
 */
public class ContactCompleteNameActivity extends MelveNixFragmentActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_complete_name);
        setupTitleBar(this);
        if (titleBar != null) {
            titleBar.setTopTitle(getString(R.string.contact_complete_name_title));
        }
        nameEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    private void complete() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.contact_complete_name_empty));
            return;
        }
        Me me = Me.get();
        me.userName = name;
        Me.put(me);
        UserSettings.setShowCompleteInfo(false);
        setResult(RESULT_OK);
        finish();
    }
}
