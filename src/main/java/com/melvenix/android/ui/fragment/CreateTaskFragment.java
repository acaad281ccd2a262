package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The create task screen: shows its title and what the caller handed it.
 */
public class CreateTaskFragment extends SwipeBackActivity {

    private String todoId;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_task);
        Intent intent = getIntent();
        todoId = intent.getStringExtra("todo_id");
        category = intent.getStringExtra("category");
        ((TextView) findViewById(R.id.create_task_title)).setText(R.string.create_task_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "todo_id", todoId);
        appendLine(info, "category", category);
        ((TextView) findViewById(R.id.create_task_info)).setText(info);
    }

    private static void appendLine(StringBuilder sb, String key, Object value) {
        if (value == null || Boolean.FALSE.equals(value) || "".equals(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(key).append(": ").append(value);
    }
}
