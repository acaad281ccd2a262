package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.dornemex.eas.eclite.ui.MyFileListActivity;

/**
 * My files: the user's uploads, downloads and collections, each opening its list. In select mode
 * ("selectFileMode", or "wpsShare") the file picked in a list is handed back to the caller.
 */
public class MyFileActivity extends SwipeBackActivity implements View.OnClickListener {

    static final int REQUEST_LIST = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_file);
        setupSwipeBack(this);
        findViewById(R.id.my_file_upload).setOnClickListener(this);
        findViewById(R.id.my_file_download).setOnClickListener(this);
        findViewById(R.id.my_file_collect).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String title = getIntent().getStringExtra("titleName");
        titleBar.setTopTitle(TextUtils.isEmpty(title) ? getString(R.string.myfile) : title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int label;
        if (id == R.id.my_file_download) {
            label = R.string.myfile_download_byme;
        } else if (id == R.id.my_file_collect) {
            label = R.string.myfile_collection_byme;
        } else {
            label = R.string.myfile_upload_byme;
        }
        // The list screen picks its kind from this exact title.
        Intent intent = new Intent(this, MyFileListActivity.class);
        intent.putExtra("titleName", getString(label));
        intent.putExtra("selectFileMode", getIntent().getBooleanExtra("selectFileMode", false));
        intent.putExtra("wpsShare", getIntent().getBooleanExtra("wpsShare", false));
        startActivityForResult(intent, REQUEST_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
