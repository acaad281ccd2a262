package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.Task;
import com.melvenix.android.domain.User;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.utils.TimeUtils;

/**
 * The read-only task screen for people who may not edit the task (the "task" extra): its
 * content, creator, leader, creation time and executors, those done marked as such. Without a
 * task the screen closes.
 */
public class DetailTaskFragment extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail_task);
        setupSwipeBack(this);
        if (titleBar != null) {
            titleBar.setTopTitle(R.string.detail_task_title);
        }
        Task task = (Task) getIntent().getSerializableExtra("task");
        if (task == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.detail_task_content)).setText(task.content);
        ((TextView) findViewById(R.id.detail_task_creator)).setText(
                getString(R.string.detail_task_creator, name(task.createUser)));
        ((TextView) findViewById(R.id.detail_task_leader)).setText(
                getString(R.string.detail_task_leader, name(task.leader)));
        ((TextView) findViewById(R.id.detail_task_time)).setText(TimeUtils.formatDate(task.createDate));
        StringBuilder executors = new StringBuilder();
        for (Task.Executor executor : task.executors) {
            if (executor == null || executor.user == null) {
                continue;
            }
            if (executors.length() > 0) {
                executors.append('\n');
            }
            executors.append(executor.isFinish
                    ? getString(R.string.detail_task_executor_done, name(executor.user))
                    : name(executor.user));
        }
        ((TextView) findViewById(R.id.detail_task_executors)).setText(
                getString(R.string.detail_task_executors, executors));
    }

    private static String name(User user) {
        return user == null || user.screenName == null ? "" : user.screenName;
    }
}
