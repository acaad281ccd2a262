package com.galvonex.contact.cooperativespace.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ObjectHolder;

/**
 * The linked (cooperation) spaces the user belongs to, opened from the person picker for a result
 * (291). The picker's selection travels through ObjectHolder; leaving hands it back unchanged with
 * "intent_is_confirm_to_end" false.
 */
public class LinkSpaceListActivity extends MelveNixFragmentActivity {

    private Object selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_link_space_list);
        setupTitleBar(this);
        if (titleBar != null) {
            titleBar.setTopTitle(getString(R.string.link_space_title));
        }
        selection = ObjectHolder.getInstance().getValue();
    }

    @Override
    public void onBackPressed() {
        ObjectHolder.getInstance().setValue(selection);
        Intent data = new Intent();
        data.putExtra("intent_is_confirm_to_end", false);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
