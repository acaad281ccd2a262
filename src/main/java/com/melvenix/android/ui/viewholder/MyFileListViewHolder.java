package com.melvenix.android.ui.viewholder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.adapter.FileAdapter;
import com.melvenix.android.ui.adapter.FileListAdapter;
import com.melvenix.android.ui.adapter.RecyclerViewUtils;
import com.melvenix.android.ui.listener.FileItemActions;
import com.melvenix.android.ui.model.FileDataList;
import com.melvenix.android.ui.view.LoadingFooter;
import com.dornemex.eas.eclite.message.FileListResponse;
import com.dornemex.eas.eclite.message.openserver.FileRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.MyFileListActivity;
import com.dornemex.eas.eclite.ui.task.ResultCallback;

import java.util.List;

/**
 * One list of files, 21 a page, newest first: all files a person shared in a group (TYPE_ALL),
 * or the user's uploads, downloads or collections. A row opens the file's preview.
 */
public class MyFileListViewHolder extends BaseViewHolder {

    public enum RequestType {
        TYPE_UPLOAD,
        TYPE_DOWNLOAD,
        TYPE_COLLECT,
        TYPE_ALL
    }

    private static final int PAGE_SIZE = 21;
    static final int REQUEST_PREVIEW = 4;

    private final MyFileListActivity activity;
    private final RequestType requestType;
    private final KdFileInfo groupFile;
    private final PersonDetail personDetail;
    private final FileDataList fileDataList = new FileDataList();
    private FileAdapter adapter;
    private LoadingFooter loadingFooter;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private int pageIndex = 1;
    private boolean loading;
    private boolean reachedEnd;
    private boolean destroyed;

    public MyFileListViewHolder(MyFileListActivity activity, RequestType requestType, KdFileInfo groupFile,
                                PersonDetail personDetail) {
        this.activity = activity;
        this.requestType = requestType;
        this.groupFile = groupFile;
        this.personDetail = personDetail;
    }

    @Override
    public void initViews() {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.layout_all);
        View content = LayoutInflater.from(activity).inflate(R.layout.myfile_list_content, container, false);
        container.addView(content);
        recyclerView = (RecyclerView) content.findViewById(R.id.fileListRv);
        emptyView = (TextView) content.findViewById(R.id.myfile_list_empty);
        emptyView.setText(emptyTextRes());

        FileListAdapter listAdapter = new FileListAdapter(activity, new FileItemActions.OnFileItemClickListener() {
            @Override
            public void onFileItemClick(View view, int position) {
                KdFileInfo info = fileDataList.getFileInfoAt(position);
                if (info != null) {
                    openPreview(info);
                }
            }
        });
        listAdapter.setData(fileDataList.getItems());
        adapter = new FileAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        loadingFooter = new LoadingFooter(activity);
        RecyclerViewUtils.setFooterView(recyclerView, loadingFooter.getView());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lm.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        loadPage();
    }

    private int emptyTextRes() {
        switch (requestType) {
            case TYPE_ALL:
                return R.string.file_no_share_file;
            case TYPE_COLLECT:
                return R.string.file_no_collection;
            case TYPE_DOWNLOAD:
                return R.string.file_no_download;
            default:
                return R.string.file_no_upload;
        }
    }

    /** The request of this list's kind for the next page. */
    FileRequest buildRequest() {
        FileRequest request;
        switch (requestType) {
            case TYPE_ALL:
                request = new FileRequest("/docrest/doc/user/showalluploadfile");
                if (groupFile != null) {
                    request.setGroupId(groupFile.getGroupId());
                }
                if (personDetail != null) {
                    request.setUserId(personDetail.wbUserId);
                }
                break;
            case TYPE_DOWNLOAD:
                request = new FileRequest("/docrest/doc/user/showmydoc");
                request.setType("download");
                break;
            case TYPE_COLLECT:
                request = new FileRequest("/docrest/doc/user/showmydoc");
                request.setType("stow");
                break;
            default:
                request = new FileRequest("/docrest/doc/user/myDocs");
                request.setFolderId("0");
                request.setSortType(1);
                break;
        }
        request.setPageIndex(pageIndex);
        request.setPageSize(PAGE_SIZE);
        request.setDesc(true);
        request.setNetworkId(UserSettings.getNetworkId());
        return request;
    }

    private void loadPage() {
        if (loading || reachedEnd) {
            return;
        }
        loading = true;
        loadingFooter.setState(LoadingFooter.State.Loading);
        NetworkExecutor.execute(activity, buildRequest(), new FileListResponse(), new ResultCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                loading = false;
                if (destroyed) {
                    return;
                }
                if (response == null || !response.isOk()) {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    showEmptyIfNone();
                    return;
                }
                onFilesLoaded(((FileListResponse) response).files);
            }
        });
    }

    /** A page shorter than 21 is the last one. */
    void onFilesLoaded(List<KdFileInfo> files) {
        fileDataList.addFiles(files, false, false, false);
        if (files == null || files.size() < PAGE_SIZE) {
            reachedEnd = true;
            loadingFooter.setState(LoadingFooter.State.TheEnd);
            loadingFooter.setEndText("");
        } else {
            pageIndex++;
            loadingFooter.setState(LoadingFooter.State.Idle);
        }
        adapter.notifyDataSetChanged();
        showEmptyIfNone();
    }

    private void showEmptyIfNone() {
        boolean empty = fileDataList.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void openPreview(KdFileInfo info) {
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("previewfile", info);
        intent.putExtra("wpsShare", activity.getIntent().getBooleanExtra("wpsShare", false));
        if (personDetail != null) {
            intent.putExtra("Extra_File_Is_Encrypted", info.isEncrypted());
        }
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
    }
}
