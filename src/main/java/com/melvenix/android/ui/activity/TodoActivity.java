package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The tasks screen: shows its title and what the caller handed it.
 */
public class TodoActivity extends SwipeBackActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_todo);

        ((TextView) findViewById(R.id.todo_title)).setText(R.string.todo_title);
    }
}
