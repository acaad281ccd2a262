/*
 * Shows a paged file list for one folder at a time in a RecyclerView, lets the user select up to
 * 10 files or open and preview them, and returns the selection to the calling activity. The
 * constructor reads the launch extras (mode, file type, pre-selected files, root folder id) and
 * pushes the root folder onto a stack. initViews builds the adapter, footer and scroll listener,
 * then requests page one. FileLoadPresenter answers through onFilesLoaded or onLoadError, which
 * append rows and set the footer state. initViews must run before any load, because the footer,
 * empty view and adapter are only created there.
 */
package com.galvonex.ui.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zennonia.yzj.R;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.adapter.FileAdapter;
import com.melvenix.android.ui.adapter.FileListAdapter;
import com.melvenix.android.ui.adapter.RecyclerViewUtils;
import com.melvenix.android.ui.model.FileDataEntry;
import com.melvenix.android.ui.model.FileDataSet;
import com.melvenix.android.ui.model.FileItem;
import com.melvenix.android.ui.listener.FileItemActions;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.viewholder.BaseViewHolder;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ImageListUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.domain.FolderFileListPage;
import com.galvonex.ui.activity.KdNormalFileListActivity;
import com.galvonex.ui.presenter.FileLoadPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import ru.truba.touchgallery.bean.ImageInfo;

public class FileListViewHolder extends BaseViewHolder implements FileLoadPresenter.FileLoadListener {

    private RecyclerView recyclerView;
    private FileLoadPresenter presenter;

    private FileAdapter fileAdapter;
    private FileDataSet fileDataSource;

    private LoadingFooter loadingFooter;
    private LinearLayout noFileView;

    /**
     * One entry per opened folder, with the root at the bottom and the shown folder on top; each
     * entry keeps its next pageNum, its loaded fileInfoList and its isLoadAll flag, so popFolder
     * can show the parent again without a new request.
     */
    private Stack<FolderFileListPage> folderStack;

    /**
     * The selection spans folders and is matched by getTpOrFileId; selectedCount starts from the
     * "selectSize" extra and is tracked separately from the list's size.
     */
    private List<KdFileInfo> selectedFiles;
    private int selectedCount;
    /**
     * When true, tapping a file row toggles its selection; when false it opens the file.
     */
    private boolean selectFileMode = true;

    /**
     * Written by onScrolled and read by onScrollStateChanged to tell whether the list has reached
     * its last item.
     */
    private int lastVisiblePosition;

    private KdFileMainViewHolder.FileType fileType;
    private KdNormalFileListActivity activity;

    /**
     * Both the request size and the end test: a returned page shorter than 20 marks the folder as
     * fully loaded.
     */
    private final int PAGE_SIZE = 20;
    // Above this many items the footer shows the "no more files" text
    private final int noMoreThreshold = 8;
    /**
     * Pages count from 1, so the request offset PAGE_SIZE * (pageNum - 1) is 0 for page 1 and 40
     * for page 3.
     */
    private final int firstPageNum = 1;
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);

            // pageNum only advances when results arrive, so without this check each idle scroll
            // during a load would request the same page again.
            if (getLoadingState() == LoadingFooter.State.Loading ||
                    getLoadingState() == LoadingFooter.State.TheEnd) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Example: with 21 items, the load starts when scrolling stops with position 20
            // visible; visibleItemCount > 0 skips a list that has no laid-out rows.
            if (visibleItemCount > 0 &&
                    newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisiblePosition == (totalItemCount - 1)) {

                loadMore(getRequestType(fileType));

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // While offline the position is not updated and keeps its previous value.
            if (RuntimeState.isNetworkAvailable() == false) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                return;
            }
        }
    };

    public FileListViewHolder(KdNormalFileListActivity activity) {
        this.activity = activity;
        // "requestType" 2 means shared files, 3 means public files, and any other value means the
        // user's own files (see parseFileType).
        selectFileMode = activity.getIntent().getBooleanExtra("selectFileMode", true);
        wpsShare = activity.getIntent().getBooleanExtra("wpsShare", false);
        fileType = parseFileType(activity.getIntent().getIntExtra("requestType", 0));
        selectedCount = this.activity.getIntent().getIntExtra("selectSize", 0);
        // Unchecked cast of the caller's pre-selected files; the extra is null when none were
        // passed, which the next check handles.
        selectedFiles = (List<KdFileInfo>) this.activity.getIntent().getSerializableExtra("fileList");

        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }

        fileDataSource = new FileDataSet(selectFileMode);
        folderStack = new Stack<>();
        // The root folder comes from the "folderId" extra; initViews sets its pageNum to 1 before
        // the first load.
        folderStack.add(new FolderFileListPage(activity.getIntent().getStringExtra("folderId")));

        presenter = new FileLoadPresenter();
        presenter.setFileLoadListener(this);
    }

    private LoadingFooter.State getLoadingState() {
        return loadingFooter.getState();
    }

    private void updateNoFileView() {
        List<FileDataEntry> dataEntries = fileDataSource.getItems();

        if (dataEntries != null && dataEntries.size() > 0) {
            noFileView.setVisibility(View.GONE);
        } else {
            noFileView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares ids with equalsIgnoreCase rather than object equality and returns -1 when no id
     * matches; the index comes from indexOf on the matched element.
     */
    private int indexOfFile(List<KdFileInfo> fileInfolist, KdFileInfo file) {
        for (KdFileInfo fileInfo : fileInfolist) {
            if (fileInfo.getTpOrFileId().equalsIgnoreCase(file.getTpOrFileId())) {
                return fileInfolist.indexOf(fileInfo);
            }
        }

        return -1;
    }

    /**
     * Used in share mode when the file has no local copy: the preview is asked to start
     * downloading, and request code 20 brings the result back to the activity.
     */
    private void openPreview(final KdFileInfo fileInfo, int requestCode) {
        Intent i = new Intent(activity, FilePreviewActivity.class);
        i.putExtra("previewfile", (Serializable) fileInfo);
        i.putExtra("wpsShare", wpsShare);
        i.putExtra("startDownload", true);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * The end text appears only when more than 8 items are listed: with 15 items the footer shows
     * the "no more files" string, with 5 it shows nothing.
     */
    private void setFooterState(LoadingFooter.State state) {
        loadingFooter.setState(state);

        if (LoadingFooter.State.TheEnd == state) {
            if (fileDataSource.getSize() > noMoreThreshold) {
                loadingFooter.setEndTextRes(R.string.file_chat_nomorefile);
            } else {
                loadingFooter.setEndText("");
            }
        }
    }

    private void handleLoadAll(boolean isEmptyList) {
        setFooterState(LoadingFooter.State.TheEnd);

        // pageNum is still 1 when the first page comes back empty, because onFilesLoaded returns
        // before incrementing it; so the empty view appears only for a folder with no files.
        if (firstPageNum == folderStack.peek().pageNum && isEmptyList) {
            noFileView.setVisibility(View.VISIBLE);
        }

        // Kept on the folder entry so popFolder can restore the TheEnd footer when returning to
        // this folder.
        folderStack.peek().isLoadAll = true;
    }

    private void loadMore(int type) {
        loadPage(type);
    }

    /**
     * Inverse of parseFileType: shared files map to 2, public files to 3, and everything else to
     * 1.
     */
    private int getRequestType(KdFileMainViewHolder.FileType type) {
        int requestType;

        if (type == KdFileMainViewHolder.FileType.TYPE_SHARE_FILE) {
            requestType = 2;
        } else if (type == KdFileMainViewHolder.FileType.TYPE_PUBLIC_FILE) {
            requestType = 3;
        } else {
            requestType = 1;
        }

        return requestType;
    }

    /**
     * Removes the file if its id is already selected; otherwise adds it unless exactly 10 are
     * selected, in which case a toast is shown and the row's checked state stays as it was.
     */
    private void toggleSelection(int pos) {
        KdFileInfo file = fileDataSource.getFileInfoAt(pos);
        int indexOfFile = indexOfFile(selectedFiles, file);
        boolean selected = true;

        if (indexOfFile >= 0) {
            selectedFiles.remove(indexOfFile);
            selectedCount--;
            selected = false;
        } else {
            if (10 == selectedCount) {
                ToastUtils.showToast(activity, R.string.choose_at_most_10);
                return;
            } else {
                selectedFiles.add(file);
                selectedCount++;
            }
        }

        fileDataSource.getItemAt(pos).setChecked(selected);
        updateSendButton(selectedCount);
    }

    private void loadPage(int type) {
        // Setting Loading first makes the scroll listener ignore further triggers until a callback
        // resets the footer.
        setFooterState(LoadingFooter.State.Loading);
        noFileView.setVisibility(View.GONE);
        // On the first page the old rows are cleared, so a newly entered folder never shows its
        // parent's files under its own.
        if (folderStack.peek().pageNum <= firstPageNum) {
            fileDataSource.clear();
            fileAdapter.notifyDataSetChanged();
        }
        presenter.loadFiles(folderStack.peek().pFolderId, type, PAGE_SIZE * (folderStack.peek().pageNum - 1), PAGE_SIZE);
    }

    private void updateSendButton(int selectedCount) {
        // With nothing selected the send button is disabled and shows the plain label; otherwise
        // it shows the count, e.g. 3 selected gives the file_send_size text formatted with 3.
        if (selectedCount == 0) {
            activity.getTitleBar().getTopRightBtn().setEnabled(false);
            activity.getTitleBar().setRightBtnText(R.string.file_send);
        } else {
            activity.getTitleBar().getTopRightBtn().setEnabled(true);
            activity.getTitleBar().setRightBtnText(activity.getString(R.string.file_send_size, selectedCount));
        }
    }

    /**
     * Collects every listed image (detected by its icon resource) into a gallery list and notes
     * where the clicked file falls in it; the gallery opens only if the clicked file was found.
     */
    private void previewImages(KdFileInfo file) {
        if (!fileDataSource.isEmpty()) {
            int position = -1;
            ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

            for (FileDataEntry dataEntry : fileDataSource.getItems()) {
                // Assumes every data entry is a FileItem; any other entry type throws
                // ClassCastException here.
                FileItem item = (FileItem) dataEntry;
                KdFileInfo fileInfo = item.getFileInfo();

                if (fileInfo == null)
                    continue;

                if (ImageUitls.getFileIconSimple(fileInfo.getFileExt(), false) == R.drawable.file_tip_img_big) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.idOnServer = fileInfo.getFileId();
                    // GIF detection uses only the extension suffix, case-insensitively.
                    if (fileInfo.getFileExt().toLowerCase().endsWith("gif")) {
                        imageInfo.isGifType = 1;
                    } else {
                        imageInfo.isGifType = 0;
                    }
                    imageInfo.mSize = fileInfo.getFileLength();
                    imageInfo.fromServer = 1;
                    images.add(imageInfo);

                    if (file.getFileId().equals(fileInfo.getFileId())) {
                        position = images.size() - 1;
                    }
                }
            }

            if (position >= 0) {
                ArrayList<ImageInfo> imgSet = ImageListUtils.getDisplayImages(position, images);
                // getDisplayImages may return a subset of the list, so the start index is looked
                // up again by file id inside that subset.
                int allplace = ImageListUtils.indexOfImage(imgSet, file.getFileId());
                int firstTmplate = allplace;
                MultiImagesFrameActivity.start(activity, "", imgSet, firstTmplate, true);
            }
        }
    }

    private void handleFileClick(KdFileInfo file) {
        if (null != file) {
            // In share mode a file with a local path is returned at once as "extra_share_file"
            // with RESULT_OK; a file without one is opened for preview and download first.
            if (wpsShare) {
                String filepath = FileUtils2.getLocalFilePath(file);
                if (null != filepath) {
                    Intent i = new Intent();
                    i.putExtra("extra_share_file", filepath);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                } else {
                    openPreview(file, 20);
                }
            } else {
                if (ImageUitls.getFileIconSimple(file.getFileExt(), false) == R.drawable.file_tip_img_big) {
                    previewImages(file);
                } else {
                    openFile(file);
                }
            }
        }
    }

    /**
     * Codes other than 1, 2 and 3, including the constructor's default of 0, map to TYPE_MYFILE.
     */
    private KdFileMainViewHolder.FileType parseFileType(int requestType) {
        KdFileMainViewHolder.FileType fileType = null;

        switch (requestType) {
            case 1:
                fileType = KdFileMainViewHolder.FileType.TYPE_MYFILE;
                break;
            case 2:
                fileType = KdFileMainViewHolder.FileType.TYPE_SHARE_FILE;
                break;
            case 3:
                fileType = KdFileMainViewHolder.FileType.TYPE_PUBLIC_FILE;
                break;
            default:
                fileType = KdFileMainViewHolder.FileType.TYPE_MYFILE;
                break;
        }

        return fileType;
    }

    private void openFile(final KdFileInfo fileInfo) {
        Intent i = new Intent(activity, FilePreviewActivity.class);
        i.putExtra("previewfile", (Serializable) fileInfo);
        activity.startActivity(i);
    }

    private void enterFolder(KdFileInfo folder) {
        // The child folder is keyed by getTpFileId; loadPage clears the shown rows only if this
        // new entry's pageNum is at most 1.
        folderStack.add(new FolderFileListPage(folder.getTpFileId()));
        activity.getTitleBar().setTopTitle(folder.getFileName());
        loadPage(getRequestType(fileType));
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) activity.findViewById(R.id.fileListRv);
        // A one-column GridLayoutManager, which displays the rows as a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setOnScrollListener(mOnScrollListener);

        FileListAdapter fileListAdapter = new FileListAdapter(activity, itemClickListener);
        fileListAdapter.setData(fileDataSource.getItems());
        fileAdapter = new FileAdapter(fileListAdapter);

        loadingFooter = new LoadingFooter(activity);
        loadingFooter.setTextColor(activity.getResources().getColor(R.color.fc2));
        recyclerView.setAdapter(fileAdapter);
        // The footer is attached after the adapter is set, and search and header views are hidden
        // for this screen.
        RecyclerViewUtils.setFooterView(recyclerView, loadingFooter.getView());
        activity.findViewById(R.id.search_layout).setVisibility(View.GONE);

        activity.findViewById(R.id.ll_myfile_header).setVisibility(View.GONE);

        noFileView = (LinearLayout) activity.findViewById(R.id.fag_nofile_view);
        updateSendButton(selectedCount);
        folderStack.peek().pageNum = 1;
        loadPage(getRequestType(fileType));
    }

    /**
     * Returns false when the root itself was popped, leaving the stack empty; otherwise it
     * rebuilds the rows from the parent's cached files and restores its footer state.
     */
    public boolean popFolder() {
        folderStack.pop();

        if (folderStack.isEmpty()) {
            return false;
        } else {
            fileDataSource.clear();
            fileDataSource.addFiles(folderStack.peek().fileInfoList, selectedFiles, fileType);
            updateNoFileView();
            fileAdapter.notifyDataSetChanged();
            setFooterState(folderStack.peek().isLoadAll ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
        }

        return true;
    }

    @Override
    public void onLoadError(String description, int pageNum) {
        if (ActivityUtil.isActivityFinished(activity)) {
            return;
        }

        setFooterState(LoadingFooter.State.Idle);
    }

    @Override
    public void onFilesLoaded(List<KdFileInfo> fileInfoList, String strGroupId, int pageNum) {
        if (ActivityUtil.isActivityFinished(activity)) {
            return;
        }
        if (fileInfoList == null || fileInfoList.isEmpty()) {
            handleLoadAll(true);
            return;
        }
        folderStack.peek().fileInfoList.addAll(fileInfoList);
        folderStack.peek().pageNum++;

        // Captured before addFiles so it marks where the new rows begin.
        int datasize = fileDataSource.getSize();
        fileDataSource.addFiles(fileInfoList, selectedFiles, fileType);

        if (fileInfoList.size() < PAGE_SIZE) {
            handleLoadAll(false);
        } else {
            setFooterState(LoadingFooter.State.Idle);
        }

        // Inserted items start at datasize, right after the rows already shown. Below one full
        // page (datasize under 20) the whole list is refreshed instead.
        if (datasize >= PAGE_SIZE) {
            fileAdapter.notifyItemRangeInserted(datasize, fileInfoList.size());
        } else {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the selection under "fileList" and passes back the caller's "pLink" and "type"
     * extras unchanged.
     */
    public void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("fileList", (Serializable) selectedFiles);
        intent.putExtra("pLink", activity.getIntent().getBooleanExtra("pLink", false));
        intent.putExtra("type", activity.getIntent().getStringExtra("type"));
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    private FileItemActions.OnFileItemClickListener itemClickListener = new FileItemActions.OnFileItemClickListener() {

        @Override
        public void onFileItemClick(View view, int pos) {
            // Rejects positions outside the data set, such as clicks that land after the data
            // rows.
            if (fileDataSource.isEmpty() || pos >= fileDataSource.getSize())
                return;

            KdFileInfo file = fileDataSource.getFileInfoAt(pos);

            // The check icons always toggle the selection and the image always opens the file,
            // whatever the mode; a click anywhere else on a folder enters it, and on a file it
            // follows selectFileMode.
            switch (view.getId()) {
                case R.id.left_check_icon:
                case R.id.item_check:
                    toggleSelection(pos);
                    break;

                case R.id.item_image:
                    if (file == null) {
                        return;
                    }
                    handleFileClick(file);
                    break;
                default:
                    if (file.isFolder()) {
                        enterFolder(file);
                    } else {
                        if (!selectFileMode) {
                            handleFileClick(file);
                        } else {
                            toggleSelection(pos);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Field initializers run before the constructor body, so the constructor's read of the
     * "wpsShare" extra replaces this false even though the field is declared at the end.
     */
    private boolean wpsShare = false;
}
