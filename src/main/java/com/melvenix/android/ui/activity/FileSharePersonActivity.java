package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.PersonHeaderAdapter;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FileDetailRequest;

/**
 * The people who have the file (EXTRA_FILE): loads the file's detail and lists its persons.
 */
public class FileSharePersonActivity extends SwipeBackActivity {

    public static final String EXTRA_FILE = "extra_file";

    private PersonHeaderAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_share_person);
        setupSwipeBack(this);
        if (titleBar != null) {
            titleBar.setTopTitle(R.string.file_share_person_title);
        }
        ListView list = (ListView) findViewById(R.id.file_share_person_list);
        emptyView = (TextView) findViewById(R.id.file_share_person_empty);
        list.setEmptyView(emptyView);
        adapter = new PersonHeaderAdapter(this, null);
        list.setAdapter(adapter);

        KdFileInfo fileInfo = (KdFileInfo) getIntent().getSerializableExtra(EXTRA_FILE);
        if (fileInfo != null) {
            loadPersons(fileInfo);
        }
    }

    private void loadPersons(KdFileInfo fileInfo) {
        FileDetailRequest request = new FileDetailRequest(new Response.ResponseCallback<FileDetail>() {
            @Override
            protected void onError(NetworkException error) {
                showPersons(null);
            }

            @Override
            protected void onSuccess(FileDetail data) {
                showPersons(data);
            }
        }, false);
        request.addParameter(UserSettings.getNetworkId(), fileInfo.getOwnerId(), fileInfo.getGroupId(),
                fileInfo.getMsgId(), fileInfo.getFileId(), 0);
        NetworkManager.getInstance().execute(request);
    }

    private void showPersons(FileDetail detail) {
        if (ActivityUtil.isActivityFinishing(this)) {
            return;
        }
        adapter.setPersons(detail == null ? null : detail.personDetailList);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
