package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.ExtraFrendContactActivity;
import com.galvonex.contact.adapters.ContactCursorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks outside friends: ExtraFrendContactActivity's list and search, with the caller's picks
 * (ObjectHolder) checked. With "is_multiple_choice" a tap checks or unchecks a friend and confirm
 * hands the picks back; without it a tap picks that one. The picks go back through ObjectHolder,
 * with "intent_is_confirm_to_end". Confirm with nobody picked is refused unless the caller allows
 * it ("is_show_bottom_btn_selected_empty").
 */
public class OutSideFriendsActivity extends ExtraFrendContactActivity {

    private final List<PersonDetail> picked = new ArrayList<PersonDetail>();
    private boolean multipleChoice;
    private boolean confirmWhenEmpty;
    private ContactCursorAdapter friends;
    private TextView confirm;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multipleChoice = getIntent().getBooleanExtra("is_multiple_choice", false);
        confirmWhenEmpty = getIntent().getBooleanExtra("is_show_bottom_btn_selected_empty", false);
        Object held = ObjectHolder.getInstance().getValue();
        if (held instanceof List) {
            picked.addAll((List<PersonDetail>) held);
        }
        ObjectHolder.getInstance().clear();

        final ListView list = (ListView) findViewById(R.id.lv_cloudhub_all);
        friends = (ContactCursorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        friends.setSingleSelectMode(!multipleChoice);
        friends.setSelectedPersons(picked);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - list.getHeaderViewsCount();
                if (index >= 0 && index < friends.getCount()) {
                    toggle((PersonDetail) friends.getItem(index));
                }
            }
        });
        confirm = (TextView) findViewById(R.id.confirm_btn);
        String bottomText = getIntent().getStringExtra("intent_personcontact_bottom_text");
        confirm.setText(TextUtils.isEmpty(bottomText) ? getString(R.string.confirm) : bottomText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picked.isEmpty() && !confirmWhenEmpty) {
                    return;
                }
                ObjectHolder.getInstance().setValue(picked);
                setResult(RESULT_OK, new Intent().putExtra("intent_is_confirm_to_end", true));
                finish();
            }
        });
        confirm.setEnabled(!picked.isEmpty() || confirmWhenEmpty);
    }

    private void toggle(PersonDetail person) {
        if (!multipleChoice) {
            picked.clear();
            picked.add(person);
            confirm.setEnabled(true);
            confirm.performClick();
            return;
        }
        boolean removed = false;
        for (int i = picked.size() - 1; i >= 0; i--) {
            if (person.id != null && person.id.equals(picked.get(i).id)) {
                picked.remove(i);
                removed = true;
            }
        }
        if (!removed) {
            picked.add(person);
        }
        friends.notifyDataSetChanged();
        confirm.setEnabled(!picked.isEmpty() || confirmWhenEmpty);
    }
}
