package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.ui.viewHolder.KdFileMainViewHolder;

/**
 * The file picker: my files (with the uploaded and downloaded lists), files shared with me and
 * public files, up to 10 picked across them. The picked files go back in "fileList" with
 * RESULT_OK, or are sent to a chat when "is_jump_2_chatact" or "from_group_id" is given.
 */
public class KdFileMainActivity extends SwipeBackActivity {

    private KdFileMainViewHolder viewHolder;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, KdFileMainActivity.class);
        intent.putExtra("selectFileMode", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kd_file_main);
        // The title bar is set up first: the holder takes over its right (send) button.
        setupSwipeBack(this);
        viewHolder = new KdFileMainViewHolder(this);
        viewHolder.initialize();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.myfile_select_file);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewHolder != null) {
            viewHolder.resumeView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewHolder != null) {
            viewHolder.pauseView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20: WPS share preview, 21: my-file lists, 22: folder pages, 23: forward dialog.
        if (viewHolder != null) {
            viewHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder != null) {
            viewHolder.onDestroyView();
        }
    }
}
