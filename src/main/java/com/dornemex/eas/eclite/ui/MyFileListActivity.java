/*
 * Opens a file list whose request type comes from the launching intent: in share-icon mode it
 * lists all files for a passed file and person, otherwise the title picks upload, download or
 * collection. onCreate settles the person and title before building the MyFileListViewHolder, and
 * initTitleBar reads the same shareIconFlag and titleName fields. An OK result for request code 4
 * is passed to the caller and closes the screen.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.viewholder.BaseViewHolder;
import com.melvenix.android.ui.viewholder.MyFileListViewHolder;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;

public class MyFileListActivity extends SwipeBackActivity {
    private BaseViewHolder viewHolder;
    private boolean shareIconFlag;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_xtfile_share);
        titleName = getIntent().getExtras().getString("titleName");
        shareIconFlag = getIntent().getBooleanExtra("filepersonshareiconkey", false);
        KdFileInfo kdFileInfo = null;
        PersonDetail personDetail = null;
        if (shareIconFlag) {
            personDetail = (PersonDetail) getIntent().getSerializableExtra("filepersondevoteuserid");
            kdFileInfo = (KdFileInfo) getIntent().getSerializableExtra("filepersonshareiconinfokey");
            String devoteUserId = getIntent().getStringExtra("extra_wbuserid_key");
            // With a user id present, a missing person is looked up in Cache by that id and an
            // empty title falls back to the person's name; if the cache also returns nothing, the
            // person stays null and the title stays as passed.
            if (!TextUtils.isEmpty(devoteUserId)) {//未传入人员时从缓存查找，并补全标题
                if (personDetail == null) {
                    personDetail = Cache.getPersonByPersonId(devoteUserId);
                }
                if (TextUtils.isEmpty(titleName) && personDetail != null) {
                    titleName = personDetail.name;
                }
            }
        }
        setupSwipeBack(this);
        // kdFileInfo and personDetail stay null unless share-icon mode is on.
        viewHolder = new MyFileListViewHolder(this, getRequestType(shareIconFlag, titleName), kdFileInfo, personDetail);
        viewHolder.initialize();
    }

    /**
     * Share-icon mode wins over the title; otherwise the title must equal one of three localized
     * strings exactly, so a null or unmatched title, such as any free text, falls back to
     * TYPE_UPLOAD.
     */
    public MyFileListViewHolder.RequestType getRequestType(boolean isShareIcon, String titleName) {
        if (isShareIcon) {
            return MyFileListViewHolder.RequestType.TYPE_ALL;
        } else if (getResources().getString(R.string.myfile_upload_byme).equals(titleName)) {
            return MyFileListViewHolder.RequestType.TYPE_UPLOAD;
        } else if (getResources().getString(R.string.myfile_download_byme).equals(titleName)) {
            return MyFileListViewHolder.RequestType.TYPE_DOWNLOAD;
        } else if (getResources().getString(R.string.myfile_collection_byme).equals(titleName)) {
            return MyFileListViewHolder.RequestType.TYPE_COLLECT;
        } else {//默认
            return MyFileListViewHolder.RequestType.TYPE_UPLOAD;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewHolder.onDestroyView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.onActivityResumed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with code 4 is forwarded; OK results with other codes stop here without
        // reaching super, while non-OK results all go to super.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleBgColorAndStyle(R.color.titlebar_common_background, true, true, false);
        titleBar.setTopTextColor(R.color.fc1);
        titleBar.setRightBtnTextColor(R.color.fc5);
        titleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_close);
        // INVISIBLE rather than GONE keeps the button's space in the bar.
        if (shareIconFlag) {
            titleBar.setRightBtnStatus(View.INVISIBLE);
        }
        titleBar.setTopTitle(titleName);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
