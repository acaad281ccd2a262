/*
 * Runs a file picker with three tabs (my files, shared with me, public files) and loads each tab's
 * list from a presenter in pages of 20. Loaded files are cached per tab in tabStates, so switching
 * back to a tab restores its rows without a new request. The constructor reads the intent extras
 * and must run before initViews, which wires the views and opens the my-file tab. Checked files
 * come from three places: rows ticked here, plus selections returned by the folder and my-file
 * sub-screens through onActivityResult. On confirm, onConfirmResult merges them and dispatchFiles
 * fetches any missing file ids. finishWithFiles then sends the files to a chat, shows a forward
 * dialog, or returns them to the caller.
 */
package com.galvonex.ui.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.adapter.FileAdapter;
import com.melvenix.android.ui.adapter.FileListAdapter;
import com.melvenix.android.ui.adapter.RecyclerViewUtils;
import com.melvenix.android.ui.listener.FileItemActions;
import com.melvenix.android.ui.model.FileDataEntry;
import com.melvenix.android.ui.model.FileDataSet;
import com.melvenix.android.ui.model.FileItem;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.viewholder.BaseViewHolder;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ImageListUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.domain.FileListPage;
import com.galvonex.im.chat.helper.MessageItemBuilder;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.forward.ForwardDialog;
import com.galvonex.im.forward.ForwardHelper;
import com.galvonex.im.forward.ForwardTarget;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.galvonex.ui.activity.KdMyFileListActivity;
import com.galvonex.ui.activity.KdNormalFileListActivity;
import com.galvonex.ui.presenter.FileLoadPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Acts as both presenter callback and listener; the constructor registers it with the presenter,
 * which reports back through the overridden load and send methods.
 */
public class KdFileMainViewHolder extends BaseViewHolder
        implements View.OnClickListener,
        FileLoadPresenter.FileLoadCallback, FileLoadPresenter.FileLoadListener {
    /**
     * Owning screen; it supplies the intent extras, the views, the title bar and the activity used
     * for starting and finishing screens.
     */
    private KdFileMainActivity activity;

    /**
     * Created in the constructor; every list request goes through its loadFiles, and missing file
     * ids are fetched through its requestFileIds.
     */
    private FileLoadPresenter filePresenter;
    /**
     * Read from the intent with a default of true and also handed to FileDataSet; when false,
     * tapping a file row previews it instead of toggling its check.
     */
    private boolean selectFileMode;// 是否选择文件模式

    /**
     * When set, choosing a file returns a share path or opens a downloading preview under request
     * 20, and the my-file sub-list also opens under request 20.
     */
    private boolean wpsShare;
    /**
     * If not blank, onConfirmResult stamps it as the folder id on every merged file;
     * finishWithFiles also sets it, with fromDirName, before jumping to chat.
     */
    private String fromDirId;
    private String fromDirName;
    private String mGroupId;
    /**
     * Makes finishWithFiles open ChatActivity for mGroupId instead of returning a result.
     */
    private boolean jumpToChatActivity = false;

    /**
     * Rows shown for the current tab only; other tabs' files live in tabStates and are copied back
     * in on a switch.
     */
    private FileDataSet fileListModel;
    private FileAdapter fileAdapter;

    private LoadingFooter loadingFooter;
    private RecyclerView fileListRecycler;
    private View myFileHeader;
    private LinearLayout emptyView;
    private TextView noFileHintText;
    private TextView searchMyFileTab;
    private TextView searchShareFileTab;
    private TextView searchPublicFileTab;
    private View myFileUnderline;
    private View shareFileUnderline;
    private View publicFileUnderline;

    /**
     * Selections returned by the my-file sub-screen (request 21); null until a result with data
     * arrives, and each result replaces the previous list.
     */
    private List<KdFileInfo> myFileSelectedList;
    /**
     * Selections returned by the folder screen (request 22), kept the same way as
     * myFileSelectedList.
     */
    private List<KdFileInfo> normalFileSelectedList;
    /**
     * Files ticked on this screen, across all tabs; passed to addFiles when a tab is restored so
     * their checked state is kept.
     */
    private List<KdFileInfo> checkedFiles = new ArrayList<>();
    /**
     * Reusable buffer rebuilt on every confirm from the three selection sources.
     */
    private List<KdFileInfo> mergedFiles = new ArrayList<>();
    /**
     * Held weakly so this holder does not keep the dialog alive; read when request 23 returns.
     */
    private WeakReference<ForwardDialog> forwardDialogRef;

    private FileItemActions.OnFileItemClickListener itemClickListener = new FileItemActions.OnFileItemClickListener() {
        @Override
        public void onFileItemClick(View view, int position) {
            // Ignores clicks whose position is past the model, such as a tap that lands after the
            // list was cleared.
            if (fileListModel.isEmpty()
                    || (position >= fileListModel.getSize())) {
                return;
            }
            KdFileInfo kdFileInfo = fileListModel.getFileInfoAt(position);
            // Check icons only toggle selection, the thumbnail always opens the file, and any
            // other part of the row acts as the row click below.
            switch (view.getId()) {
                case R.id.left_check_icon:
                case R.id.item_check:
                    toggleCheck(position);
                    break;
                case R.id.item_image:
                    if (kdFileInfo == null) {
                        return;
                    }
                    onFileSelected(kdFileInfo);
                    break;
                default:
                    if (kdFileInfo == null) {
                        return;
                    }
                    if (kdFileInfo.isFolder()) { // 打开文件夹
                        int selectCount = getSelectedCount();
                        // Opens the folder under request 22, passing the current tab's type code,
                        // the previous folder selections and the combined count, so the result
                        // lands in normalFileSelectedList.
                        KdNormalFileListActivity.launchForResult(
                                activity,
                                22,
                                kdFileInfo.getFileName(),
                                kdFileInfo.getTpFileId(),
                                getFileTypeCode(currentFileType),
                                normalFileSelectedList,
                                selectCount);
                    } else {
                        // In select mode a plain file row toggles its check rather than
                        // previewing.
                        if (!selectFileMode) { // 预览文件
                            onFileSelected(kdFileInfo);
                        } else {
                            toggleCheck(position);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Steps run in order: the adapter is set before the footer is attached, and switchFileType
     * comes last because it touches every view found here.
     */
    @Override
    public void initViews() {
        fileListRecycler = (RecyclerView) activity.findViewById(R.id.fileListRv);
        // A one-span grid gives a single-column list; GridLayoutManager extends
        // LinearLayoutManager, so the first instanceof branch in onScrolled matches it.
        fileListRecycler.setLayoutManager(new GridLayoutManager(activity, 1));
        fileListRecycler.setOnScrollListener(mOnScrollListener);
        FileListAdapter fileListAdapter = new FileListAdapter(activity, itemClickListener);
        // The adapter is given the model's items; later updates go through fileListModel followed
        // by notify calls on fileAdapter.
        fileListAdapter.setData(fileListModel.getItems());
        fileAdapter = new FileAdapter(fileListAdapter);

        loadingFooter = new LoadingFooter(activity);
        loadingFooter.setTextColor(activity.getResources().getColor(R.color.fc2));
        fileListRecycler.setAdapter(fileAdapter);
        RecyclerViewUtils.setFooterView(fileListRecycler, loadingFooter.getView());

        // 头信息视图
        myFileHeader = activity.findViewById(R.id.ll_myfile_header);
        // The two top header rows and the favourites entry with its divider are hidden, so only
        // the upload and download entries stay visible and clickable.
        myFileHeader.findViewById(R.id.myfile_topc).setVisibility(View.GONE);
        myFileHeader.findViewById(R.id.myfile_firstline).setVisibility(View.GONE);
        myFileHeader.findViewById(R.id.myfile_upload).setOnClickListener(this);
        myFileHeader.findViewById(R.id.myfile_download).setOnClickListener(this);
        myFileHeader.findViewById(R.id.myfile_collection).setOnClickListener(this);
        myFileHeader.findViewById(R.id.item_myfile_upload_icon).setBackgroundResource(R.drawable.folder_icon_upload);
        myFileHeader.findViewById(R.id.item_myfile_download_icon).setBackgroundResource(R.drawable.folder_icon_download);
        myFileHeader.findViewById(R.id.item_myfile_collection_icon).setBackgroundResource(R.drawable.folder_icon_favorite);
        myFileHeader.findViewById(R.id.myfile_collection).setVisibility(View.GONE);
        myFileHeader.findViewById(R.id.myfile_collection_above_divider).setVisibility(View.GONE);

        emptyView = (LinearLayout) activity.findViewById(R.id.fag_nofile_view);
        noFileHintText = (TextView) activity.findViewById(R.id.no_file_hint_text);
        searchMyFileTab = (TextView) activity.findViewById(R.id.tv_search_myfile);
        searchShareFileTab = (TextView) activity.findViewById(R.id.tv_search_share_file);
        searchPublicFileTab = (TextView) activity.findViewById(R.id.tv_search_public_file);
        myFileUnderline = activity.findViewById(R.id.myfile_underline);
        shareFileUnderline = activity.findViewById(R.id.share_file_underline);
        publicFileUnderline = activity.findViewById(R.id.public_file_underline);
        searchMyFileTab.setOnClickListener(this);
        searchShareFileTab.setOnClickListener(this);
        searchPublicFileTab.setOnClickListener(this);

        activity.getTitleBar().setTopRightClickListener(this);
        // Starts with no selection, which disables the confirm button.
        updateConfirmButton(0);

        // 默认打开"我的微盘"
        switchFileType(FileType.TYPE_MYFILE);
    }

    /**
     * Uses the application context, so the toast does not depend on this screen still being alive.
     */
    @Override
    public void onSendError() {
        ToastUtils.showToast(MelvenixApplication.getContext(), R.string.file_send_error);
    }

    /**
     * Resetting the footer to Idle lets the next scroll to the bottom retry; pageNum was not
     * advanced, so the same offset is requested again.
     */
    @Override
    public void onLoadError(String error, int requestCode) {
        // 如果activity已经销毁则什么都不做
        if (ActivityUtil.isActivityFinished(activity)) {
            return;
        }
        setFooterState(LoadingFooter.State.Idle);
    }

    /**
     * The response is cached for the tab it belongs to even if the user has switched away; only
     * the visible tab's list and footer are updated.
     */
    @Override
    public void onFilesLoaded(List<KdFileInfo> fileList, String groupId, int fileType) {
        // 如果activity已经销毁则什么都不做
        if (ActivityUtil.isActivityFinished(activity)) {
            return;
        }
        // Unknown codes fall back to the my-file tab.
        FileType currFileType = fileTypeFromCode(fileType);
        if (fileList != null && !fileList.isEmpty()) {
            tabStates.get(currFileType).fileInfoList.addAll(fileList);
            // pageNum advances only on a non-empty page, so it always points at the next page to
            // request.
            tabStates.get(currFileType).pageNum += 1;
        }

        // A late response for another tab stays cached and is shown when that tab is reopened.
        if (currentFileType != currFileType) {
            return;
        }

        if (fileList != null && !fileList.isEmpty()) {
            int oldSize = fileListModel.getSize();

            fileListModel.appendFiles(fileList, currFileType);

            // A short page means the server has no more; for example 45 files arrive as 20, 20 and
            // 5, and only the third sets TheEnd.
            if (fileList.size() < 20) {
                onLoadFinished(currentFileType, false);
            } else {
                setFooterState(LoadingFooter.State.Idle);
            }

            // With 20 or more rows already shown, the new page is inserted at oldSize (e.g. 20
            // rows plus 20 gives an insert at 20 of 20); a first page after a clear refreshes
            // everything.
            if (oldSize >= 20) {
                fileAdapter.notifyItemRangeInserted(oldSize, fileList.size());
            } else {
                fileAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page ends loading and asks for the empty view, which onLoadFinished shows
            // only while pageNum is still 1.
            onLoadFinished(currentFileType, true);
        }
    }

    /**
     * Holds files that already had ids while ids are fetched for the rest; dispatchFiles fills it
     * and onShareFilesLoaded completes it.
     */
    private List<KdFileInfo> pendingFiles = new ArrayList<>();

    /**
     * Finishes even on a null or empty reply, sending at least the files that already had ids.
     */
    @Override
    public void onShareFilesLoaded(List<KdFileInfo> fileList) {
        if (fileList != null && !fileList.isEmpty()) {
            pendingFiles.addAll(fileList);
        }
        finishWithFiles(pendingFiles);
    }

    /**
     * Plain preview with no result expected.
     */
    private void previewFile(KdFileInfo kdFile) {
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", kdFile);
        activity.startActivity(intent);
    }

    /**
     * Preview that starts downloading; its result comes back as request 20, which onActivityResult
     * passes straight to this screen's caller.
     */
    private void previewForResult(KdFileInfo kdFile, int requestCode) {
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", kdFile);
        intent.putExtra("wpsShare", wpsShare);
        intent.putExtra("startDownload", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Request codes: 20 passes a result through and finishes, 21 and 22 take sub-screen
     * selections, 23 feeds the forward dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 20:
                activity.setResult(resultCode, data);
                activity.finish();
                break;
            case 21:
                if (data != null) {
                    // Replaces rather than merges the earlier my-file selection; if data is null
                    // the old list is kept. onConfirmResult then finishes on OK, closes on cancel,
                    // or just refreshes the count.
                    myFileSelectedList = (List<KdFileInfo>) data.getExtras().get("fileList");
                }
                onConfirmResult(resultCode);
                break;
            case 22:
                if (data != null) {
                    normalFileSelectedList = (List<KdFileInfo>) data.getExtras().get("fileList");
                }
                onConfirmResult(resultCode);
                break;
            case 23:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The result is delivered only if the dialog has not been collected and is
                    // still showing.
                    if (forwardDialogRef != null && forwardDialogRef.get() != null && forwardDialogRef.get().isShowing()) {
                        forwardDialogRef.get().handleResult(data);
                    }
                }

                break;
        }

    }

    @Override
    public void onClick(View v) {
        FileType fileType;
        // The three tab ids fall through to switchFileType; every other id returns inside the
        // switch.
        switch (v.getId()) {
            case R.id.tv_search_myfile:// 切换到我的微盘
                fileType = FileType.TYPE_MYFILE;
                break;
            case R.id.tv_search_share_file:// 切换到与我共享文件
                fileType = FileType.TYPE_SHARE_FILE;
                break;
            case R.id.tv_search_public_file:// 切换到公共文件
                fileType = FileType.TYPE_PUBLIC_FILE;
                break;
            case R.id.btn_right: // 点击确定
                // The title-bar confirm acts like an OK result, merging and dispatching every
                // selection.
                onConfirmResult(Activity.RESULT_OK);
                return;
            case R.id.myfile_upload: // 点击“我上传的”
                openFileListPage(activity.getResources().getString(R.string.myfile_upload_byme));
                EventTracker.trackEvent("myfile_upload");
                return;
            case R.id.myfile_download: // 点击“我下载的”
                openFileListPage(activity.getResources().getString(R.string.myfile_download_byme));
                EventTracker.trackEvent("myfile_download");
                return;
            case R.id.myfile_collection: // 点击“我收藏的”
                openFileListPage(activity.getResources().getString(R.string.myfile_collection_byme));
                EventTracker.trackEvent("myfile_favorite");
                return;
            default:
                return;
        }
        // 切换文件类型页面
        switchFileType(fileType);
    }

    /**
     * Does nothing for the tab already shown. An empty cache restarts at page 1 through loadFiles,
     * which clears the rows; otherwise rows are rebuilt from the cache with checkedFiles, and the
     * footer reflects isLoadAll.
     */
    private void switchFileType(FileType fileType) {
        if (currentFileType == fileType) {
            return;
        }
        updateTabColors(fileType);

        // Undoes an empty view that the previous tab may have shown.
        fileListRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // A tab whose first load came back empty keeps an empty cache, so every return to it
        // reloads from page 1.
        if (tabStates.get(fileType).fileInfoList.isEmpty()) {
            tabStates.get(fileType).pageNum = 1;
            loadFiles(fileType);
        } else {
            fileListModel.clear();
            fileListModel.addFiles(tabStates.get(fileType).fileInfoList, checkedFiles, fileType);
            fileAdapter.notifyDataSetChanged();
            if (tabStates.get(fileType).isLoadAll) {
                onLoadFinished(fileType, false);
            } else {
                setFooterState(LoadingFooter.State.Idle);
            }
        }

    }

    /**
     * 根据文件类型code转换为 文件类型
     *
     * @param fileType 文件类型code
     */
    private FileType fileTypeFromCode(int fileType) {
        // Inverse of getFileTypeCode: 1 is my files, 2 shared, 3 public.
        switch (fileType) {
            case 1:
                return FileType.TYPE_MYFILE;
            case 2:
                return FileType.TYPE_SHARE_FILE;
            case 3:
                return FileType.TYPE_PUBLIC_FILE;
            default:
                return FileType.TYPE_MYFILE;
        }
    }

    /**
     * 根据枚举类型获取请求时的文件类型code
     */
    private int getFileTypeCode(FileType fileType) {
        // TYPE_NONE is not listed and falls through to code 1, the my-file code.
        switch (fileType) {
            case TYPE_MYFILE:
                return 1;
            case TYPE_PUBLIC_FILE:
                return 3;
            case TYPE_SHARE_FILE:
                return 2;
        }
        return 1;
    }

    private LoadingFooter.State getFooterState() {
        return loadingFooter.getState();
    }

    /**
     * Written in onScrolled and read when scrolling stops, to tell whether the last row is
     * visible.
     */
    private int lastVisiblePosition;
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // No request is made while one is in flight or after the last page, which prevents
            // duplicate loads.
            if (getFooterState() == LoadingFooter.State.Loading
                    || getFooterState() == LoadingFooter.State.TheEnd) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int childCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();
            // A new page is requested when scrolling settles on the last position; for example,
            // with 21 items and lastVisiblePosition 20, --itemCount gives 20 and a load starts.
            if (childCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition == --itemCount) {
                reloadFiles(currentFileType);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Offline, lastVisiblePosition keeps its previous value, so a stop triggers loading
            // only if that value still matches the last index.
            if (!RuntimeState.isNetworkAvailable()) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            }
        }
    };

    /**
     * The end text appears only after more than 8 rows; shorter lists end with blank text.
     */
    private void setFooterState(LoadingFooter.State state) {
        loadingFooter.setState(state);
        if (LoadingFooter.State.TheEnd.equals(state)) {
            if (fileListModel.getSize() > 8) {
                loadingFooter.setEndTextRes(R.string.file_chat_nomorefile);
            } else {
                loadingFooter.setEndText("");
            }
        }
    }

    /**
     * Marks the tab as fully loaded so a later switch shows TheEnd without requesting again; the
     * empty view needs both needShowEmpty and pageNum still at 1.
     */
    private void onLoadFinished(FileType fileType, boolean needShowEmpty) {
        setFooterState(LoadingFooter.State.TheEnd);
        if (tabStates.get(fileType).pageNum == 1) {
            if (needShowEmpty) {
                showEmptyView();
            }
        }
        tabStates.get(fileType).isLoadAll = true;
    }

    /**
     * Count of files ticked on this screen; kept in step with checkedFiles by toggleCheck.
     */
    private int checkedExtraCount = 0;

    /**
     * Combined selection across this screen and both sub-screens; used for the 10-file cap, the
     * button label and the counts passed to sub-screens.
     */
    private int getSelectedCount() {
        int count = checkedExtraCount;
        count += normalFileSelectedList == null ? 0 : normalFileSelectedList.size();
        count += myFileSelectedList == null ? 0 : myFileSelectedList.size();
        return count;
    }

    public enum FileType {
        /**
         * TYPE_NONE is only the starting value, so the first switch to the my-file tab is not
         * skipped; it has no entry in tabStates.
         */
        TYPE_MYFILE, TYPE_SHARE_FILE, TYPE_PUBLIC_FILE, TYPE_NONE
    }

    private void showEmptyView() {
        // The my-file tab never shows the empty view; its header and list stay visible.
        if (FileType.TYPE_MYFILE == currentFileType) {
            return;
        }
        fileListRecycler.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        noFileHintText.setText(getEmptyHintRes(currentFileType));
    }

    private int getEmptyHintRes(FileType fileType) {
        switch (fileType) {
            case TYPE_SHARE_FILE:
                return R.string.file_no_share_file;
            case TYPE_PUBLIC_FILE:
                return R.string.file_no_public_file;
            default:
                // Reached only for the my-file tab or TYPE_NONE, both of which showEmptyView
                // returns for first.
                return 0;
        }
    }

    /**
     * Assigned only in updateTabColors and the constructor.
     */
    private FileType currentFileType;
    /**
     * Per-tab cache of loaded files, the next 1-based page to request and whether loading is done;
     * it has keys only for the three real tabs.
     */
    private Map<FileType, FileListPage> tabStates;

    public KdFileMainViewHolder(KdFileMainActivity activity) {
        this.activity = activity;
        filePresenter = new FileLoadPresenter();
        filePresenter.setFileLoadListener((FileLoadPresenter.FileLoadListener) this);
        filePresenter.setFileLoadCallback((FileLoadPresenter.FileLoadCallback) this);
        // Intent extras are read once here; later changes to the intent are not seen by these
        // fields.
        this.selectFileMode = activity.getIntent().getBooleanExtra("selectFileMode", true);
        this.wpsShare = activity.getIntent().getBooleanExtra("wpsShare", false);
        mGroupId = activity.getIntent().getStringExtra("groupId");
        fromDirName = activity.getIntent().getStringExtra("from_dir_name");
        fromDirId = activity.getIntent().getStringExtra("from_dir_id");
        jumpToChatActivity = activity.getIntent().getBooleanExtra("is_jump_2_chatact", false);
        fromJs = activity.getIntent().getBooleanExtra("extra_from_js", false);
        // Starts with no tab so that initViews' switch to the my-file tab is not ignored.
        currentFileType = FileType.TYPE_NONE;

        fileListModel = new FileDataSet(selectFileMode);

        tabStates = new HashMap<>();
        tabStates.put(FileType.TYPE_MYFILE, new FileListPage());
        tabStates.put(FileType.TYPE_SHARE_FILE, new FileListPage());
        tabStates.put(FileType.TYPE_PUBLIC_FILE, new FileListPage());


    }

    /**
     * 跳过文件夹；fileId为空的文件先请求其fileId，返回后与其余文件一起处理，
     * 若所有文件都有fileId则直接处理
     */
    private void dispatchFiles(List<KdFileInfo> fileList) {
        // With nothing to send it returns without finishing, so confirming an empty selection
        // leaves the screen open.
        if (fileList == null || fileList.isEmpty()) {
            return;
        }
        List<KdFileInfo> waitForFileIdList = new ArrayList<>();
        List<KdFileInfo> saveFileList = new ArrayList<>();

        for (KdFileInfo kdFileInfo : fileList) {
            if (kdFileInfo.isFolder()) { // 不处理文件夹
                continue;
            }
            if (StringUtils2.isEmpty(kdFileInfo.getFileId())) {
                waitForFileIdList.add(kdFileInfo);
            } else {
                saveFileList.add(kdFileInfo);
            }
        }

        // For example, a folder, a file with an id and one without give pendingFiles = [file with
        // id] and an id request for one file; onShareFilesLoaded then appends it and finishes.
        if (waitForFileIdList.isEmpty()) {
            finishWithFiles(saveFileList);
        } else {
            // Cleared first so files from an earlier confirm are not sent again.
            pendingFiles.clear();
            pendingFiles.addAll(saveFileList);
            filePresenter.requestFileIds(waitForFileIdList);
        }
    }

    /**
     * Besides tab styling, it is the only place that sets currentFileType, so the tab is marked
     * current before any load starts.
     */
    private void updateTabColors(FileType fileType) {
        // 显示头信息
        myFileHeader.setVisibility(fileType == FileType.TYPE_MYFILE ? View.VISIBLE : View.GONE);
        myFileUnderline.setVisibility(fileType == FileType.TYPE_MYFILE ? View.VISIBLE : View.INVISIBLE);
        shareFileUnderline.setVisibility(fileType == FileType.TYPE_SHARE_FILE ? View.VISIBLE : View.INVISIBLE);
        publicFileUnderline.setVisibility(fileType == FileType.TYPE_PUBLIC_FILE ? View.VISIBLE : View.INVISIBLE);

        searchMyFileTab.setTextColor(activity.getResources().getColor(fileType == FileType.TYPE_MYFILE ? R.color.fc5 : R.color.fc2));
        searchShareFileTab.setTextColor(activity.getResources().getColor(fileType == FileType.TYPE_SHARE_FILE ? R.color.fc5 : R.color.fc2));
        searchPublicFileTab.setTextColor(activity.getResources().getColor(fileType == FileType.TYPE_PUBLIC_FILE ? R.color.fc5 : R.color.fc2));
        currentFileType = fileType;
    }

    /**
     * Keeps the tab's pageNum, so the next page is fetched rather than the first.
     */
    private void reloadFiles(FileType fileType) {
        loadFiles(fileType);
    }

    /**
     * 获取文件列表
     */
    private void loadFiles(FileType type) {
        // Marks loading first, which stops the scroll listener from issuing a second request.
        setFooterState(LoadingFooter.State.Loading);
        // Page 1 clears the rows shown from the previous tab before the request.
        if (tabStates.get(type).pageNum <= 1) {
            fileListModel.clear();
            fileAdapter.notifyDataSetChanged();
        }
        // Offset is (pageNum - 1) * 20 with a limit of 20; for example page 3 asks for rows 40 to
        // 59.
        filePresenter.loadFiles(
                getFileTypeCode(type),
                (tabStates.get(type).pageNum - 1) * 20,
                20);
    }

    private void toggleCheck(int position) {
        final KdFileInfo kdFileInfo = fileListModel.getFileInfoAt(position);
        int checkedExtraTmp;
        // Removing a file from checkedFiles relies on KdFileInfo equality to find it.
        if (checkedFiles.contains(kdFileInfo)) {
            checkedFiles.remove(kdFileInfo);
            fileListModel.getItemAt(position).setChecked(false);
            checkedExtraTmp = checkedExtraCount - 1;
        } else {
            // Unchecking is always allowed; a new check is refused while the combined count equals
            // 10.
            if (10 == getSelectedCount()) {
                ToastUtils.showToast(activity, R.string.choose_at_most_10);
                return;
            }
            checkedFiles.add(kdFileInfo);
            fileListModel.getItemAt(position).setChecked(true);
            checkedExtraTmp = checkedExtraCount + 1;
        }
        checkedExtraCount = checkedExtraTmp;
        updateConfirmButton(getSelectedCount());
    }

    /**
     * With nothing selected the button is disabled with a plain label; otherwise it shows the
     * count, and fromJs chooses between confirm and send wording.
     */
    private void updateConfirmButton(int count) {
        if (count == 0) {
            activity.getTitleBar().setRightBtnText(fromJs ? R.string.confirm : R.string.file_send);
            activity.getTitleBar().getTopRightBtn().setEnabled(false);
        } else {
            activity.getTitleBar().setRightBtnText(
                    activity.getString(
                            fromJs ? R.string.file_confirm_size : R.string.file_send_size, count));
            activity.getTitleBar().getTopRightBtn().setEnabled(true);
        }
    }

    /**
     * Builds a gallery from the image rows shown in the current tab and opens it at the tapped
     * image; nothing opens if the tapped file is not found among them.
     */
    private void previewImages(KdFileInfo currentFile) {
        if (fileListModel.isEmpty()) {
            return;
        }
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        int currentIndex = -1;
        for (FileDataEntry fileDataEntry : fileListModel.getItems()) {
            KdFileInfo kdFileInfo = ((FileItem) fileDataEntry).getFileInfo();
            if (kdFileInfo == null) {
                continue;
            }
            // A file counts as an image when its extension maps to the big image icon.
            if (ImageUitls.getFileIconRes(kdFileInfo.getFileExt(), false)
                    != R.drawable.file_tip_img_big) {
                continue;
            }
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.idOnServer = kdFileInfo.getFileId();
            if (kdFileInfo.getFileExt().toLowerCase().endsWith("gif")) {
                imageInfo.isGifType = 1;
            } else {
                imageInfo.isGifType = 0;
            }
            imageInfo.mSize = kdFileInfo.getFileLength();
            imageInfo.fromServer = 1;
            imageInfos.add(imageInfo);
            // Matches by identity or by equal file id, since the tapped object may not be the same
            // instance as the row's.
            if (currentFile == kdFileInfo || (currentFile.getFileId() != null
                    && currentFile.getFileId().equals(kdFileInfo.getFileId()))) {
                currentIndex = imageInfos.size() - 1;
            }
        }
        if (currentIndex >= 0) {
            // The list is trimmed around the current image, so the index is found again by file id
            // in the trimmed list.
            imageInfos = ImageListUtils.subListAround(currentIndex, imageInfos);
            currentIndex = ImageListUtils.indexOfFileId(imageInfos, currentFile.getFileId());
            MultiImagesFrameActivity.start(activity, "", imageInfos, currentIndex, true);
        }
    }

    private void onFileSelected(KdFileInfo currentFile) {
        if (currentFile == null) {
            return;
        }
        // In share mode a file with a ready share path is returned at once; otherwise it is
        // previewed with download and the result comes back as request 20.
        if (wpsShare) {
            String shareFile = FileUtils2.getShareFilePath(currentFile);
            if (shareFile != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_share_file", shareFile);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                previewForResult(currentFile, 20);
            }
        } else {
            // Non-image files open the preview screen; images open the gallery.
            if (ImageUitls.getFileIconRes(currentFile.getFileExt(), false) != R.drawable.file_tip_img_big) {
                previewFile(currentFile);
            } else {
                previewImages(currentFile);
            }
        }
    }

    /**
     * Read from the intent extra; chooses the button wording and is forwarded to the my-file
     * sub-list.
     */
    private boolean fromJs;

    private void onConfirmResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            // Merge order is this screen's checks, then the folder selections, then the my-file
            // selections.
            mergedFiles.clear();
            mergedFiles.addAll(checkedFiles);
            if (normalFileSelectedList != null && !normalFileSelectedList.isEmpty()) {
                mergedFiles.addAll(normalFileSelectedList);
            }
            if (myFileSelectedList != null && !myFileSelectedList.isEmpty()) {
                mergedFiles.addAll(myFileSelectedList);
            }

            if (!StringUtils2.isBlank(fromDirId)) {
                for (KdFileInfo kdFileInfo : mergedFiles) {
                    kdFileInfo.setFolderId(fromDirId);
                }
            }

            dispatchFiles(mergedFiles);

        } else if (resultCode == Activity.RESULT_CANCELED) {
            activity.finish();
        } else {
            updateConfirmButton(getSelectedCount());
        }
    }

    /**
     * Destination order: chat when jumpToChatActivity is set, else a forward dialog when the
     * intent names a source group, else a result to the caller.
     */
    private void finishWithFiles(final List<KdFileInfo> fileList) {
        final String fromGroupId = activity.getIntent().getStringExtra("from_group_id");
        if (jumpToChatActivity) { // 发送文件到会话界面
            for (KdFileInfo kdFileInfo : fileList) {
                kdFileInfo.setFolderId(fromDirId);
                kdFileInfo.setFolderName(fromDirName);
            }
            Intent intent = new Intent();
            intent.setClass(activity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("shareObject", (Serializable) fileList);
            activity.startActivityForResult(intent, 1);
        } else if (!StringUtils2.isEmpty(fromGroupId)) {
            // The group is loaded on the computation scheduler and handled on the main thread; if
            // it is not in the cache the stream completes with no item and no dialog appears.
            Observable.create(new ObservableOnSubscribe<Group>() {
                @Override
                public void subscribe(ObservableEmitter<Group> emitter) throws Exception {
                    Group group = Cache.loadGroup(fromGroupId);
                    if (group != null) {
                        emitter.onNext(group);
                    }
                    emitter.onComplete();

                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Group>() {
                        @Override
                        public void accept(Group group) throws Exception {
                            List<ForwardTarget> targets = new ArrayList<>();
                            targets.add(group);

                            List<SendMessageItem> selectedMsgs = new ArrayList<>();

                            for (KdFileInfo kdFileInfo : fileList) {
                                if (kdFileInfo.isFolder()) { // 不处理文件夹
                                    continue;
                                }
                                SendMessageItem item = MessageItemBuilder.buildCloudFileItem(kdFileInfo);
                                // Files the builder returns null for are left out of the forwarded
                                // messages.
                                if (item != null) {
                                    selectedMsgs.add(item);
                                }
                            }
                            Intent data = new Intent();
                            data.putExtra("BundleShareManyMsgAlone",
                                (Serializable) selectedMsgs);
                            // The dialog's later screen result arrives as request 23 and is handed
                            // back to it through forwardDialogRef.
                            ForwardDialog dialog = ForwardHelper.showForwardDialog(activity, targets, data, 23);
                            forwardDialogRef = new WeakReference<>(dialog);
                        }
                    });
        } else { // 返回到调用前的界面
            Intent intent = new Intent();
            intent.putExtra("fileList", (Serializable) fileList);
            // pLink and type are copied unchanged from the incoming intent for the caller.
            intent.putExtra("pLink", activity.getIntent().getBooleanExtra("pLink", false));
            intent.putExtra("type", activity.getIntent().getStringExtra("type"));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void openFileListPage(String titleName) {
        Intent intent = new Intent(activity, KdMyFileListActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("extra_from_js", fromJs);
        intent.putExtra("extra_show_secfile", true);
        intent.putExtra("wpsShare", wpsShare);
        intent.putExtra("selectFileMode", selectFileMode);
        intent.putExtra("fileList", (Serializable) myFileSelectedList);
        intent.putExtra("selectSize", getSelectedCount());
        // Request 20 passes the sub-list's result straight to this screen's caller; request 21
        // stores its returned list as myFileSelectedList.
        if (wpsShare) {
            activity.startActivityForResult(intent, 20);
        } else {
            activity.startActivityForResult(intent, 21);
        }
    }

}
