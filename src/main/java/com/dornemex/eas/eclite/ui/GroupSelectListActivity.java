package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the cached chat groups: the chosen Group goes back as "group_selected_choosed" with
 * RESULT_OK; the caller's other extras are handed back with it.
 */
public class GroupSelectListActivity extends Activity {

    public static final String EXTRA_GROUP = "group_selected_choosed";
    static final int MAX_GROUPS = 500;

    private final List<Group> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.group_select_title);
        ListView list = new ListView(this);
        setContentView(list);

        List<Group> cached = Cache.loadGroupsWithLimit(false, MAX_GROUPS);
        List<String> names = new ArrayList<>();
        if (cached != null) {
            for (Group g : cached) {
                if (g != null) {
                    groups.add(g);
                    names.add(g.groupName == null ? "" : g.groupName);
                }
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(groups.get(position));
            }
        });
    }

    void choose(Group group) {
        Intent data = new Intent();
        if (getIntent().getExtras() != null) {
            data.putExtras(getIntent().getExtras());
        }
        data.putExtra(EXTRA_GROUP, group);
        setResult(RESULT_OK, data);
        finish();
    }
}
