package com.galvonex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.viewHolder.KdMyFileListViewHolder;

/**
 * The user's uploaded, downloaded or collected files with document, image and other tabs, or all
 * files a person shared ("filepersonshareiconkey"). The kind follows the "titleName" extra. In
 * select mode the picked files go back in "fileList": with RESULT_OK when sent, with
 * RESULT_FIRST_USER on back; the close button cancels.
 */
public class KdMyFileListActivity extends FileListBaseActivity<KdMyFileListViewHolder> {
    private String titleName;
    private boolean shareIconFlag;
    private boolean selectFileMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_kd_my_file_list);
        titleName = getIntent().getStringExtra("titleName");
        shareIconFlag = getIntent().getBooleanExtra("filepersonshareiconkey", false);
        selectFileMode = getIntent().getBooleanExtra("selectFileMode", false);
        KdFileInfo groupFile = null;
        PersonDetail personDetail = null;
        if (shareIconFlag) {
            personDetail = (PersonDetail) getIntent().getSerializableExtra("filepersondevoteuserid");
            groupFile = (KdFileInfo) getIntent().getSerializableExtra("filepersonshareiconinfokey");
            String devoteUserId = getIntent().getStringExtra("extra_wbuserid_key");
            if (!TextUtils.isEmpty(devoteUserId)) {
                if (personDetail == null) {
                    personDetail = Cache.getPersonByPersonId(devoteUserId);
                }
                if (TextUtils.isEmpty(titleName) && personDetail != null) {
                    titleName = personDetail.name;
                }
            }
        }
        setupSwipeBack(this);
        viewHolder = new KdMyFileListViewHolder(this, titleName, getRequestType(shareIconFlag, titleName),
                groupFile, personDetail);
        viewHolder.initialize();
    }

    /** Matches the title against the menu labels; anything else lists the uploads. */
    private KdMyFileListViewHolder.RequestType getRequestType(boolean isShareIcon, String title) {
        if (isShareIcon) {
            return KdMyFileListViewHolder.RequestType.TYPE_ALL;
        } else if (getString(R.string.myfile_download_byme).equals(title)) {
            return KdMyFileListViewHolder.RequestType.TYPE_DOWNLOAD;
        } else if (getString(R.string.myfile_collection_byme).equals(title)
                || getString(R.string.my_shoucang).equals(title)) {
            return KdMyFileListViewHolder.RequestType.TYPE_COLLECT;
        } else {
            return KdMyFileListViewHolder.RequestType.TYPE_UPLOAD;
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setLeftBtnIcon(R.drawable.selector_nav_btn_close);
        titleBar.setTopTitle(titleName);
        if (selectFileMode && !shareIconFlag) {
            titleBar.setTopRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.sendFiles(false);
                }
            });
        } else {
            titleBar.setRightBtnStatus(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectFileMode && viewHolder != null) {
            viewHolder.finishWithResult(false, RESULT_FIRST_USER);
        } else {
            super.onBackPressed();
        }
    }
}
