package com.galvonex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.framework.router.Router;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * cloudhub://createGroup/chooseExist: the groups that already have exactly the chosen members
 * (extra_participants_md5, as ParticipantHashHandler hashed them). The route's caller gets the
 * group picked (success with the group), or success with no group to create a new one; leaving
 * the screen answers unsuccessful, which also makes the caller create the group.
 */
public class ChooseExistGroupActivity extends SwipeBackActivity {

    public static final String EXTRA_MD5 = "extra_participants_md5";
    public static final String EXTRA_EXT_GROUP = "extra_participants_ext_group";

    private String callbackId;
    private final List<Group> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_exist_group);
        callbackId = getIntent().getStringExtra("callback_id");
        groups.addAll(findGroups(getIntent().getStringExtra(EXTRA_MD5),
                getIntent().getBooleanExtra(EXTRA_EXT_GROUP, false)));
        List<String> names = new ArrayList<>();
        for (Group g : groups) {
            names.add(TextUtils.isEmpty(g.groupName) ? g.groupId : g.groupName);
        }
        ListView list = (ListView) findViewById(R.id.choose_exist_group_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                answer(true, groups.get(position));
            }
        });
        findViewById(R.id.choose_exist_group_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, null);
            }
        });
    }

    /** The cached groups with this participant hash; external groups only when asked (as counted). */
    static List<Group> findGroups(String md5, boolean extGroup) {
        List<Group> found = new ArrayList<>();
        if (TextUtils.isEmpty(md5)) {
            return found;
        }
        for (Group g : GroupCacheDao.loadGroups(false)) {
            if (md5.equals(g.participantsMD5) && (!extGroup || g.param != null)) {
                found.add(g);
            }
        }
        return found;
    }

    private void answer(boolean success, Group group) {
        Router.sendResult(success, callbackId, group);
        callbackId = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        // a screen recreated after a configuration change still answers the route
        if (callbackId != null && isFinishing()) {
            Router.sendResult(false, callbackId, null);
        }
        super.onDestroy();
    }
}
