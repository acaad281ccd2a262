package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.ExtraFrendContactActivity;
import com.galvonex.contact.adapters.ContactCursorAdapter;
import com.galvonex.ui.presenter.FriendGroupPresenter;
import com.galvonex.ui.view.IFriendGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks outside friends: ExtraFrendContactActivity's list and search, with the caller's picks
 * (ObjectHolder) checked. With "is_multiple_choice" a tap checks or unchecks a friend and confirm
 * hands the picks back; without it a tap picks that one. The picks go back through ObjectHolder,
 * with "intent_is_confirm_to_end". Confirm with nobody picked is refused unless the caller allows
 * it ("is_show_bottom_btn_selected_empty").
 * FriendGroupPresenter keeps the rest: the chat's members or the leaders the picker was given show
 * checked (and stay so), in edit mode the one picked friend can be deleted, and opened from a chat
 * the user can leave that group.
 */
public class OutSideFriendsActivity extends ExtraFrendContactActivity implements IFriendGroupView {

    private final List<PersonDetail> picked = new ArrayList<PersonDetail>();
    private boolean multipleChoice;
    private boolean confirmWhenEmpty;
    private ContactCursorAdapter friends;
    private TextView confirm;
    private final List<PersonDetail> checked = new ArrayList<PersonDetail>();
    private FriendGroupPresenter presenter;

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
        friends.setSelectedPersons(checked);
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
        presenter = new FriendGroupPresenter(this);
        presenter.setView(this);
        presenter.setIntent(getIntent());
        presenter.start();
        presenter.loadExtFriendName();
        View delete = findViewById(R.id.tv_delete_friend);
        delete.setVisibility(getIntent().getBooleanExtra("isEditModle", false) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One friend at a time: with none or several of the list picked the presenter is given nobody.
                List<PersonDetail> shown = new ArrayList<PersonDetail>();
                for (int i = 0; i < friends.getCount(); i++) {
                    if (picked.contains(friends.getItem(i))) {
                        shown.add((PersonDetail) friends.getItem(i));
                    }
                }
                PersonDetail person = shown.size() == 1 ? shown.get(0) : null;
                picked.remove(person);
                presenter.confirmDeleteFriend(person);
                showChecks();
            }
        });
        final String groupId = getIntent().getStringExtra("intent_extra_groupid");
        View leave = findViewById(R.id.tv_leave_group);
        leave.setVisibility(TextUtils.isEmpty(groupId) ? View.GONE : View.VISIBLE);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.exitGroup(false, Cache.loadGroup(groupId));
            }
        });
        showChecks();
    }

    /** The checked rows: the picks and those the presenter holds selected. */
    private void showChecks() {
        checked.clear();
        checked.addAll(picked);
        for (int i = 0; i < friends.getCount(); i++) {
            PersonDetail person = (PersonDetail) friends.getItem(i);
            if (presenter.isSelected(person)) {
                checked.add(person);
            }
        }
        friends.notifyDataSetChanged();
        confirm.setEnabled(!picked.isEmpty() || confirmWhenEmpty);
    }

    @Override
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        super.onCursorLoaded(loader, cursor);
        if (presenter != null) {
            showChecks();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void showSelection(List<PersonDetail> selectedPersons, List<String> leaderIds) {
        showChecks();
    }

    @Override
    public void showExtFriendName(String extFriendName) {
        IndexableListView list = (IndexableListView) findViewById(R.id.lv_cloudhub_all);
        if (list.getmScroller() != null) {
            list.getmScroller().setSections(extFriendName.split("(?!^)"));
        }
    }

    @Override
    public void onExitGroupFailed() {
        ToastUtils.showToast(this, R.string.outside_friends_leave_group_failed);
    }

    @Override
    public void onGroupExited(Group group) {
        ToastUtils.showToast(this, R.string.outside_friends_group_left);
        finish();
    }

    private void toggle(PersonDetail person) {
        if (presenter.isSelected(person)) {
            return;
        }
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
        showChecks();
    }
}
