package com.galvonex.contact.extfriends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;

/**
 * Names an external-friend tag. The current name ("intent_previous_values") is prefilled; saving
 * returns the new one as "intent_new_tags_back" for the tag screen, which stores it with the
 * members.
 */
public class SetExtFriendTags extends SwipeBackActivity {

    private EditText tagEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_ext_friend_tags);
        tagEdit = (EditText) findViewById(R.id.et_exttag_name);
        String previous = getIntent().getStringExtra("intent_previous_values");
        if (!TextUtils.isEmpty(previous)) {
            tagEdit.setText(previous);
            tagEdit.setSelection(previous.length());
        }
        findViewById(R.id.btn_exttag_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = tagEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(SetExtFriendTags.this, R.string.contact_exttag_name_empty);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("intent_new_tags_back", name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
