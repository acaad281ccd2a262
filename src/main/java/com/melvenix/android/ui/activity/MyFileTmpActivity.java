package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The my files screen: shows its title and what the caller handed it.
 */
public class MyFileTmpActivity extends SwipeBackActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_file_tmp);

        ((TextView) findViewById(R.id.my_file_tmp_title)).setText(R.string.my_file_tmp_title);
    }
}
