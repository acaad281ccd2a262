/*
 * Shows a user's or group's files as a paged RecyclerView list on a MyAllFilesActivity screen,
 * fetching 21 items per request through FileListPresenter and appending each result as it arrives.
 * initViews must run before anything else, because it creates the data list, adapter and footer
 * that refreshList, loadPage and the load callbacks use. onScrolled records the last visible
 * position, and when scrolling stops on the last item while the footer is neither Loading nor
 * TheEnd, the page at pageOffset is requested. onLoadSuccess and onLoadFailed then set the footer
 * state and advance pageOffset. Taps open folders as a new copy of the same screen, images in a
 * multi-image viewer, other files in a preview screen, and the owner label in that owner's
 * shared-file list.
 */
package com.melvenix.android.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.adapter.FileAdapter;
import com.melvenix.android.ui.adapter.FileListAdapter;
import com.melvenix.android.ui.adapter.RecyclerViewUtils;
import com.melvenix.android.ui.listener.FileItemActions;
import com.melvenix.android.ui.model.FileDataEntry;
import com.melvenix.android.ui.model.FileDataItem;
import com.melvenix.android.ui.model.FileDataList;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.viewmodel.FileListPresenter;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.FileInfoConverter;
import com.melvenix.android.util.ImageListUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.FileListRequest;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.MyAllFilesActivity;
import com.dornemex.eas.eclite.ui.MyFileListActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.ui.activity.KdFileMainActivity;
import com.galvonex.utils.ExternalGroupUtils;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Serves both as the upload button's click listener and as the presenter's load callback, so every
 * loadFileList request ends in onLoadSuccess or onLoadFailed below.
 */
public class MyFilesViewHolder extends BaseViewHolder implements View.OnClickListener, FileListPresenter.FileListLoadCallback {
    private LinearLayout contentLayout;
    private LinearLayout noFileLayout;
    private TextView uploadButton;
    private RecyclerView recyclerView;
    private FileAdapter adapter;
    private FileDataList fileDataList;
    /**
     * Starts empty and is only read in refreshList, where an empty list makes it start a fresh
     * load from page 0.
     */
    private List<KdFileInfo> fileInfoList;
    private FileListPresenter presenter;
    private LoadingFooter loadingFooter;
    /**
     * Used as the request limit and as the multiplier that turns a page index into an item offset;
     * a result shorter than this is taken as the last page.
     */
    private final int PAGESIZE = 21;
    /**
     * When paging ends, the "no more files" text appears only if more than 8 items are listed;
     * shorter lists get a blank end text.
     */
    private final int nomoreThreshold = 8;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the user stopped at
     * the bottom.
     */
    private int lastVisiblePosition;
    /**
     * Set once onLoadFinished runs, so refreshList restores the TheEnd footer instead of Idle for
     * a list that already reached its end.
     */
    private boolean hasReachedEnd;

    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Zero-based index of the next page to request; appendFiles advances it after each successful
     * load, and loadPage multiplies it by PAGESIZE.
     */
    private int pageOffset = 0;
    private Handler mHandler;
    private GridLayoutManager gridLayoutManager;
    private MyAllFilesActivity activity;
    private String mGroupId;
    private final String mUserId;

    public MyFilesViewHolder(final MyAllFilesActivity activity, final String groupId, final String userId) {
        this.activity = activity;
        this.mGroupId = groupId;
        this.mUserId = userId;
        presenter = new FileListPresenter();
        presenter.setFileListLoadCallback(this);
        fileInfoList = new ArrayList<KdFileInfo>();
        mHandler = new Handler();
        gridLayoutManager = new GridLayoutManager(this.activity, 3);
        // Header and footer positions take the full span count so each fills a whole row; every
        // other item takes one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isHeader(position) || adapter.isFooter(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Inner class instance, so its getItemOffsets reads whichever gridLayoutManager this
        // holder currently has.
        itemDecoration = new DividerItemDecoration(this.activity, R.drawable.bg_listview_diver_v10);

    }

    private LoadingFooter.State getLoadingState() {
        return loadingFooter.getState();
    }
    private FileItemActions.OnFileItemClickListener itemClickListener = new FileItemActions.OnFileItemClickListener() {
        @Override
        public void onFileItemClick(View view, int position) {
            int id = view.getId();
            // Tapping the row or its image opens the item, while tapping the owner label opens
            // that owner's shared files instead.
            if (id == R.id.common_list_item || id == R.id.item_image) {
                onItemClick(fileDataList.getFileInfoAt(position));
                onFileSelected(fileDataList.getFileInfoAt(position));
            } else if (id == R.id.tv_fileowner) {
                onFileSelected(fileDataList.getFileInfoAt(position));
                openFileShare(fileDataList.getFileInfoAt(position));
            }
        }
    };

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LoadingFooter.State state = getLoadingState();
            // No request is started while one is running or after the end was reached, which keeps
            // a single page from being requested twice.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Scrolling stopped on the last item: fetch the next page
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisiblePosition == totalItemCount - 1) {
                // pageOffset was already advanced by appendFiles, so after the first page it is 1
                // and the request asks for items from offset 21.
                loadNextPage(pageOffset);
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Offline, lastVisiblePosition keeps the last value seen online, so the idle check
            // compares against that older position.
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
     * With cached files, rebuilds fileDataList from them and restores the footer without a
     * request; otherwise resets to page 0, where loadPage also clears the displayed list.
     */
    private void refreshList() {
        contentLayout.setVisibility(View.VISIBLE);
        noFileLayout.setVisibility(View.GONE);
        if (fileInfoList != null && !fileInfoList.isEmpty()) {
            fileDataList.clear();
            fileDataList.addFiles(fileInfoList, false, false, false);
            notifyDataChanged();
            if (hasReachedEnd) {
                onLoadFinished(false);
            } else {
                setFooterState(LoadingFooter.State.Idle);
            }
        } else {
            pageOffset = 0;
            loadPage(pageOffset);
        }
    }

    private void showEmptyView() {
        contentLayout.setVisibility(View.GONE);
        noFileLayout.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only a file whose icon lookup gives the image icon, and that is not being opened for
     * download, goes to the image viewer; all others go to FilePreviewActivity.
     */
    private void openFile(KdFileInfo fileInfo, boolean startDownload) {
        if (fileInfo != null) {
            int id = ImageUitls.getFileIconSimple(fileInfo.getFileExt(), false);
            if (!startDownload && id == R.drawable.file_tip_img_big) {
                openImagePreview(fileInfo);
            } else {
                startFilePreview(fileInfo, startDownload);
            }
        }
    }

    /**
     * Passes the file with the group id attached, plus the owner's person record, looked up in
     * PersonCacheDao2 for external groups and in Cache otherwise, then starts for result with
     * request code 99.
     */
    private void startFilePreview(KdFileInfo fileInfo, boolean startDownload) {
        Intent intent = new Intent();
        intent.setClass(activity, FilePreviewActivity.class);
        KdFileInfo info = attachGroupId(fileInfo);
        intent.putExtra("previewfile", info);
        intent.putExtra("startDownload", startDownload);
        intent.putExtra("Extra_File_Is_Encrypted", fileInfo.isEncrypted());
        intent.putExtra("fromwherekey", "fromwheremsgvalue");
        intent.putExtra("filefromdetail", ExternalGroupUtils.isExtGroup(this.mGroupId)
                ? PersonCacheDao2.getInstance().getByWbUserIdCached(info.getOwnerId(), true)
                : Cache.getPersonByPersonId(info.getOwnerId()));
        activity.startActivityForResult(intent, 99);
    }

    /**
     * The end text is chosen only for TheEnd; other states leave whatever end text was set before.
     */
    private void setFooterState(LoadingFooter.State state) {
        loadingFooter.setState(state);
        if (LoadingFooter.State.TheEnd == state) {
            if (fileDataList.getSize() > nomoreThreshold) {
                loadingFooter.setEndTextRes(R.string.file_chat_nomorefile);
            } else {
                loadingFooter.setEndText("");
            }
        }
    }

    /**
     * Called from appendFiles before pageOffset is incremented, so an empty first page still sees
     * pageOffset 0 and shows the empty layout.
     */
    private void onLoadFinished(boolean isEmpty) {
        setFooterState(LoadingFooter.State.TheEnd);
        if (0 == pageOffset && isEmpty) {
            showEmptyView();
        }
        hasReachedEnd = true;
    }

    private void loadNextPage(int pageOffset) {
        loadPage(pageOffset);
    }

    private void onFileSelected(KdFileInfo fileInfo) {

    }

    /**
     * Null entries are ignored; folders never reach openFile.
     */
    private void onItemClick(KdFileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.isFolder()) {
            // A folder opens as this screen again, with the files moved into it.
            activity.startActivity(new Intent(activity, activity.getClass()).putExtras(activity.getIntent())
                    .putExtra("extra_folder_id", fileInfo.getFileId()).putExtra("extra_user_name", fileInfo.getFileName()));
            return;
        }
        openFile(fileInfo, false);
    }

    /**
     * Changes the given object in place and returns that same instance, so the caller's item in
     * fileDataList also carries the group id.
     */
    private KdFileInfo attachGroupId(KdFileInfo fileInfo) {
        fileInfo.setGroupId(this.mGroupId);
        return fileInfo;
    }

    private void openFileShare(KdFileInfo fileInfo) {
        Intent intent = new Intent(activity, MyFileListActivity.class);
        intent.putExtra("filepersonshareiconkey", true);
        intent.putExtra("extra_wbuserid_key", fileInfo.getOwnerId());
        KdFileInfo infoAttach = attachGroupId(fileInfo);
        intent.putExtra("filepersonshareiconinfokey", infoAttach);
        activity.startActivity(intent);
    }

    /**
     * Builds the viewer list from every image-type entry in display order and notes where the
     * tapped file falls in it by file id. Each entry is cast to FileDataItem, so another entry
     * type here would throw a ClassCastException.
     */
    private void openImagePreview(KdFileInfo fileInfo) {
        if (fileDataList.isEmpty()) {
            return;
        }

        int cursor = -1;
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (FileDataEntry d : fileDataList.getItems()) {
            FileDataItem item = (FileDataItem) d;
            KdFileInfo f = item.getFileInfo();
            if (ImageUitls.getFileIconSimple(f.getFileExt(), false) == R.drawable.file_tip_img_big) {
                images.add(FileInfoConverter.toImageInfo(f, f.isEncrypted()));
                if (fileInfo.getFileId().equals(f.getFileId())) {
                    cursor = images.size() - 1;
                }
            }
        }

        // cursor stays -1 when the tapped file is not among the collected images, and then nothing
        // opens.
        if (cursor >= 0) {
            ArrayList<ImageInfo> dataSource = ImageListUtils.trimImageList(cursor, images);
            // The trimmed list can start at a different index than the full one, so the position
            // is looked up again by file id rather than reusing cursor.
            int currentPos = ImageListUtils.indexOfFileId(dataSource, fileInfo.getFileId());
            MultiImagesFrameActivity.start(this.activity, "", dataSource, currentPos, !ExternalGroupUtils.isExtGroup(mGroupId));
        }


    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: the data list and adapter exist before the footer is attached and before
     * refreshList, which may start a load whose callbacks touch both.
     */
    @Override
    public void initViews() {
        contentLayout = (LinearLayout) activity.findViewById(R.id.content_layout);
        noFileLayout = (LinearLayout) activity.findViewById(R.id.fag_nofile_view);
        recyclerView = (RecyclerView) activity.findViewById(R.id.fileListRv);
        recyclerView.setOnScrollListener(mOnScrollListener);
        recyclerView.addItemDecoration(itemDecoration);

        fileDataList = new FileDataList();
        FileListAdapter mFileListAdapter = new FileListAdapter(activity, itemClickListener);
        mFileListAdapter.setData(fileDataList.getItems());
        adapter = new FileAdapter(mFileListAdapter);

        loadingFooter = new LoadingFooter(activity);
        loadingFooter.setTextColor(activity.getResources().getColor(R.color.fc2));
        recyclerView.setAdapter(adapter);
        RecyclerViewUtils.setFooterView(recyclerView, loadingFooter.getView());
        // Without an item animator, insert and change notifications redraw the list without
        // animation.
        recyclerView.setItemAnimator(null);

        uploadButton = (TextView) activity.findViewById(R.id.tv_uploadfile);
        uploadButton.setOnClickListener(this);

        // Span count 1 makes this a single-column list; this manager replaces the one built in the
        // constructor, and the divider decoration reads its span count.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager.setSpanCount(1);
        recyclerView.setLayoutManager(gridLayoutManager);
        refreshList();
    }

    /**
     * Both branches use request code 100: outside personal space the file main screen opens,
     * otherwise MyFileActivity opens in select mode.
     */
    public void onUploadClick() {
        EventTracker.trackEvent("msg_myfile");
        if (!UserSettings.isPersonalSpace()) {
            KdFileMainActivity.startForResult(activity, 100);
        } else {
            Intent intent = new Intent(activity, MyFileActivity.class);
            intent.putExtra("selectFileMode", true);
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * Draws a divider under each list item and reserves space for it.
     */
    public class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;
        private int dividerMargin;

        public DividerItemDecoration(Context context, int resId) {
            mDivider = context.getResources().getDrawable(resId);
            dividerMargin = DensityUtil.dip2px(context, 4.0F);
        }


        public void drawHorizontal(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            // Skips the first and last attached child, in line with getItemOffsets, which leaves
            // no gap after adapter positions 0 and itemCount - 1.
            for (int i = 1; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                // The divider extends past the child's right margin by the drawable's own width.
                final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            int columns = gridLayoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            // No divider below the first and the last item
            if (itemPosition == 0 || itemPosition + 1 == itemCount) {
                return;
            } else {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontal(c, parent);
        }


    }

    @Override
    public void onLoadSuccess(Object data) {
        appendFiles((List<KdFileInfo>) data);
    }

    public void notifyItemsInserted(int startPosition, int insertCount) {
        adapter.notifyItemRangeInserted(startPosition, insertCount);
    }

    public void appendFiles(List<KdFileInfo> fileInfos) {
        if (fileInfos != null) {
            for (KdFileInfo info : fileInfos) {
                info.setGroupId(mGroupId);
            }
        }
        // A null or empty result ends paging; onLoadFinished(true) shows the empty layout only
        // when this was the first page.
        if (fileInfos != null && !fileInfos.isEmpty()) {
            int sizeBeforeLoaded = fileDataList.getSize();
            fileDataList.addFiles(fileInfos, false, false, false);
            LoadingFooter.State state = LoadingFooter.State.Idle;
            // A short page, such as 13 of 21 items, means nothing more is available, so the footer
            // goes to TheEnd and onScrollStateChanged stops requesting.
            if (fileInfos.size() < PAGESIZE) {
                onLoadFinished(false);
                state = LoadingFooter.State.TheEnd;
            }
            setFooterState(state);
            // Once at least one full page is shown, only the new range is announced. The start is
            // the old size, so after 21 items the 21 new ones are announced from position
            // 21. Smaller lists fall back to a full refresh.
            if (sizeBeforeLoaded >= PAGESIZE) {
                notifyItemsInserted(sizeBeforeLoaded, fileInfos.size());
            } else {
                notifyDataChanged();
            }
        } else {
            onLoadFinished(true);
        }
        // Advances even after an empty or final page; the TheEnd footer set above already blocks
        // further scroll requests.
        pageOffset++;
    }

    @Override
    public void onLoadFailed() {
        // A failed load ends paging and shows the empty layout only when nothing is displayed
        // yet. With earlier pages shown, the footer returns to Idle so a later scroll can retry.
        if (fileDataList.isEmpty()) {
            setFooterState(LoadingFooter.State.TheEnd);
            showEmptyView();
        } else {
            setFooterState(LoadingFooter.State.Idle);
        }
    }

    public void loadPage(int offsetPage) {
        setFooterState(LoadingFooter.State.Loading);
        // A first-page load clears the list and redraws at once, so old items vanish while the new
        // page loads.
        if (0 >= offsetPage) {
            fileDataList.clear();
            notifyDataChanged();
        }

        FileListRequest request = new FileListRequest();
        request.userId = mUserId;
        request.groupId = mGroupId;
        // getStringExtra gives null when the screen was not opened on a folder.
        request.folderId = activity.getIntent().getStringExtra("extra_folder_id");
        // Page 2 asks for items 42 to 62, since the offset is 2 × 21 and the limit is 21.
        request.offset = offsetPage * PAGESIZE;
        request.limit = PAGESIZE;
        presenter.loadFileList(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the upload button is registered with this listener, in initViews.
        if (id == R.id.tv_uploadfile) {
            onUploadClick();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter created in the constructor when the view is destroyed.
        presenter.release();
    }
}
