package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zennonia.yzj.R;
import com.galvonex.ui.activity.KdFileMainActivity;

/**
 * My files, as the JS gotoMyFile first opens it: the file screen's tabs (my files with the
 * uploaded and downloaded lists, shared with me, public) to browse; a tap previews a file.
 */
public class MyFileTmpActivity extends KdFileMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("selectFileMode", false);
        super.onCreate(savedInstanceState);
        // Nothing is picked here, so there is nothing to send.
        titleBar.setRightBtnStatus(View.GONE);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.my_file_tmp_title);
    }
}
