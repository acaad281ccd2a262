package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.framework.router.Router;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.util.ObjectHolder;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members of a chat (extra groupId) to reply to or to mention: extras title, limit_count (0 =
 * no limit), selected_person (ids ticked at start), INTENT_SHOW_SELECT_ALL. On confirm the chosen
 * persons are left in ObjectHolder (their ids when opened by a route with a callback_id, which is
 * answered through Router.sendResult) and the screen finishes with RESULT_OK.
 */
public class SelectReplyContactActivity extends SwipeBackActivity {

    /** The sort letter of persons already chosen, which list first. */
    public static final String AT_PERSONS = "@";

    private final List<PersonDetail> members = new ArrayList<>();
    private ListView listView;
    private TextView confirmView;
    private int limitCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_act_select_reply_contact);
        initTitleBar(this);
        String title = getIntent().getStringExtra("title");
        if (getTitleBar() != null && !TextUtils.isEmpty(title)) {
            getTitleBar().setTopTitle(title);
        }
        limitCount = Math.max(0, getIntent().getIntExtra("limit_count", 0));
        String groupId = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(groupId)) {
            groupId = getIntent().getStringExtra("extra_intent_groupid");
        }
        List<PersonDetail> loaded = TextUtils.isEmpty(groupId) ? null : GroupCacheDao.loadPaticipant(groupId);
        if (loaded != null) {
            members.addAll(loaded);
        }
        List<String> names = new ArrayList<>();
        for (PersonDetail p : members) {
            names.add(p.name != null ? p.name : "");
        }
        listView = (ListView) findViewById(R.id.ui_reply_contact_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        List<String> selected = getIntent().getStringArrayListExtra("selected_person");
        for (int i = 0; selected != null && i < members.size(); i++) {
            if (selected.contains(members.get(i).id)) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (limitCount > 0 && listView.isItemChecked(position) && checkedPersons().size() > limitCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(SelectReplyContactActivity.this,
                            getString(R.string.ui_reply_contact_limit, limitCount), Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        View selectAll = findViewById(R.id.ui_reply_contact_all);
        selectAll.setVisibility(getIntent().getBooleanExtra("INTENT_SHOW_SELECT_ALL", false) ? View.VISIBLE : View.GONE);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = limitCount > 0 ? Math.min(limitCount, members.size()) : members.size();
                for (int i = 0; i < members.size(); i++) {
                    listView.setItemChecked(i, i < count);
                }
                updateConfirm();
            }
        });
        confirmView = (TextView) findViewById(R.id.ui_reply_contact_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        updateConfirm();
    }

    List<PersonDetail> checkedPersons() {
        List<PersonDetail> chosen = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i)) {
                chosen.add(members.get(i));
            }
        }
        return chosen;
    }

    private void updateConfirm() {
        int n = checkedPersons().size();
        confirmView.setEnabled(n > 0);
        confirmView.setText(getString(R.string.ui_reply_contact_confirm, n));
    }

    private void confirm() {
        List<PersonDetail> chosen = checkedPersons();
        String callbackId = getIntent().getStringExtra("callback_id");
        if (!TextUtils.isEmpty(callbackId)) {
            List<String> ids = new ArrayList<>();
            for (PersonDetail p : chosen) {
                ids.add(p.id);
            }
            ObjectHolder.getInstance().setValue(ids);
            Router.sendResult(true, callbackId, ids);
        } else {
            ObjectHolder.getInstance().setValue(chosen);
        }
        setResult(RESULT_OK);
        finish();
    }
}
