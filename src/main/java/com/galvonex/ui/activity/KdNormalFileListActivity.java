package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.galvonex.ui.viewHolder.FileListViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * One folder of the cloud files (my files, shared with me or public), whose sub-folders open in
 * place; back goes up a folder. The files picked here go back to the caller in "fileList": with
 * RESULT_OK when sent from the title bar, with RESULT_FIRST_USER when the user leaves the root
 * folder.
 */
public class KdNormalFileListActivity extends FileListBaseActivity<FileListViewHolder> {

    /**
     * requestType: 1 my files, 2 shared with me, 3 public; fileList and selectSize are the files
     * picked so far and how many count towards the limit of 10.
     */
    public static void launchForResult(Activity activity, int requestCode, String title, String folderId,
                                       int requestType, List<KdFileInfo> fileList, int selectSize) {
        Intent intent = new Intent(activity, KdNormalFileListActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("folderId", folderId);
        intent.putExtra("requestType", requestType);
        intent.putExtra("fileList", (Serializable) fileList);
        intent.putExtra("selectSize", selectSize);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kd_normal_file_list);
        setupSwipeBack(this);
        viewHolder = new FileListViewHolder(this);
        viewHolder.initialize();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(getIntent().getStringExtra("titleName"));
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent().getBooleanExtra("selectFileMode", true)) {
            titleBar.setTopRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.finishWithResult(RESULT_OK);
                }
            });
        } else {
            titleBar.setRightBtnStatus(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (viewHolder == null) {
            super.onBackPressed();
        } else if (!viewHolder.popFolder()) {
            viewHolder.finishWithResult(RESULT_FIRST_USER);
        }
    }
}
