package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.im.group.filter.GroupClassifyManager;
import com.galvonex.im.group.filter.cache.GroupClassifyCache;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DelGroupClassifyRequest;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Files a group under a classify: the classify the link names first (recommended), then the
 * others with their group counts and a "none" row, the group's current classify checked. A tap
 * moves the group there; leaving a classify is told to the server first.
 */
public class GroupClassifyActivity extends SwipeBackActivity {

    public static final String EXTRA_ENTITY = "extra_group_classify";
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    private GroupClassifyEntity entity;
    private String groupId;
    /** The rows' classifies, in the list's order; the "none" row comes after them. */
    private final List<GroupClassifyEntity> classifies = new ArrayList<GroupClassifyEntity>();
    private ArrayAdapter<String> adapter;
    private ListView list;

    /** A negative requestCode opens the screen without waiting for a result. */
    public static void startWithEntity(Activity activity, GroupClassifyEntity entity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, GroupClassifyActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_classify);
        initTitleBar(this);
        titleBar.setTopTitle(R.string.group_classify_title);
        entity = (GroupClassifyEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        list = (ListView) findViewById(R.id.group_classify_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                move(position < classifies.size() ? classifies.get(position).id : "");
            }
        });
        showClassifies();
        GroupClassifyManager.syncClassify(TeamCache.readLongValue(GroupClassifyManager.KEY_CLASSIFY_TIME),
                new GroupClassifyManager.SyncCallback() {
                    @Override
                    public void onSynced(boolean success) {
                        if (success && !isFinishing()) {
                            showClassifies();
                        }
                    }
                });
    }

    private void showClassifies() {
        GroupClassifyCache cache = GroupClassifyCache.getInstance();
        classifies.clear();
        boolean linked = entity != null && !TextUtils.isEmpty(entity.id);
        if (linked) {
            GroupClassifyEntity known = cache.getClassifyById(entity.id);
            classifies.add(known != null ? known : entity);
        }
        List<GroupClassifyEntity> all = cache.getAllClassifies();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (!linked || !entity.id.equals(all.get(i).id)) {
                classifies.add(all.get(i));
            }
        }
        adapter.clear();
        for (int i = 0; i < classifies.size(); i++) {
            GroupClassifyEntity c = classifies.get(i);
            adapter.add(getString(i == 0 && linked && entity.recommend ? R.string.group_classify_recommended_row
                    : R.string.group_classify_row, c.name, cache.countGroupsInClassify(c.id)));
        }
        adapter.add(getString(R.string.group_classify_none));
        GroupClassifyEntity current = cache.getClassifyByGroupId(groupId);
        int checked = classifies.size();
        for (int i = 0; current != null && i < classifies.size(); i++) {
            if (current.id.equals(classifies.get(i).id)) {
                checked = i;
            }
        }
        list.setItemChecked(checked, true);
    }

    private void move(final String classifyId) {
        GroupClassifyEntity current = GroupClassifyCache.getInstance().getClassifyByGroupId(groupId);
        final String oldId = current == null ? "" : current.id;
        if (TextUtils.isEmpty(groupId) || oldId.equals(classifyId)) {
            return;
        }
        if (oldId.isEmpty()) {
            moved(oldId, classifyId);
            return;
        }
        NetworkManager.getInstance().enqueue(new DelGroupClassifyRequest(
                new Response.ResponseCallback<GroupClassifyEntity>() {
                    @Override
                    protected void onSuccess(GroupClassifyEntity result) {
                        moved(oldId, classifyId);
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        ToastUtils.showMessage(GroupClassifyActivity.this, e.getErrorMessage());
                        showClassifies();
                    }
                }, groupId, oldId));
    }

    private void moved(String oldId, String classifyId) {
        GroupClassifyCache.getInstance().changeGroupClassify(groupId, oldId, classifyId);
        setResult(RESULT_OK);
        finish();
    }
}
