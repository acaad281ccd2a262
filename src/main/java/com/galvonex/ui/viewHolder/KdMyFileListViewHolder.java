/*
 * Shows a user's uploaded, downloaded or collected files, or with TYPE_ALL a list filtered by
 * group and person, split into document, image and other tabs, and lets the user open files or
 * pick some to return to the caller. Requests are built as a FileRequest per tab and page and sent
 * through a FileManagePresenter; replies come back through onResult into onFilesLoaded. That
 * method caches each tab's pages in fileDataMap and copies only the current tab's rows into
 * fileDataSet, the list the adapter shows. currentType is the shared pivot: updateTabs sets it
 * before a request goes out, and callbacks compare against it to keep replies for other tabs out
 * of view. initViews must run before any tab switch or callback, since those use the views and
 * adapters it creates.
 */
package com.galvonex.ui.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.UserSettings;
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
import com.melvenix.android.ui.viewmodel.FileManagePresenter;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ImageListUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.FileRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.domain.FileListPage;
import com.galvonex.ui.activity.KdMyFileListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Selection state lives in selectedFiles and selectedSize, both seeded from the launching intent,
 * and finishWithResult returns the selection to the caller.
 */
public class KdMyFileListViewHolder extends BaseViewHolder
        implements View.OnClickListener, FileManagePresenter.FileOpListener, FileManagePresenter.FileListCallback {
    /**
     * getTypeKey joins these request-type names with the tab suffixes below to form the key that
     * matches a folder search to its reply in onFileListResult.
     */
    private final String typeUpload = "upload";
    private final String typeDownload = "download";
    private final String typeCollect = "collect";
    private KdMyFileListActivity activity;

    private RecyclerView recyclerView;
    private FileAdapter fileAdapter;
    private LoadingFooter loadingFooter;

    private TextView docSearchText;
    private TextView imgSearchText;
    private TextView otherSearchText;

    private View docIndicator;
    private View imgIndicator;
    private View otherIndicator;

    /**
     * Compared with the my_shoucang string to decide whether the image viewer offers saving.
     */
    private String sourceTag;//来源标示
    private RequestType requestType;//请求类型;
    private KdFileInfo groupFile = null;
    private PersonDetail personDetail;

    /**
     * Updated in onScrolled and read when scrolling stops, to tell whether the last adapter
     * position is on screen.
     */
    private int lastVisiblePosition;//recyclerView最后可见的position

    private final String typeDoc = "doc";
    private final String typeImg = "img";
    private final String typeOther = "other";
    /**
     * Starts as TYPE_NONE, which has no entry in fileDataMap, so the first switchFileType call
     * from initViews never takes the early return.
     */
    private FileType currentType = FileType.TYPE_NONE;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Counts selected files, starting from the selectSize extra; toggleSelect refuses to add once
     * it reaches 10.
     */
    private int selectedSize = 0;
    private boolean selectFileMode;
    private boolean fromJs;
    private List<KdFileInfo> selectedFiles;
    private List<KdFileInfo> tempFileList = new ArrayList<>();
    private boolean wpsShare;
    private GridLayoutManager gridLayoutManager;


    private TextView sendFileBtn;
    private TextView sendFileSecretBtn;
    private LinearLayout sendFileLayout;
    private ImageView noFileImage;
    private TextView noFileHintText;
    private View headerContent;
    private LinearLayout contentLayout;

    private FileManagePresenter presenter;
    private FileDataSet fileDataSet;
    /**
     * Per-tab cache holding the files fetched so far, pageNum (the next page index to request) and
     * isLoadAll, so switching back to a tab redraws it without a new request.
     */
    private Map<FileType, FileListPage> fileDataMap;

    public KdMyFileListViewHolder(KdMyFileListActivity activity, String sourceTag, RequestType requestType, KdFileInfo groupFile, PersonDetail personDetail) {
        this.activity = activity;
        this.sourceTag = sourceTag;
        this.requestType = requestType;
        // The launching intent sets the mode: pick mode, share mode, the preselected count and
        // files, and fromJs, which changes only the title button labels.
        selectFileMode = activity.getIntent().getBooleanExtra("selectFileMode", false);
        wpsShare = activity.getIntent().getBooleanExtra("wpsShare", false);
        selectedSize = this.activity.getIntent().getIntExtra("selectSize", 0);
        selectedFiles = (List<KdFileInfo>) this.activity.getIntent().getSerializableExtra("fileList");
        fromJs = activity.getIntent().getBooleanExtra("extra_from_js", false);
        // The fileList extra may be absent; an empty list lets indexOfFile and finishWithResult
        // work without null checks.
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<>();
        }
        this.groupFile = groupFile;
        this.personDetail = personDetail;
        presenter = new FileManagePresenter();
        presenter.setFileListCallback(this);
        presenter.setFileOpListener(this);
        fileDataSet = new FileDataSet(selectFileMode);
        fileDataMap = new HashMap<FileType, FileListPage>();
        fileDataMap.put(FileType.TYPE_DOC, new FileListPage());
        fileDataMap.put(FileType.TYPE_IMG, new FileListPage());
        fileDataMap.put(FileType.TYPE_OTHER, new FileListPage());
        fileDataMap.put(FileType.TYPE_ALL, new FileListPage());
        itemDecoration = new KdMyFileListViewHolder.SpacingDecoration(this.activity);
        // One grid layout manager serves every tab; updateTabs switches it between 3 columns for
        // images and 1 for the rest.
        gridLayoutManager = new GridLayoutManager(this.activity, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer take the full row, so in the 3-column image grid they are not
                // squeezed into one cell. fileAdapter is assigned in initViews, before any layout
                // asks for span sizes.
                return fileAdapter.isHeader(position) || fileAdapter.isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    private LoadingFooter.State getFooterState() {
        return loadingFooter.getState();
    }

    /**
     * Routes row clicks by the id of the view that was tapped.
     */
    private FileItemActions.OnFileItemClickListener itemClickListener = new FileItemActions.OnFileItemClickListener() {
        @Override
        public void onFileItemClick(View view, int position) {
            // Clicks can land on the header or footer rows or on positions past the data, so
            // anything outside the data set is ignored.
            if (fileDataSet.isEmpty() || position >= fileDataSet.getSize()) {
                return;
            }
            KdFileInfo fileInfo = fileDataSet.getFileInfoAt(position);
            int resId = view.getId();
            // Check icons always toggle selection and the thumbnail always opens the file; a click
            // elsewhere on the row selects in pick mode and opens the file otherwise.
            if (R.id.left_check_icon == resId) {
                toggleSelect(position);
            } else if (R.id.item_image == resId) {
                handleFileClick(fileInfo);
            } else if (R.id.item_check == resId) {
                toggleSelect(position);
            } else {
                if (selectFileMode) {
                    toggleSelect(position);
                } else {
                    handleFileClick(fileInfo);
                }
            }
        }
    };

    /**
     * Handles paging on scroll: onScrolled records the last visible position, and
     * onScrollStateChanged requests the next page when the list settles at the end.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The footer is Loading while a page is in flight and TheEnd after the last page, so
            // in both states no further request is made.
            if (getFooterState() == LoadingFooter.State.Loading
                    || getFooterState() == LoadingFooter.State.TheEnd) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // The next page is requested only when scrolling stops with the final adapter position
            // in view. For example, in the document tab with a header, 21 rows and the footer,
            // totalItemCount is 23 and lastVisiblePosition must be 22.
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisiblePosition == totalItemCount - 1) {
                loadNextPage(currentType);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Offline, lastVisiblePosition keeps its old value, so stopping at the end triggers a
            // load only if the stored position already pointed there.
            if (!RuntimeState.isNetworkAvailable()) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }
    };

    /**
     * Returns the current selection to the caller with RESULT_OK and closes the screen.
     */
    public void sendFiles(boolean isSecret) {
        finishWithResult(isSecret, Activity.RESULT_OK);
    }

    /**
     * Adds 4dp gaps between image cells only; in the other tabs every offset stays zero.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(Context context) {
            spacing = DensityUtil.dip2px(context, 4.0F);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            int spanCount = gridLayoutManager.getSpanCount();
            int adapterSize = parent.getAdapter().getItemCount();
            // Position 0 holds the header and the last position holds the footer, so neither gets
            // spacing.
            if (itemPosition == 0 || itemPosition + 1 == adapterSize) {
                return;
            }
            if (currentType == FileType.TYPE_IMG) {
                outRect.bottom = spacing;
                // With spanCount 3, positions 3, 6, 9 and so on get a gap on both sides and every
                // other image position gets one only on the left; every image position gets the
                // bottom gap.
                if (itemPosition % spanCount == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                }
            }
        }
    }

    /**
     * 处理文件、视频、图片的点击事件
     */
    private void handleFileClick(KdFileInfo fileInfo) {
        if (null == fileInfo) {
            return;
        }
        // In share mode a file with a share path is returned to the caller at once. Otherwise it
        // opens in the preview screen with request code 20 and startDownload set.
        if (wpsShare) {
            String share = FileUtils2.getShareFilePath(fileInfo);
            if (share != null) {
                Intent backIntent = new Intent();
                backIntent.putExtra("extra_share_file", share);
                activity.setResult(Activity.RESULT_OK, backIntent);
                activity.finish();
            } else {
                openPreview(fileInfo, 20);
            }
        } else {
            // The image-type icon resource decides what counts as an image, the same test
            // openImagePreview uses to build its gallery.
            if (ImageUitls.getFileIconResId(fileInfo.getFileExt(), false) == R.drawable.file_tip_img_big) {
                openImagePreview(fileInfo);
            } else {
                openFile(fileInfo);
            }
        }
    }

    /**
     * 打开图片预览界面
     */
    private void openImagePreview(KdFileInfo selected) {
        // Builds the gallery from every image entry currently shown, in display order, and records
        // where the tapped file lands in it.
        if (!fileDataSet.isEmpty()) {
            ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
            int index = -1;
            for (FileDataEntry entry : fileDataSet.getItems()) {
                KdFileInfo fileInfo = ((FileItem) entry).getFileInfo();
                if (fileInfo != null && ImageUitls.getFileIconResId(fileInfo.getFileExt(), false) == R.drawable.file_tip_img_big) {
                    ImageInfo info = new ImageInfo();
                    info.idOnServer = fileInfo.getFileId();
                    if (fileInfo.getFileExt().toLowerCase().endsWith("gif")) {
                        info.isGifType = 1;
                    } else {
                        info.isGifType = 0;
                    }
                    info.ownerName = fileInfo.getOwnerName();
                    info.ownerId = fileInfo.getOwnerId();
                    info.fileName = fileInfo.getFileName();
                    info.isEncrypted = fileInfo.isEncrypted();
                    info.fileId = fileInfo.getFileId();
                    info.time = fileInfo.getUploadDate();
                    info.mSize = fileInfo.getFileLength();
                    info.ext = fileInfo.getFileExt();
                    info.mSize = fileInfo.getFileLength();
                    info.fromServer = 1;// 1 is for server 0 is for local
                    list.add(info);
                    if (selected.getFileId().equals(fileInfo.getFileId())) {
                        index = list.size() - 1;
                    }
                }
            }
            //选中的图片不在列表中时不打开预览
            if (index < 0) {
                return;
            }
            // trimAround narrows the list around the tapped image, so the selected index has to be
            // found again by file id in the narrowed list.
            ArrayList<ImageInfo> infos = ImageListUtils.trimAround(index, list);
            int selectedIndex = ImageListUtils.indexOfFileId(infos, selected.getFileId());
            // Saving is turned off only when the source tag equals the my_shoucang label.
            boolean isSupportSave = !TextUtils.equals(ContextUtils.getString2(R.string.my_shoucang), sourceTag);
            MultiImagesFrameActivity.start(activity, "", infos,
                    selectedIndex, isSupportSave);
        }
    }

    private void toggleSelect(int position) {
        KdFileInfo fileInfo = fileDataSet.getFileInfoAt(position);
        // A selection is identified by its tpOrFileId, compared without case, so a preselected
        // file from the intent matches its row even though it is a different object.
        int index = indexOfFile(selectedFiles, fileInfo);
        if (index >= 0) {
            selectedFiles.remove(index);
            fileDataSet.getItemAt(position).setChecked(false);
            selectedSize--;
        } else {
            // The limit includes the preselected count: with selectSize 8 from the intent, two
            // more files can be added and the third is refused with a toast.
            if (selectedSize == 10) {
                ToastUtils.showToast(activity, R.string.choose_at_most_10);
                return;
            }
            selectedFiles.add(fileInfo);
            fileDataSet.getItemAt(position).setChecked(true);
            selectedSize++;
        }
        updateSendButton(selectedSize);
    }

    /**
     * 打开文件、视频预览界面
     */
    private void openFile(KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", fileInfo);
        // The encryption flag is sent only when a person detail was supplied.
        if (personDetail != null) {
            intent.putExtra("Extra_File_Is_Encrypted", fileInfo.isEncrypted());
        }
        activity.startActivity(intent);
    }

    /**
     * Fallback lookup by type key; the reply arrives in onFileListResult carrying the same key.
     */
    private void searchFiles(String searchTrim) {
        presenter.loadFolder(searchTrim, wpsShare);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) activity.findViewById(R.id.fileListRv);
        recyclerView.setOnScrollListener(mOnScrollListener);
        recyclerView.addItemDecoration(itemDecoration);

        // FileAdapter wraps the row adapter so a header and the loading footer can be added around
        // the rows.
        FileListAdapter fileListAdapter = new FileListAdapter(activity, itemClickListener);
        fileListAdapter.setData(fileDataSet.getItems());
        fileAdapter = new FileAdapter(fileListAdapter);
        loadingFooter = new LoadingFooter(activity);
        loadingFooter.setTextColor(activity.getResources().getColor(R.color.fc2));

        View headerView = LayoutInflater.from(activity).inflate(R.layout.act_chatfile_listview_head, null);
        headerContent = headerView.findViewById(R.id.header_content);
        // The adapter is attached before the header and footer are added through
        // RecyclerViewUtils.
        recyclerView.setAdapter(fileAdapter);
        RecyclerViewUtils.addHeaderView(recyclerView, headerView);
        RecyclerViewUtils.addFooterView(recyclerView, loadingFooter.getView());
        docSearchText = (TextView) activity.findViewById(R.id.search_doc);
        imgSearchText = (TextView) activity.findViewById(R.id.search_img);
        otherSearchText = (TextView) activity.findViewById(R.id.search_other);
        docSearchText.setOnClickListener(this);
        imgSearchText.setOnClickListener(this);
        otherSearchText.setOnClickListener(this);

        docIndicator = activity.findViewById(R.id.choose_doc);
        docIndicator.setBackgroundColor(activity.getResources().getColor(R.color.fc5));
        imgIndicator = activity.findViewById(R.id.choose_img);
        imgIndicator.setBackgroundColor(activity.getResources().getColor(R.color.fc5));
        otherIndicator = activity.findViewById(R.id.choose_other);
        otherIndicator.setBackgroundColor(activity.getResources().getColor(R.color.fc5));
        contentLayout = (LinearLayout) activity.findViewById(R.id.content_layout);
        noFileHintText = (TextView) activity.findViewById(R.id.no_file_hint_text);
        sendFileLayout = (LinearLayout) activity.findViewById(R.id.linear_sendfile);
        noFileImage = (ImageView) activity.findViewById(R.id.no_file_image);
        sendFileBtn = (TextView) activity.findViewById(R.id.myfile_sendFileBtn);
        sendFileSecretBtn = (TextView) activity.findViewById(R.id.myfile_sendFileBtn_secret);
        sendFileBtn.setOnClickListener(this);
        sendFileSecretBtn.setOnClickListener(this);
        sendFileLayout.setVisibility(View.GONE);
        // Group and person lists and share mode show a single flat list, so the tab bar and the
        // header content are hidden.
        if (requestType == RequestType.TYPE_ALL || wpsShare) {//打开群组文件&&wps预览直接呈现文件列表
            activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
            headerContent.setVisibility(View.GONE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
        // Because currentType is still TYPE_NONE, this call always starts the first load: TYPE_ALL
        // for group and person lists, otherwise the document tab.
        switchFileType(requestType == RequestType.TYPE_ALL ? FileType.TYPE_ALL : FileType.TYPE_DOC);
        // Shows the preselected count on the title button from the start.
        updateSendButton(selectedSize);
    }

    public enum FileType {
        TYPE_DOC, TYPE_IMG, TYPE_OTHER, TYPE_ALL, TYPE_NONE;
    }

    /**
     * Builds the base request for the screen's request type; buildRequestForType adds the tab's
     * page index and file type afterwards.
     */
    private FileRequest buildRequest(RequestType type) throws JSONException {
        FileRequest request = null;
        switch (type) {
            case TYPE_ALL:
                request = new FileRequest("/docrest/doc/user/showalluploadfile");
                if (groupFile != null) {
                    request.setGroupId(groupFile.getGroupId());
                }
                if (personDetail != null) {
                    request.setUserId(personDetail.wbUserId);
                }
                break;
            case TYPE_UPLOAD:
                request = new FileRequest("/docrest/doc/user/myDocs");
                request.setFolderId("0");
                request.setSearchKey(null);
                request.setSortType(1);
                // In share mode the server is asked only for the extensions listed in the
                // share_file_ext string.
                if (wpsShare) {
                    String shareExts = ContextUtils.getString2(R.string.share_file_ext);
                    request.setFileExt(shareExts);
                }
                break;
            case TYPE_DOWNLOAD:
                request = new FileRequest("/docrest/doc/user/showmydoc");
                request.setType(typeDownload);
                if (wpsShare) {
                    String shareExts = ContextUtils.getString2(R.string.share_file_ext);
                    request.setFileExt(shareExts);
                }
                break;
            case TYPE_COLLECT:
                request = new FileRequest("/docrest/doc/user/showmydoc");
                request.setType("stow");
                if (wpsShare) {
                    String shareExts = ContextUtils.getString2(R.string.share_file_ext);
                    request.setFileExt(shareExts);
                }
                break;

        }
        if (request != null) {
            // onFilesLoaded uses the same 21 as its threshold: a page with fewer than 21 files
            // marks the tab as fully loaded.
            request.setPageSize(21);
            request.setDesc(true);
            request.setNetworkId(UserSettings.getNetworkId());//需要设置
        }
        return request;
    }

    public enum RequestType {
        TYPE_UPLOAD,
        TYPE_DOWNLOAD,
        TYPE_COLLECT,
        TYPE_ALL
    }


    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.search_doc) {
            switchFileType(FileType.TYPE_DOC);
            EventTracker
                    .trackEvent("myfile_doc");

        } else if (resId == R.id.search_img) {
            switchFileType(FileType.TYPE_IMG);
            EventTracker
                    .trackEvent("myfile_img");

        } else if (resId == R.id.search_other) {
            switchFileType(FileType.TYPE_OTHER);
            EventTracker
                    .trackEvent("myfile_other");

        } else if (resId == R.id.myfile_sendFileBtn_secret) {
            sendFiles(true);

        } else if (resId == R.id.myfile_sendFileBtn) {
            sendFiles(false);

        }
    }

    @Override
    public void onDestroyView() {
        presenter.release();
    }

    /**
     * Handles one reply for any tab. A non-empty page is always cached, but it is shown only if
     * its tab is still current, so a late reply for a tab the user left is kept for when they
     * return.
     */
    public void onFilesLoaded(int fileType, List<KdFileInfo> fileList) {
        // Replies that arrive after the activity has started finishing are dropped.
        if (ActivityUtil.isActivityFinishing(activity)) {
            return;
        }
        FileType result = typeFromCode(fileType);
        if (fileList != null && !fileList.isEmpty()) {
            fileDataMap.get(result).fileInfoList.addAll(fileList);
            // A non-empty page advances pageNum: after the first page pageNum is 2, so the next
            // scroll load asks for page 2.
            fileDataMap.get(result).pageNum++;
        }
        if (currentType == result) {
            if (fileList != null && !fileList.isEmpty()) {
                int size = fileDataSet.getSize();

                if (currentType == FileType.TYPE_IMG) {
                    fileDataSet.addImages(fileList, selectedFiles, 3);
                } else {
                    fileDataSet.addFiles(fileList, selectedFiles);
                }
                // A short page means the server has no more files; a full page of 21 leaves the
                // footer Idle so scrolling can fetch more.
                if (fileList.size() < 21) {
                    setLoadAllFinished(result, false);
                } else {
                    updateFooter(result, LoadingFooter.State.Idle);
                }
                // Once the list already held a full page, only the new rows are announced, offset
                // by one for the header. With 21 rows shown and 21 more loaded, 21 items are
                // inserted starting at position 22. Smaller lists are redrawn whole.
                if (size >= 21) {
                    fileAdapter.notifyItemRangeInserted(size + 1, fileList.size());
                } else {
                    fileAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty reply ends paging, and the empty hint appears only if no page was ever
                // added.
                setLoadAllFinished(currentType, true);
            }
        }
    }

    @Override
    public void onLoadEnd(int fileType) {
        // Loading has ended. If the current tab still has nothing to show, a folder search by type
        // key such as uploaddoc is tried instead, except for group and person lists.
        updateFooter(currentType, LoadingFooter.State.TheEnd);
        if (requestType != RequestType.TYPE_ALL && fileDataSet.isEmpty()) {
            searchFiles(getTypeKey(currentType));
        }
    }

    @Override
    public void onLoadError(String errorMsg) {
        showNoFileHint();
    }

    @Override
    public void onFileListResult(String key, List<KdFileInfo> fileInfos) {
        // Replies for a key other than the current tab's are ignored. Otherwise the shown list is
        // replaced rather than appended to, and an empty result shows the empty hint.
        if (getTypeKey(currentType).equals(key)) {
            if (currentType == FileType.TYPE_IMG) {
                fileDataSet.fillImages(fileInfos, 3);
            } else {
                fileDataSet.fillFiles(fileInfos);
            }
            if (!fileDataSet.isEmpty()) {
                fileAdapter.notifyDataSetChanged();
            } else {
                showNoFileHint();
            }
        }
    }

    /**
     * Marks the tab complete so that switchFileType later shows the end footer instead of
     * requesting again. pageNum 1 means no page was ever added, which is the only case that shows
     * the empty hint.
     */
    private void setLoadAllFinished(FileType typeByCode, boolean showEmptyTip) {
        updateFooter(currentType, LoadingFooter.State.TheEnd);
        if (1 == fileDataMap.get(typeByCode).pageNum && showEmptyTip) {
            showNoFileHint();
        }
        fileDataMap.get(typeByCode).isLoadAll = true;
    }

    private void updateFooter(FileType code, LoadingFooter.State state) {
        loadingFooter.setState(state);
        if (LoadingFooter.State.TheEnd == state) {
            // The end text appears only when more than 8 entries are shown, so a short list ends
            // without a "no more" line.
            if (fileDataSet.getSize() > 8) {
                if (FileType.TYPE_IMG == code) {
                    loadingFooter.setEndTextRes(R.string.file_chat_nomorepic);
                } else {
                    loadingFooter.setEndTextRes(R.string.file_chat_nomorefile);
                }
            } else {
                loadingFooter.setEndText("");
            }
        }
    }

    /**
     * Matches by tpOrFileId without case and returns the position of the first match, or -1.
     */
    private int indexOfFile(List<KdFileInfo> list, KdFileInfo info) {
        for (KdFileInfo file : list) {
            if (file.getTpOrFileId().equalsIgnoreCase(info.getTpOrFileId())) {
                return list.indexOf(file);
            }
        }
        return -1;
    }

    private void updateSendButton(int size) {
        // With nothing selected, the title button is disabled and shows a plain label; otherwise
        // its label includes the count.
        if (size == 0) {
            activity.getTitleBar().getTopRightBtn().setEnabled(false);
            activity.getTitleBar().setRightBtnText(fromJs ? R.string.confirm : R.string.file_send);
        } else {
            activity.getTitleBar().getTopRightBtn().setEnabled(true);
            activity.getTitleBar().setRightBtnText(activity.getString(fromJs ? R.string.file_confirm_size : R.string.file_send_size, size));
        }
    }

    private void updateTabs(FileType type) {
        docIndicator.setVisibility(type == FileType.TYPE_DOC ? View.VISIBLE : View.INVISIBLE);
        imgIndicator.setVisibility(type == FileType.TYPE_IMG ? View.VISIBLE : View.INVISIBLE);
        otherIndicator.setVisibility(type == FileType.TYPE_OTHER ? View.VISIBLE : View.INVISIBLE);
        docSearchText.setTextColor(activity.getResources().getColor(type == FileType.TYPE_DOC ? R.color.fc5 : R.color.fc2));
        imgSearchText.setTextColor(activity.getResources().getColor(type == FileType.TYPE_IMG ? R.color.fc5 : R.color.fc2));
        otherSearchText.setTextColor(activity.getResources().getColor(type == FileType.TYPE_OTHER ? R.color.fc5 : R.color.fc2));
        // Images use 3 columns and the other tabs 1.
        gridLayoutManager.setSpanCount(FileType.TYPE_IMG == type ? 3 : 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // currentType changes here, before any request goes out, so replies for the previous tab
        // no longer match it.
        currentType = type;
    }

    /**
     * Reverses getFileTypeCode; an unknown code is treated as the document tab.
     */
    private FileType typeFromCode(int fileType) {
        switch (fileType) {
            case 8:
                return FileType.TYPE_ALL;
            case 5:
                return FileType.TYPE_DOC;
            case 7:
                return FileType.TYPE_OTHER;
            case 6:
                return FileType.TYPE_IMG;
            default:
                return FileType.TYPE_DOC;

        }
    }

    private void switchFileType(FileType type) {
        if (currentType == type) {
            return;
        }
        updateTabs(type);
        contentLayout.setVisibility(View.VISIBLE);
        noFileImage.setVisibility(View.GONE);
        noFileHintText.setVisibility(View.GONE);
        // A tab that was already fetched is redrawn from its cache and its footer restored; a tab
        // never fetched starts at page 1.
        if (!fileDataMap.get(type).fileInfoList.isEmpty()) {
            fileDataSet.clear();
            if (FileType.TYPE_IMG != type) {
                fileDataSet.addFiles(fileDataMap.get(type).fileInfoList, selectedFiles);
            } else {
                fileDataSet.addImages(fileDataMap.get(type).fileInfoList, selectedFiles, 3);
            }
            fileAdapter.notifyDataSetChanged();
            if (fileDataMap.get(type).isLoadAll) {
                setLoadAllFinished(type, false);
            } else {
                updateFooter(type, LoadingFooter.State.Idle);
            }
        } else {
            fileDataMap.get(type).pageNum = 1;
            requestFiles(buildRequestForType(type), type);
        }
    }

    private FileRequest buildRequestForType(FileType type) {
        try {
            // Errors while building the request are printed and yield null, which requestFiles
            // still passes to the presenter.
            FileRequest request = buildRequest(requestType);
            if (request != null) {
                request.setPageIndex(fileDataMap.get(type).pageNum);
                request.setFileType(getFileTypeArg(type));
            }
            return request;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * File-type filter sent to the server: 0 for documents, 1 for images, 4 for other, and -1 for
     * the all-files list.
     */
    private int getFileTypeArg(FileType type) {
        switch (type) {
            case TYPE_DOC:
                return 0;
            case TYPE_IMG:
                return 1;
            case TYPE_OTHER:
                return 4;
            default:
                return -1;
        }
    }

    /**
     * The code is sent with each request and comes back in onResult, where typeFromCode maps the
     * reply to its tab.
     */
    private int getFileTypeCode(FileType type) {
        switch (type) {
            case TYPE_DOC:
                return 5;
            case TYPE_IMG:
                return 6;
            case TYPE_OTHER:
                return 7;
            case TYPE_ALL:
                return 8;
            default:
                return -1;
        }
    }

    /**
     * Yields keys such as downloadimg; for group and person lists both parts are empty.
     */
    private String getTypeKey(FileType type) {
        return getRequestTypeName() + getTypeSuffix(type);
    }

    private String getRequestTypeName() {
        switch (requestType) {
            case TYPE_ALL:
                return "";
            case TYPE_COLLECT:
                return typeCollect;
            case TYPE_DOWNLOAD:
                return typeDownload;
            case TYPE_UPLOAD:
                return typeUpload;
            default:
                return "";
        }
    }

    private String getTypeSuffix(FileType type) {
        switch (type) {
            case TYPE_DOC:
                return typeDoc;
            case TYPE_IMG:
                return typeImg;
            case TYPE_OTHER:
                return typeOther;
            case TYPE_ALL:
                return "";
            default:
                return "";
        }
    }

    private void loadNextPage(FileType currentType) {
        requestFiles(buildRequestForType(currentType), currentType);
    }

    /**
     * The Loading footer blocks further scroll-triggered loads until a reply changes it. A
     * first-page request also empties the shown list, so rows from the previous tab disappear.
     */
    private void requestFiles(FileRequest request, FileType type) {
        updateFooter(type, LoadingFooter.State.Loading);
        if (fileDataMap.get(type).pageNum <= 1) {
            fileDataSet.clear();
            fileAdapter.notifyDataSetChanged();
        }
        presenter.sendRequest(request, getFileTypeCode(type));
    }

    private void showNoFileHint() {
        // Hides the list and shows the empty image, with a message chosen by request type.
        contentLayout.setVisibility(View.GONE);
        noFileImage.setVisibility(View.VISIBLE);
        noFileHintText.setVisibility(View.VISIBLE);
        noFileHintText.setText(getNoFileHintResId(requestType));
    }

    private int getNoFileHintResId(RequestType requestType) {
        switch (requestType) {
            case TYPE_ALL:
                return R.string.file_no_persons;
            case TYPE_COLLECT:
                return R.string.file_no_collection;
            case TYPE_DOWNLOAD:
                return R.string.file_no_download;
            case TYPE_UPLOAD:
                return R.string.file_no_upload;
        }
        return 0;
    }

    private void openPreview(KdFileInfo fileInfo, int requestCode) {
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", fileInfo);
        intent.putExtra("wpsShare", wpsShare);
        intent.putExtra("startDownload", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands the selection back, along with the pLink and type values read from the launching
     * intent.
     */
    public void finishWithResult(boolean isSecret, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("fileList", (Serializable) selectedFiles);
        intent.putExtra("pLink", activity.getIntent().getBooleanExtra("pLink", false));
        intent.putExtra("type", activity.getIntent().getStringExtra("type"));
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    @Override
    public void onResult(int requestCode, Object resultData) {
        onFilesLoaded(requestCode, (List<KdFileInfo>) resultData);
    }

    public void onListLoadedLists(int result, List<KdFileInfo> fileInfoList, List<KdFileInfo> paths) {
    }

    public void onPageLoadedList(int result, List<KdFileInfo> files, int total, int curPage) {
    }

    /**
     * Casts the untyped payload and forwards it to the list-typed method above.
     */
    @Override
    public void onPageLoaded(int result, Object resultData, int total, int curPage) {
        onPageLoadedList(result, (List<KdFileInfo>) resultData, total, curPage);
    }

    /**
     * Casts both untyped payloads to file lists and forwards them to onListLoadedLists.
     */
    @Override
    public void onListLoaded(int result, Object resultData, Object resultExtra) {
        onListLoadedLists(result, (List<KdFileInfo>) resultData, (List<KdFileInfo>) resultExtra);
    }
}
