package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The external contacts screen: shows its title and what the caller handed it.
 */
public class OutSideFriendsActivity extends SwipeBackActivity {

    private boolean iseditmodle;
    private boolean isMultipleChoice;
    private boolean intentIsFromPersonSelect;
    private String intentPersoncontactBottomText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_outside_friends);
        Intent intent = getIntent();
        iseditmodle = intent.getBooleanExtra("isEditModle", false);
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", false);
        intentIsFromPersonSelect = intent.getBooleanExtra("intent_is_from_person_select", false);
        intentPersoncontactBottomText = intent.getStringExtra("intent_personcontact_bottom_text");
        ((TextView) findViewById(R.id.outside_friends_title)).setText(R.string.outside_friends_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "isEditModle", iseditmodle);
        appendLine(info, "is_multiple_choice", isMultipleChoice);
        appendLine(info, "intent_is_from_person_select", intentIsFromPersonSelect);
        appendLine(info, "intent_personcontact_bottom_text", intentPersoncontactBottomText);
        ((TextView) findViewById(R.id.outside_friends_info)).setText(info);
    }

    private static void appendLine(StringBuilder sb, String key, Object value) {
        if (value == null || Boolean.FALSE.equals(value) || "".equals(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(key).append(": ").append(value);
    }
}
