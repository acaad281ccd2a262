package com.galvonex.checkin.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.checkin.helper.SignRemindHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's check-in reminders (time and days), as the server keeps them.
 */
public class MobileSignReminderActivity extends SwipeBackActivity implements SignRemindHelper.RemindOpCallback {
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_sign_reminder);
        statusView = (TextView) findViewById(R.id.tv_sign_remind_status);
        ListView list = (ListView) findViewById(R.id.lv_sign_reminds);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        statusView.setText(R.string.checkin_home_loading);
        SignRemindHelper.fetchRemindList(this);
    }

    @Override
    public void onRemindOpFailed(int opType, SignRemindNewInfo remind, String errorMsg) {
        if (!ActivityUtil.isActivityFinishing(this)) {
            statusView.setText(R.string.checkin_group_load_failed);
        }
    }

    @Override
    public void onRemindOpDone(int opType, SignRemindNewInfo remind, List<SignRemindNewInfo> allReminds) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        rows.clear();
        if (allReminds != null) {
            for (SignRemindNewInfo info : allReminds) {
                rows.add(info.getRemindTime() + "  " + (info.getWeekMarks() == null ? "" : info.getWeekMarks())
                        + (info.isRemind() ? "" : "  " + getString(R.string.checkin_remind_off)));
            }
        }
        adapter.notifyDataSetChanged();
        statusView.setText(rows.isEmpty() ? R.string.checkin_remind_none : R.string.checkin_remind_title);
    }
}
