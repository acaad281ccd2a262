package com.galvonex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.domain.SignGroupInfo;
import com.galvonex.checkin.domain.SignGroupSetupInfo;
import com.galvonex.checkin.model.SignGroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance groups of the company (admin page): their names and how many points each has.
 * Opened from the attendance settings; "fromGuide" tells that it was reached through the guide.
 */
public class CheckinGroupManageActivity extends SwipeBackActivity implements SignGroupModel.GroupListener {
    static final String EXTRA_FROM_GUIDE = "fromGuide";
    static final int PAGE_SIZE = 50;

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView statusView;
    private SignGroupModel model;

    public static void launch(Activity activity, boolean fromGuide) {
        Intent intent = new Intent(activity, CheckinGroupManageActivity.class);
        intent.putExtra(EXTRA_FROM_GUIDE, fromGuide);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_group_manage);
        statusView = (TextView) findViewById(R.id.tv_checkin_group_status);
        ListView listView = (ListView) findViewById(R.id.lv_checkin_groups);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        statusView.setText(R.string.checkin_home_loading);
        model = new SignGroupModel(this);
        model.fetchGroupList(0, PAGE_SIZE);
    }

    @Override
    public void onGroupListLoaded(boolean success, List<SignGroupInfo> list) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        rows.clear();
        if (success && list != null) {
            for (SignGroupInfo info : list) {
                int points = info.getSignPointList() == null ? 0 : info.getSignPointList().size();
                rows.add(getString(R.string.checkin_group_row, info.getSignGroupName(), points));
            }
        }
        adapter.notifyDataSetChanged();
        statusView.setText(!success ? R.string.checkin_group_load_failed
                : rows.isEmpty() ? R.string.checkin_group_empty : R.string.checkin_group_title);
    }

    @Override
    public void onGroupChanged(boolean success, SignGroupInfo info) {
        model.fetchGroupList(0, PAGE_SIZE);
    }

    @Override
    public void onGroupAdded(boolean success, List<String> themes, List<String> themesUsersIds) {
        model.fetchGroupList(0, PAGE_SIZE);
    }

    @Override
    public void onGroupIdSaved(boolean success, String id) {
    }

    @Override
    public void onGroupReplaced(boolean success, SignGroupInfo info) {
        model.fetchGroupList(0, PAGE_SIZE);
    }

    @Override
    public void onGroupSetupLoaded(boolean success, SignGroupSetupInfo setup) {
    }
}
