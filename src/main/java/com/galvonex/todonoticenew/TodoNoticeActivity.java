package com.galvonex.todonoticenew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.todonoticenew.data.TodoNoticeTagNetManager;

import java.util.ArrayList;

/**
 * To-dos of one app (extra go_to_appid; none means all apps): a pending page and a handled page.
 */
public class TodoNoticeActivity extends SwipeBackActivity implements View.OnClickListener {
    public static final String EXTRA_APP_ID = "go_to_appid";

    private ViewPager pager;
    private TextView pendingTab;
    private TextView doneTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_notice_activity);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        String category = appId == null ? "" : appId;
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(TodoNoticeFragment.newInstance(category));
        pages.add(TodoNoticeDoneFragment.newInstance(category));
        pager = (ViewPager) findViewById(R.id.vp_todo_notice);
        pager.setAdapter(new TodoNoticePagerAdapter<>(getSupportFragmentManager(), pages));
        pendingTab = (TextView) findViewById(R.id.tv_todo_tab_pending);
        doneTab = (TextView) findViewById(R.id.tv_todo_tab_done);
        pendingTab.setOnClickListener(this);
        doneTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem(v == doneTab ? 1 : 0);
    }

    /** The pending page dealt with everything: the handled page shows them from now on. */
    public void onOneKeyDealDone() {
        TodoNoticeTagNetManager.getInstance().refreshTags();
        pager.setCurrentItem(1);
    }
}
