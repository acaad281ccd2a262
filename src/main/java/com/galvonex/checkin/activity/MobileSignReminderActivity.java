package com.galvonex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.checkin.helper.SignRemindHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's check-in reminders (time and days), as the server keeps them. A time typed in (HH:mm) is added as a
 * working-day reminder; a tap on a row switches it on or off, a long press removes it. On first use the two default
 * reminders are made.
 */
public class MobileSignReminderActivity extends SwipeBackActivity implements SignRemindHelper.RemindOpCallback {
    private final List<SignRemindNewInfo> reminds = new ArrayList<>();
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
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SignRemindNewInfo remind = reminds.get(position);
                remind.setRemind(!remind.isRemind());
                SignRemindHelper.submitRemind(remind, 1, MobileSignReminderActivity.this);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SignRemindHelper.submitRemind(reminds.get(position), 2, MobileSignReminderActivity.this);
                return true;
            }
        });
        final EditText time = (EditText) findViewById(R.id.et_sign_remind_time);
        findViewById(R.id.btn_sign_remind_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = time.getText().toString().trim();
                if (!text.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
                    statusView.setText(R.string.checkin_remind_time_invalid);
                    return;
                }
                SignRemindNewInfo remind = new SignRemindNewInfo();
                remind.setRemind(true);
                remind.setRemindTime(text.length() == 4 ? "0" + text : text);
                remind.setRemindWeekDate(SignRemindNewInfo.WORK_DAY);
                SignRemindHelper.submitRemind(remind, 0, MobileSignReminderActivity.this);
                time.setText("");
            }
        });
        statusView.setText(R.string.checkin_home_loading);
        SignRemindHelper.fetchRemindList(this);
    }

    @Override
    public void onRemindOpFailed(int opType, SignRemindNewInfo remind, String errorMsg) {
        if (opType == 1) {
            remind.setRemind(!remind.isRemind());
        }
        if (!ActivityUtil.isActivityFinishing(this)) {
            statusView.setText(R.string.checkin_group_load_failed);
        }
    }

    @Override
    public void onRemindOpDone(int opType, SignRemindNewInfo remind, List<SignRemindNewInfo> allReminds) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        int at = remind == null ? -1 : SignRemindHelper.findRemindIndex(reminds, remind);
        if (opType == 100) {
            reminds.clear();
            reminds.addAll(allReminds);
            if (reminds.isEmpty() && !TeamCache.isCreateDefaultReminders()) {
                TeamCache.setCreateDefaultReminders(true);
                SignRemindHelper.createDefaultReminds(this);
            }
        } else if (opType == 0 && at < 0) {
            reminds.add(remind);
        } else if (opType == 2 && at >= 0) {
            reminds.remove(at);
        }
        rows.clear();
        for (SignRemindNewInfo info : reminds) {
            rows.add(info.getRemindTime() + "  " + (info.getWeekMarks() == null ? "" : info.getWeekMarks())
                    + (info.isRemind() ? "" : "  " + getString(R.string.checkin_remind_off)));
        }
        adapter.notifyDataSetChanged();
        statusView.setText(rows.isEmpty() ? R.string.checkin_remind_none : R.string.checkin_remind_title);
    }
}
