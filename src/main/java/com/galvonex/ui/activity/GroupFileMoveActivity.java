package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.message.FileListRequest;
import com.galvonex.ui.presenter.FileShareContract;
import com.galvonex.ui.presenter.GroupFilePresenter;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a chat's file into a folder of its group's files (GroupFilePresenter): lists the group's folders, makes a
 * new one from the name typed, and a tap on a folder moves the file there.
 */
public class GroupFileMoveActivity extends SwipeBackActivity implements FileShareContract.View2 {

    private FileShareContract.Presenter presenter;
    private String groupId;
    private final List<KdFileInfo> folders = new ArrayList<KdFileInfo>();
    private ArrayAdapter<String> adapter;
    private EditText name;
    private View create;

    public static void start(Activity activity, String groupId, String fileId, String msgId) {
        activity.startActivity(new Intent(activity, GroupFileMoveActivity.class).putExtra("groupId", groupId)
                .putExtra("fileId", fileId).putExtra("msgId", msgId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_file_move);
        initTitleBar(this);
        titleBar.setTopTitle(R.string.longclick_menu_move_file);
        titleBar.setRightBtnStatus(View.GONE);
        groupId = getIntent().getStringExtra("groupId");
        setPresenter(new GroupFilePresenter(this));
        name = (EditText) findViewById(R.id.group_file_folder_name);
        create = findViewById(R.id.group_file_folder_create);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String folder = name.getText().toString().trim();
                if (folder.isEmpty()) {
                    ToastUtils.showMessage(GroupFileMoveActivity.this, R.string.group_file_folder_name_empty);
                    return;
                }
                create.setEnabled(false);
                presenter.notifyFailure(folder, groupId);
            }
        });
        ListView list = (ListView) findViewById(R.id.group_file_folders);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.sendFile(groupId, new String[]{getIntent().getStringExtra("fileId")}, folders.get(position),
                        new String[]{getIntent().getStringExtra("msgId")});
            }
        });
        loadFolders();
    }

    private void loadFolders() {
        FileListRequest request = new FileListRequest();
        request.groupId = groupId;
        presenter.handleResult(request);
    }

    @Override
    public void setPresenter(FileShareContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResult(boolean success, String name, String msg) {
        if (!success) {
            ToastUtils.showMessage(this, R.string.ext_225);
            return;
        }
        ToastUtils.showMessage(this, getString(R.string.group_file_moved, msg));
        finish();
    }

    @Override
    public void showFiles(List<KdFileInfo> fileInfos) {
        folders.clear();
        folders.addAll(fileInfos);
        adapter.clear();
        for (KdFileInfo folder : folders) {
            adapter.add(folder.getFileName());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showMessage(this, msg);
        create.setEnabled(true);
    }

    /** The folder is made: the name is cleared and the folders load again with it. */
    @Override
    public void hideLoading() {
        create.setEnabled(true);
        name.setText("");
        loadFolders();
    }
}
