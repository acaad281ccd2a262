package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.Task;
import com.melvenix.android.request.SaveTaskRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import org.json.JSONObject;

/**
 * Creates a task of the text typed (prefilled from the "content" extra, e.g. a message's text), or,
 * given a "task" extra, edits that task's text and hands the saved Task back in "task" with RESULT_OK.
 * An empty text is refused.
 */
public class CreateTaskFragment extends SwipeBackActivity {

    private Task task;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_task);
        task = (Task) getIntent().getSerializableExtra("task");
        ((TextView) findViewById(R.id.create_task_title)).setText(
                task == null ? R.string.create_task_title : R.string.edit_task_title);
        contentEdit = (EditText) findViewById(R.id.create_task_content);
        contentEdit.setText(task == null ? getIntent().getStringExtra("content") : task.content);
        findViewById(R.id.create_task_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.create_task_empty);
            return;
        }
        NetworkManager.getInstance().enqueue(new SaveTaskRequest(task == null ? null : task.id, content,
                new Response.ResponseCallback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        try {
                            Task saved = new Task(result);
                            if (task == null) {
                                ToastUtils.showToast(CreateTaskFragment.this, R.string.create_task_created);
                            } else {
                                setResult(RESULT_OK, new Intent().putExtra("task", saved));
                            }
                            finish();
                        } catch (Exception e) {
                            onFail(null);
                        }
                    }

                    @Override
                    protected void onFail(NetworkException error) {
                        ToastUtils.showToast(CreateTaskFragment.this, R.string.create_task_failed);
                    }
                }));
    }
}
