package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.dornemex.eas.eclite.ui.filepreview.FilePreviewPanel;
import com.melvenix.android.ui.SwipeBackActivity;
import com.zennonia.yzj.R;

/**
 * The preview, download and cast screen of one file (extras "previewfile", "filefromdetail",
 * "startDownload", "wpsShare", or a cloudhub://file/preview link); FilePreviewPanel does the work.
 */
public class FilePreviewActivity extends SwipeBackActivity {

    private FilePreviewPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_preview);
        initTitleBar(this);
        panel = new FilePreviewPanel(this);
        panel.onViewReady();
    }

    /**
     * Back during a download asks whether to cancel it first.
     */
    @Override
    public void onBackPressed() {
        if (panel != null && panel.confirmCancelDownload()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (panel != null) {
            panel.onDestroyView();
        }
        super.onDestroy();
    }
}
