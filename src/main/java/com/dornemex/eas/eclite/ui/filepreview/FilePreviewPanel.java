/*
 * Runs the preview screen for one file: it reads the file from the hosting activity's intent,
 * binds the screen's views, and hands downloading, detail lookup and opening to a FilePresenter,
 * which reports back through the ViewCallback methods. onViewReady is the entry point, and its
 * order matters: the file info built in the constructor must exist, views are bound before any
 * callback touches them, then a type-0 download request and a detail request are sent. The detail
 * callback fills previewUrl, uploadCount and personList, which later decide the preview hint, the
 * sharer header grid and the action button's label. The downloading flag ties together the start,
 * success, cancel and reset paths.
 */
package com.dornemex.eas.eclite.ui.filepreview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dailog.FileActionDialog;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.YunFileBean;
import com.melvenix.android.file.FileTools;
import com.melvenix.android.ui.activity.FileSharePersonActivity;
import com.melvenix.android.ui.adapter.PersonHeaderAdapter;
import com.melvenix.android.ui.viewholder.BaseViewHolder;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.image.ImageLoaderUtils;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.MyAllFilesActivity;
import com.dornemex.eas.eclite.ui.presenter.FilePresenter;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.cast.CastHelper;
import com.galvonex.cast.widget.CastIconView;
import com.galvonex.contact.helper.PersonLoader;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.utils.TipPopupHelper;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all state of the preview screen, handles clicks for its own views and the title bar's
 * right button, and receives presenter results through FilePresenter.ViewCallback.
 */
public class FilePreviewPanel extends BaseViewHolder implements View.OnClickListener, FilePresenter.ViewCallback {

    private TextView fileNameView, fileSizeView, actionButton, readCountView, userNameView, dpiView, progressText;
    private View supportPreviewLayout, yunSourceLayout, allLayout;
    private ImageView fileIconView, cancelDownButton, userPortraitView;
    private ProgressBar downloadProgressBar;
    private LinearLayout downloadProgressLayout;
    private RelativeLayout shareInfoLayout, readCountLayout;
    private FileActionDialog moreDialog;
    private PersonHeaderAdapter headerAdapter;
    private HorizontalScrollView headerScroll;
    private GridView headerGrid;
    private ArrayList<PersonDetail> personList;
    private PersonDetail sharePerson;
    private FileDetail mFileDetail;
    private FilePreviewActivity activity;
    private KdFileInfo fileInfo;
    /**
     * Taken from the intent extra, falling back to the file's own flag; together with
     * FileUtils2.isEncryptionRestricted it blocks the action button, the more button and the cast
     * icon.
     */
    private boolean encrypted;
    /**
     * True from startDownloadRequest until a success or reset; both cancel methods return false
     * while it is false, so nothing is cancelled twice.
     */
    private boolean downloading;
    private FilePresenter filePresenter;
    /**
     * When set, a finished or already present download is returned to the caller as an activity
     * result holding the file path, and the screen closes, instead of the file being opened.
     */
    private boolean fromWpsShare;
    /**
     * Null until the file detail arrives, then copied from fileInfo, or set to "" when the detail
     * request returns null; a blank value turns off both preview routes.
     */
    private String previewUrl = null;
    /**
     * Sharer's upload count from the file detail; openShareOwner only navigates when it is above
     * zero.
     */
    private int uploadCount;
    private Handler mHandler;
    private CommonListItem yunSourceTitle, yunSourceDetail;
    /**
     * Created with the constructing thread's looper, so the background cache query in
     * onSyncPersonEvent can hand its result back to that thread.
     */
    private Handler postHandler = new Handler();
    private CastIconView castIconView;
    private TextView supportPreviewText1,supportPreviewText2;
    /**
     * Reads the intent at once, so the activity must already carry its intent; no views are
     * touched until onViewReady.
     */
    public FilePreviewPanel(FilePreviewActivity activity) {
        this.activity = activity;
        this.filePresenter = new FilePresenter(this);
        mHandler = new Handler();
        loadIntentData();
    }

    private void loadIntentData() {
        sharePerson = (PersonDetail) activity.getIntent().getSerializableExtra("filefromdetail");
        fromWpsShare = activity.getIntent().getBooleanExtra("wpsShare", false);
        fileInfo = (KdFileInfo) activity.getIntent().getSerializableExtra("previewfile");
        // The explicit extra wins; without it the flag read from the serialized file info is kept,
        // and it is written back so later fileInfo.isEncrypted() calls agree with this field.
        encrypted = activity.getIntent().getBooleanExtra("Extra_File_Is_Encrypted", fileInfo != null && fileInfo.isEncrypted());
        if (fileInfo != null) {
            fileInfo.setEncrypted(encrypted);
        }
        Uri data = activity.getIntent().getData();
        // A data URI carrying a "fileid" query replaces whatever file info came from the extras
        // with one built from the URI's query values; the encrypted field read above is left as it
        // was.
        if (SchemeRouter.getQueryValue(data, "fileid") == null)
            return;
        String fileId = SchemeRouter.getQueryValue(data, "fileid");
        String fileName = SchemeRouter.getQueryValue(data, "filename");
        String fileExt = SchemeRouter.getQueryValue(data, "fileext");
        String fileSize = SchemeRouter.getQueryValue(data, "filesize");
        long size = 0;
        // A missing or non-numeric "filesize" leaves size at 0. initPanelViews then hides the size
        // label for a length of 0 or less.
        try {
            size = Long.valueOf(fileSize);
        } catch (Exception e) {

        }
        fileInfo = new KdFileInfo(fileId, fileName, fileExt, size, "");
    }

    /**
     * Both conditions must hold: an encrypted file whose encryption is restricted. initPanelViews,
     * the auto start, the detail callback and the error path all use this to enable or disable
     * actions.
     */
    private boolean isPreviewBlocked() {
        return FileUtils2.isEncryptionRestricted(fileInfo) && encrypted;
    }

    /**
     * Chooses the hint under the file card after details arrive. The limit is 10 * 1024 * 1024 =
     * 10,485,760 bytes: a 5 MB file that passes canDownloadForPreview gets the download hint,
     * while a 12 MB file, or any file with a blank previewUrl, gets the not-supported text.
     */
    private void updatePreviewHint() {
        if (fileInfo.getFileLength() < 10 * 1024 * 1024 && canDownloadForPreview()) {
            showDownloadPreviewHint();
        } else {
            showUnsupportedPreview();
        }
    }

    private void showUnsupportedPreview() {
        supportPreviewText1.setText(R.string.tip_file_not_support_preview);
        supportPreviewText2.setVisibility(View.GONE);
    }

    /**
     * Turns the second line into an underlined tappable link; its click goes through onClick to
     * onPreviewDownloadClicked, which opens the file externally.
     */
    private void showDownloadPreviewHint() {
        supportPreviewText1.setText(R.string.tip_file_download_front);
        supportPreviewText2.setVisibility(View.VISIBLE);
        supportPreviewText2.setOnClickListener(this);
        supportPreviewText2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        supportPreviewText2.getPaint().setAntiAlias(true);
    }

    /**
     * All four must hold: a non-blank previewUrl, a file that is not read-only, no third-party
     * file id, and file preview enabled for the team.
     */
    private boolean canDownloadForPreview() {
        return !StringUtils2.isBlank(previewUrl) && !fileInfo.isReadOnly() && TextUtils.isEmpty(fileInfo.getTpFileId()) && TeamCache.isFilePreviewEnabled();
    }

    private void openFileWithApp() {
        filePresenter.openWithApp(fileInfo, activity);
    }

    private void openFileExternally() {
        filePresenter.openExternally(fileInfo, activity);
    }

    /**
     * The flag is set before the presenter call so a cancel tapped before the first progress
     * update still finds an active download.
     */
    private void startDownloadRequest() {
        downloading = true;
        filePresenter.startDownload(fileInfo);
    }

    private void cancelPendingRequest() {
        filePresenter.cancelPendingRequest();
    }

    /**
     * Clears the flag and the presenter's request first, then resets the views only when they are
     * bound; onDestroyView can run when onViewReady finished early on a null file and
     * initPanelViews never ran.
     */
    private void resetDownloadState() {
        downloading = false;
        filePresenter.resetDownloadRequest();
        if (actionButton == null || downloadProgressBar == null || progressText == null) {
            return;
        }
        actionButton.setText(R.string.download);
        downloadProgressBar.setProgress(0);
        progressText.setText(activity.getResources().getString(R.string.file_download_percent, 0));
        downloadProgressLayout.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        supportPreviewLayout.setVisibility(View.VISIBLE);
    }

    private void initPanelViews() {
        fileNameView = (TextView) activity.findViewById(R.id.fileName);
        fileSizeView = (TextView) activity.findViewById(R.id.fileSize);
        actionButton = (TextView) activity.findViewById(R.id.actionBtn);
        supportPreviewLayout = activity.findViewById(R.id.supportPreviewLL);
        supportPreviewText1 = (TextView) activity.findViewById(R.id.support_preview_text1);
        supportPreviewText2 = (TextView) activity.findViewById(R.id.support_preview_text2);
        castIconView = (CastIconView) activity.findViewById(R.id.fag_xtfile_cast);

        userPortraitView = (ImageView) activity.findViewById(R.id.file_portrait_iv);
        userNameView = (TextView) activity.findViewById(R.id.file_username_tv);
        progressText = (TextView) activity.findViewById(R.id.tv_filepreview_prograss);
        dpiView = (TextView) activity.findViewById(R.id.file_dpi_tv);
        shareInfoLayout = (RelativeLayout) activity.findViewById(R.id.layout_share_info);
        allLayout = activity.findViewById(R.id.layout_all);
        headerScroll = (HorizontalScrollView) activity.findViewById(R.id.file_scrollView);
        headerGrid = (GridView) activity.findViewById(R.id.file_gridView_header);
        downloadProgressLayout = (LinearLayout) activity.findViewById(R.id.ll_download_progress);
        cancelDownButton = (ImageView) activity.findViewById(R.id.iv_cancel_down);
        downloadProgressBar = (ProgressBar) activity.findViewById(R.id.downloadProgress);
        fileIconView = (ImageView) activity.findViewById(R.id.fileIcon);
        readCountView = (TextView) activity.findViewById(R.id.tv_readcount);
        readCountLayout = (RelativeLayout) activity.findViewById(R.id.layout_readcount);
        // The button starts disabled and is only enabled again by the auto start, the detail
        // callback or a download error, each time subject to isPreviewBlocked.
        actionButton.setEnabled(false);
        actionButton.setText(R.string.download);
        fileNameView.setText(TextUtils.isEmpty(fileInfo.getFileName()) ? ContextUtils.getString2(R.string.unknown_file) : fileInfo.getFileName());
        long fileSize = fileInfo.getFileLength();
        // A zero or negative length, as left by a missing or bad "filesize" URI value, hides the
        // label but keeps its space in the layout.
        if (fileSize <= 0) {
            fileSizeView.setVisibility(View.INVISIBLE);
        } else {
            fileSizeView.setVisibility(View.VISIBLE);
            fileSizeView.setText(StringUtils2.formatFileSize(String.valueOf(fileSize)));
        }
        // The icon depends on extension, encryption and smart-doc status; the large image icon is
        // kept only as the placeholder for the server thumbnail.
        int fileIcon = ImageUitls.getFileIcon(fileInfo.getFileExt(), true, fileInfo.isEncrypted(), fileInfo.isSmartDoc());
        if (fileIcon == R.drawable.file_tip_img_big) {
            // image files show a thumbnail from the server instead of a type icon
            String url = YzjRemoteUrlAssembler.buildDownloadUrl(fileInfo.getFileId(), YzjRemoteUrlAssembler.DownloadType.W260);
            ImageLoaderUtils.loadSized(activity, url, fileIconView, fileIcon, false);
        } else {
            fileIconView.setImageResource(fileIcon);
        }
        // Each grid cell matches personList by position; openUserInfo then skips ids it cannot
        // open.
        headerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (personList == null || personList.isEmpty()) {
                    return;
                }
                openUserInfo(personList.get(position).id, personList.get(position));
            }
        });
        downloadProgressBar.setMax(100);
        actionButton.setOnClickListener(this);
        castIconView.setOnClickListener(this);
        readCountLayout.setOnClickListener(this);
        userPortraitView.setOnClickListener(this);
        shareInfoLayout.setOnClickListener(this);
        cancelDownButton.setOnClickListener(this);
        activity.getTitleBar().setTopRightClickListener(this);

        // Computed once here; the flag decides the more button, the action button and the cast
        // icon together.
        boolean noRightButton = isPreviewBlocked();

        // Team space and personal space have different rules for showing the more button; personal
        // space also restyles the action button and the read count.
        if (!UserSettings.isPersonalSpace()) {
            if (!noRightButton && !fileInfo.isThirdPartFile()) {
                activity.getTitleBar().setRightBtnText(R.string.more);
                activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
            }
        } else {
            if (!noRightButton && !StringUtils2.isEmpty(fileInfo.getFileId())) {
                activity.getTitleBar().setRightBtnText(R.string.more);
                activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
            }

            actionButton.setBackgroundResource(R.drawable.selector_file_download);
            readCountView.setTextColor(activity.getResources().getColor(R.color.file_common));
        }
        // The block below decides last and overrides both branches above: the more button stays
        // only for files that are neither blocked nor read-only. For example, a read-only file in
        // team space is given "more" above and then hidden here.
        actionButton.setEnabled(!noRightButton);
        if (!noRightButton && !fileInfo.isReadOnly()) {
            activity.getTitleBar().setRightBtnText(R.string.more);
            activity.getTitleBar().setRightBtnStatus(View.VISIBLE);
        } else {
            activity.getTitleBar().setRightBtnStatus(View.GONE);
        }
        castIconView.setVisibility(noRightButton ? View.GONE : View.VISIBLE);
        initYunFileSource();
    }

    /**
     * Shows either the cloud-folder source section or the normal layout, never both, depending on
     * whether the file carries a cloud file record.
     */
    private void initYunFileSource() {
        yunSourceLayout = activity.findViewById(R.id.xtfile_ll_yun_file_source);
        yunSourceTitle = (CommonListItem) activity.findViewById(R.id.xtfile_item_yun_source_title);
        yunSourceDetail = (CommonListItem) activity.findViewById(R.id.xtfile_item_yun_source_detail);
        YunFileBean yunFileBean = fileInfo.getYunFile();
        if (yunFileBean == null) {
            yunSourceLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
        } else {
            yunSourceLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.GONE);
            yunSourceTitle.getContactInfoHolder().setTitle(activity.getString(R.string.fag_xtfile_viewer_yunfile_from_text));
            yunSourceDetail.getContactInfoHolder().setLeftIcon(R.drawable.folder_icon_public_file);
            yunSourceDetail.getContactInfoHolder().setTitle(yunFileBean.getFolder_name());
            if (!TextUtils.isEmpty(yunFileBean.getOwner_name()))
                yunSourceDetail.getContactInfoHolder().setSubtitle(ContextUtils.getString2(R.string.fag_xtfile_viewer_yunfile_folder_owner) + yunFileBean.getOwner_name());
        }
        // The listener is attached even when the section is hidden; the click checks the record
        // and its URL again and shows a toast when either is missing.
        yunSourceDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fileInfo.getYunFile() != null && !TextUtils.isEmpty(fileInfo.getYunFile().getUrl())) {
                    LightAppNavigator.openUrl(activity, fileInfo.getYunFile().getUrl(), ContextUtils.getString2(R.string.file_preview_text));
                } else
                    ToastUtils.showToast(activity, R.string.search_tips_ext3);
            }
        });
    }

    private void autoStartDownloadIfRequested() {
        // The click is delayed 500 ms so the views set up in initPanelViews are in place before the
        // download flow runs. It reuses the same path as a manual tap on the action button.
        if (activity.getIntent().getBooleanExtra("startDownload", false)) {
            // The button is enabled here because the delayed click follows the same path as a
            // manual tap, while the detail callback that normally enables it may not have arrived
            // yet.
            actionButton.setEnabled(!isPreviewBlocked());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDownloadClicked();
                }
            }, 500);
        }
    }

    /**
     * onViewReady only reaches this with fileInfo set; the waiting dialog is dismissed in
     * onFileDetailLoaded or onDestroyView.
     */
    private void loadFileDetail() {
        LoadingDialogManager.getInstance().showMessageByResId(activity, R.string.please_waiting);
        if (fileInfo != null) {
            filePresenter.requestFileDetail(sharePerson, fileInfo);
        }
    }

    private void onPreviewDownloadClicked() {
        openFileExternally();
    }

    /**
     * Opens the sharer's file list only when the sharer has uploaded something; the tracking event
     * is sent either way. The name prefers the file's owner name and the user id prefers the
     * sharer's wbUserId.
     */
    private void openShareOwner() {
        if (uploadCount > 0) {
            Intent intent = new Intent(activity, MyAllFilesActivity.class);
            intent.putExtra("extra_groupid", fileInfo.getGroupId());
            intent.putExtra("extra_user_name", fileInfo.getOwnerName() == null ? sharePerson.name : fileInfo.getOwnerName());
            intent.putExtra("extra_user_id", sharePerson != null ? sharePerson.wbUserId : fileInfo.getOwnerId());
            activity.startActivity(intent);
        }
        EventTracker.trackEvent("file_shareowner_info");
    }

    /**
     * Used when the file is already on disk: a WPS share request gets the local path back and the
     * screen finishes, otherwise the file is opened directly.
     */
    private void finishWithShareOrOpen() {
        if (fromWpsShare) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra_share_file", FileTools.getFilePath(fileInfo));
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        } else {
            FileUtils2.openFile(activity, fileInfo);
        }
    }

    /**
     * Ids starting with "XT-" or "EXT_", and PersonDetail headers whose hasOpened is negative, do
     * not open a profile.
     */
    private void openUserInfo(String userId, HeaderController.Header header) {
        if (StringUtils2.isEmpty(userId) || header == null || userId.startsWith("XT-") || userId.startsWith("EXT_"))
            return;
        if (header instanceof PersonDetail && ((PersonDetail) header).hasOpened < 0)
            return;
        Intent intent = new Intent();
        intent.setClass(activity, XTUserInfoFragmentNewActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("header", header);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
    }

    /**
     * Only runs for a file reached from a sharer. For example, readCount 3 shows the read-count
     * row with the formatted count, while 0 hides it; the portrait URL asks for a 180-pixel image.
     */
    private void showShareInfo(int uploadCount, int readCount) {
        if (sharePerson == null)
            return;
        if (readCount <= 0) {
            readCountLayout.setVisibility(View.GONE);
        } else {
            readCountLayout.setVisibility(View.VISIBLE);
            readCountView.setText(activity.getResources().getString(R.string.file_read_count, readCount));
        }
        if (sharePerson == null) {
            shareInfoLayout.setVisibility(View.GONE);
            return;
        }
        shareInfoLayout.setVisibility(View.VISIBLE);
        userNameView.setText(sharePerson.name);
        dpiView.setText(activity.getResources().getString(R.string.file_devote_file, uploadCount));
        String url = ImageLoaderUtils.withSpecParam(sharePerson.photoUrl, 180);
        com.melvenix.android.image.ImageLoaderUtils.displayImage(activity, url, userPortraitView);
    }

    private String getString(int resourceId) {
        return activity.getResources().getString(resourceId);
    }

    /**
     * Called with type 0 from onViewReady and with type 1 after a manual download start; a null
     * file is ignored.
     */
    private void startDownloadWithType(int type) {
        if (fileInfo != null) {
            filePresenter.startDownloadWithType(type, fileInfo);
        }
    }

    private void resumeDownload() {
        filePresenter.resumeDownloadRequest();
    }

    /**
     * Swaps the preview hint for the progress bar and percent text; the hint comes back on
     * success, error or reset.
     */
    @Override
    public void showDownloadStarted() {
        downloadProgressLayout.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        supportPreviewLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A null file, from a missing extra and no "fileid" URI, ends the screen with a toast before
     * any view is bound. Otherwise the order is: bind views, maybe schedule the auto start, send
     * the type-0 download request, then request details.
     */
    @Override
    public void onViewReady() {
        if (fileInfo == null) {
            ToastUtils.showToast(activity, R.string.file_error);
            activity.finish();
            return;
        }
        initPanelViews();
        autoStartDownloadIfRequested();
        startDownloadWithType(0);
        loadFileDetail();
    }

    /**
     * Lays the sharer avatars out as one horizontal row inside the scroll view. With 3 people the
     * grid width is 3 * 58dp + 10dp = 184dp, with 47dp columns and 10dp spacing, and NO_STRETCH
     * keeps the columns at that size. The 50 ms delay lets the new layout settle before scrolling
     * to the newest avatar.
     */
    public void refreshHeaderGrid() {
        if (personList != null && !personList.isEmpty()) {
            if (shareInfoLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams params = headerGrid.getLayoutParams();
                params.width = personList.size() * ContextUtils.DisplayUtils.dpToPx(58) + ContextUtils.DisplayUtils.dpToPx(10);
                headerGrid.setLayoutParams(params);
                headerGrid.setNumColumns(personList.size());
                headerGrid.setColumnWidth(ContextUtils.DisplayUtils.dpToPx(47));
                headerGrid.setHorizontalSpacing(ContextUtils.DisplayUtils.dpToPx(10));
                headerGrid.setStretchMode(GridView.NO_STRETCH);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        headerScroll.arrowScroll(View.FOCUS_RIGHT);
                    }
                }, 50);
                // The adapter is created once and reused afterwards, so later refreshes only swap
                // its data.
                if (headerAdapter == null) {
                    headerAdapter = new PersonHeaderAdapter(activity, personList);
                    headerGrid.setAdapter(headerAdapter);
                } else {
                    headerAdapter.setPersons(personList);
                    headerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pauses the request before asking: the negative button resumes it, and the positive button
     * resets the download and also closes the screen for a WPS share. Returns true when a download
     * was active and the dialog was shown.
     */
    public boolean confirmCancelDownload() {
        if (!downloading) {
            return false;
        }
        EventTracker.trackEvent("fileshare_cancel");
        cancelPendingRequest();

        DialogFactory.createDialog(activity, getString(R.string.tip), getString(R.string.file_cancel_download_file), ContextUtils.getString2(R.string.custom_dialog_reg_device_negative), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                resumeDownload();
            }
        }, ContextUtils.getString2(R.string.custom_dialog_reg_device_positive), new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                resetDownloadState();
                if (fromWpsShare) {
                    activity.finish();
                }
            }
        }, true, true);
        return true;
    }

    /**
     * Same cancel as confirmCancelDownload but without a dialog; used by the cancel icon next to
     * the progress bar.
     */
    public boolean cancelDownloadAndExit() {
        if (!downloading) {
            return false;
        }
        EventTracker.trackEvent("fileshare_cancel");
        cancelPendingRequest();
        resetDownloadState();
        if (fromWpsShare) {
            activity.finish();
        }
        return true;
    }

    /**
     * A file already on disk is opened or returned at once. Otherwise a read-only, non-CSV file
     * with a preview URL and team preview on opens through the presenter with no download; any
     * other file needs enough free storage before the download starts.
     */
    public void onDownloadClicked() {
        if (!DensityUtils.isFileMissing(FileUtils2.getDownloadPath(fileInfo))) {
            finishWithShareOrOpen();
        } else {
            if (TeamCache.isFilePreview() &&
                    !StringUtils2.isBlank(previewUrl) &&
                    fileInfo.isReadOnly() &&
                    !fileInfo.getFileExt().equalsIgnoreCase("csv")) {
                openFileWithApp();
                return;
            }
            // For example, a 100 MB file with 50 MB free shows the not-enough-memory toast and
            // starts nothing.
            if (FileUtils3.getAvailableStorage() < fileInfo.getFileLength()) {
                ToastUtils.showToast(activity, R.string.file_tip_no_enough_memory);
                return;
            }
            startDownloadRequest();
            startDownloadWithType(1);
        }
    }

    /**
     * Ignored once the activity is destroyed, so a late response cannot touch views that are gone.
     */
    @Override
    public void onFileDetailLoaded(FileDetail result) {
        if (ActivityUtil.isActivityDestroyed(activity))
            return;
        LoadingDialogManager.getInstance().dismissDialog();
        if (result != null) {
            mFileDetail = result;
            // The detail is merged into fileInfo first so the preview URL read next reflects the
            // server's answer.
            fileInfo.updateFileDetail(result);
            previewUrl = fileInfo.getPreviewUrl();
            uploadCount = result.uploadCount;
            personList = result.personDetailList;
            if (personList != null)
                showShareInfo(uploadCount, result.readCount);
            // Fetches sharers that are listed by id but not yet loaded. For example, 5 ids in
            // users and 3 loaded people: the 3 loaded wbUserIds are removed, leaving 2 ids to
            // fetch; onSyncPersonEvent later reloads the full list.
            if (sharePerson != null && result.users != null && result.users.size() > 0) {
                int originalCount = personList == null ? 0 : personList.size();
                if (originalCount < result.users.size()) {
                    final List<String> missingUsers = new ArrayList<>(result.users);
                    for (int i = 0; i < originalCount; i++) {
                        missingUsers.remove(personList.get(i).wbUserId);
                    }
                    if (sharePerson.isExtPerson()) {
                        // external contacts are keyed with an "_ext" suffix
                        for (int i = 0; i < missingUsers.size(); i++) {
                            missingUsers.set(i, missingUsers.get(i) + "_ext");
                        }
                        JsonUtils.executor().submit(new Runnable() {
                            @Override
                            public void run() {
                                AppNavigator.syncPersonInfo(missingUsers);
                            }
                        });
                    } else {
                        PersonLoader.getInstance().loadPersonsBatched(missingUsers, 1);
                    }
                }
            }
            refreshHeaderGrid();
        } else {
            previewUrl = "";
            showShareInfo(0, 0);
        }
        updatePreviewHint();
        actionButton.setEnabled(!isPreviewBlocked());
        // The label follows the disk: "download" when the file is missing, "open" when it is
        // already there.
        actionButton.setText(DensityUtils.isFileMissing(FileUtils2.getDownloadPath(fileInfo)) ? R.string.download : R.string.file_open_file);
    }

    /**
     * Progress is a percentage, matching the bar's maximum of 100 set in initPanelViews.
     */
    @Override
    public void updateProgress(int progress) {
        downloadProgressBar.setProgress(progress);
        progressText.setText(activity.getResources().getString(R.string.file_download_percent, progress));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // The action dialog is built on first use and reused, keeping the fileInfo it was
                // created with.
                if (moreDialog == null)
                    moreDialog = new FileActionDialog(activity, new WebFilePresenter(activity, fileInfo));
                moreDialog.showFileActions(fileInfo, 0);
                break;
            case R.id.file_portrait_iv:
            case R.id.layout_share_info:
                openShareOwner();
                break;
            case R.id.iv_cancel_down:
                cancelDownloadAndExit();
                break;
            case R.id.layout_readcount:
                Bundle bundle = new Bundle();
                bundle.putSerializable(FileSharePersonActivity.EXTRA_FILE, fileInfo);
                AppNavigator.startActivityWithBundleNewTask(activity, FileSharePersonActivity.class, bundle);
                EventTracker.trackEvent("file_shareperson_recent");
                break;
            case R.id.support_preview_text2:
                onPreviewDownloadClicked();
                break;
            case R.id.actionBtn:
                onDownloadClicked();
                break;
            case R.id.fag_xtfile_cast:
                EventTracker.trackEvent("projective_file_on");
                CastHelper.startCast(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the download and closes any waiting dialog so neither outlives the screen.
     */
    @Override
    public void onDestroyView() {
        resetDownloadState();
        LoadingDialogManager.getInstance().dismissDialog();
    }

    /**
     * Re-reads every listed sharer from the person cache on the shared executor, then posts the
     * result to postHandler to replace personList and redraw the grid on that handler's thread. It
     * does nothing once as many people are loaded as listed.
     */
    public void onSyncPersonEvent() {
        if (sharePerson != null && mFileDetail != null && mFileDetail.users != null && mFileDetail.users.size() > 0) {
            int originalCount = personList == null ? 0 : personList.size();
            if (originalCount < mFileDetail.users.size()) {
                JsonUtils.executor().submit(new Runnable() {
                    @Override
                    public void run() {

                        final List<PersonDetail> personDetailList = PersonCacheDao2.getInstance().queryByWbUserIds(mFileDetail.users, sharePerson.isExtPerson(), false);
                        postHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (personList == null) {
                                    personList = new ArrayList<>();
                                }
                                personList.clear();
                                personList.addAll(personDetailList);
                                refreshHeaderGrid();
                            }
                        });
                    }
                });
            }
        }
    }
    /**
     * Clears the flag and restores the hint, then marks the download finished before the file path
     * is handed on: a WPS share returns the path and closes, any other case opens the file through
     * finishWithShareOrOpen.
     */
    @Override
    public void onDownloadSuccess() {
        downloading = false;
        downloadProgressLayout.setVisibility(View.GONE);
        downloadProgressBar.setProgress(0);
        actionButton.setText(R.string.file_open_file);
        ToastUtils.showToast(activity, R.string.download_success);
        progressText.setVisibility(View.INVISIBLE);
        supportPreviewLayout.setVisibility(View.VISIBLE);
        FileTools.finishDownload(fileInfo);
        if (fromWpsShare) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("extra_share_file", FileTools.getFilePath(fileInfo));
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        } else {
            finishWithShareOrOpen();
        }
    }
    /**
     * Puts the screen back to its pre-download look and re-enables the button unless the preview
     * is blocked, so the user can try again.
     */
    @Override
    public void onDownloadError() {
        ToastUtils.showToast(activity, R.string.file_download_error);
        actionButton.setEnabled(!isPreviewBlocked());
        downloadProgressBar.setProgress(0);
        downloadProgressLayout.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        supportPreviewLayout.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.download);
    }


    /**
     * Shows the projection tip anchored on the cast icon, but only outside personal space.
     */
    private Runnable projectionTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!UserSettings.isPersonalSpace())
                TipPopupHelper.showTip(R.layout.projection_tip, R.id.layout_dialog, castIconView);
        }
    };

}
