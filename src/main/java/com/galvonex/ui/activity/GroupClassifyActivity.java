package com.galvonex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.galvonex.domain.GroupClassifyEntity;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * A group category (classify): shows its name and, for a recommended category, says so. Opened
 * for a category and the group it was reached from.
 */
public class GroupClassifyActivity extends SwipeBackActivity {

    public static final String EXTRA_ENTITY = "extra_group_classify";
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    private GroupClassifyEntity entity;
    private String groupId;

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
        entity = (GroupClassifyEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        TextView title = (TextView) findViewById(R.id.group_classify_title);
        TextView info = (TextView) findViewById(R.id.group_classify_info);
        if (entity == null || entity.name == null) {
            title.setText(R.string.group_classify_title);
        } else {
            title.setText(entity.name);
        }
        info.setText(entity != null && entity.recommend ? getString(R.string.group_classify_recommend) : "");
    }
}
