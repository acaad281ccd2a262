package com.galvonex.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.PhoneContactManager;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 手机联系人选择：lists the phone's address book and returns the picked people as
 * "select_mobile_contact_result" (an ArrayList of PhonePeople). Single mode returns on the first tap;
 * multi mode returns on confirm, within the min/max counts (0 means no limit). The "selected" extra is
 * a JSON array of {name, phone} that starts checked.
 */
public class LocalMobileContactActivty extends SwipeBackActivity {

    protected boolean isMulti;
    protected int minCount;
    protected int maxCount;
    protected boolean onlyMobile;

    protected ListView listView;
    protected final List<PhonePeople> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isMulti = intent.getBooleanExtra("req_select_mobile_contact_ismulti", false);
        minCount = intent.getIntExtra("req_select_mobile_contact_min", 0);
        maxCount = intent.getIntExtra("req_select_mobile_contact_max", 0);
        onlyMobile = intent.getBooleanExtra("REQ_SELECT_ONLY_MOBILENUMBER", false);
        setTitle(R.string.mobile_contact_select_title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(isMulti ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        TextView empty = new TextView(this);
        empty.setText(R.string.mobile_contact_none);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        listView.setEmptyView(empty);
        if (isMulti) {
            Button confirm = new Button(this);
            confirm.setText(R.string.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelection();
                }
            });
            root.addView(confirm);
        }
        setContentView(root);

        for (PhonePeople p : PhoneContactManager.getInstance(this).queryPhonePeople(this, null, onlyMobile, true)) {
            // the manager's filter lets landlines through; this picker then keeps mobile numbers only
            if (!onlyMobile || !PhonePeople.isNotMobileNo(p.getNumberFixed())) {
                people.add(p);
            }
        }
        List<String> labels = new ArrayList<>();
        for (PhonePeople p : people) {
            labels.add(p.getName() + "  " + p.getNumberFixed());
        }
        listView.setAdapter(new ArrayAdapter<>(this,
                isMulti ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, labels));
        checkPreselected(intent.getStringExtra("req_select_mobile_contact_selected"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });
    }

    private void checkPreselected(String selectedJson) {
        if (selectedJson == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(selectedJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String phone = obj == null ? null : PhonePeople.getFixedNumber(obj.optString("phone"));
                for (int pos = 0; phone != null && pos < people.size(); pos++) {
                    if (phone.equals(people.get(pos).getNumberFixed())) {
                        listView.setItemChecked(pos, true);
                    }
                }
            }
        } catch (Exception ignored) {
            // a malformed selection only leaves nothing preselected
        }
    }

    protected void onPick(int position) {
        if (!isMulti) {
            ArrayList<PhonePeople> result = new ArrayList<>();
            result.add(people.get(position));
            returnResult(result);
            return;
        }
        if (maxCount > 0 && listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
            listView.setItemChecked(position, false);
            ToastUtils.show(this, getString(R.string.mobile_contact_select_max, maxCount));
        }
    }

    protected ArrayList<PhonePeople> getChecked() {
        ArrayList<PhonePeople> result = new ArrayList<>();
        for (int pos = 0; pos < people.size(); pos++) {
            if (listView.isItemChecked(pos)) {
                PhonePeople p = people.get(pos);
                p.setChecked(true);
                result.add(p);
            }
        }
        return result;
    }

    protected void confirmSelection() {
        ArrayList<PhonePeople> result = getChecked();
        if (result.size() < minCount) {
            ToastUtils.show(this, getString(R.string.mobile_contact_select_min, minCount));
            return;
        }
        returnResult(result);
    }

    protected void returnResult(ArrayList<PhonePeople> result) {
        Intent data = new Intent();
        data.putExtra("select_mobile_contact_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
