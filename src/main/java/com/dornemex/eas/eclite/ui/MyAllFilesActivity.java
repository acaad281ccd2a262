/*
 * Shows the file list for a group and user passed in the launching intent, delegating all list
 * work to a MyFilesViewHolder created in onCreate and then driven through pause, resume and
 * destroy. Results from launched screens either refresh that holder or pass an accepted result up
 * and close the screen.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.viewholder.MyFilesViewHolder;

public class MyAllFilesActivity extends SwipeBackActivity {
    private MyFilesViewHolder viewHolder;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 refreshes the list whatever the result code; code 100 acts only on
        // RESULT_OK, handing the returned intent unchanged to this screen's caller.
        if (requestCode == 99) {
            viewHolder.notifyDataChanged();
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xtfile_detail_chat);
        setupSwipeBack(this);
        // Extras are read without a null check, so the intent must carry a bundle; the holder must
        // exist before any later lifecycle call reaches it.
        viewHolder = new MyFilesViewHolder(this, getIntent().getExtras().getString("extra_groupid"), getIntent().getExtras().getString("extra_user_id"));
        viewHolder.initialize();
    }

    @Override
    protected void onDestroy() {
        viewHolder.onDestroyView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.onActivityPaused();
        viewHolder.pauseView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.onActivityResumed();
        viewHolder.resumeView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTextColor(R.color.fc1);
        titleBar.setRightBtnTextColor(R.color.fc5);

        titleBar.setTopTitle(getIntent().getExtras().getString("extra_user_name"));

        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();


            }
        });

    }

}
