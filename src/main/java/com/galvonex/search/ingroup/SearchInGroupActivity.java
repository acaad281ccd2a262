package com.galvonex.search.ingroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.ingroup.chatrecord.SearchChatRecordAdapter;
import com.galvonex.search.nav.SearchRouter;

import java.util.List;

/**
 * 群内搜索：searches the chat records of one group (extras groupId, name, and the first word under
 * "senderId", see SearchRouter.openGroupSearch); a tapped record opens the chat at that message.
 */
public class SearchInGroupActivity extends SwipeBackActivity implements SearchContract.SearchContractPresenter,
        SearchChatRecordAdapter.OnItemClickListener {

    private String groupId;
    private EditText searchEdit;
    private SearchLoader searchLoader;
    private SearchChatRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        String groupName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(groupName)) {
            setTitle(groupName);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(this);
        searchEdit.setHint(R.string.search_in_group_hint);
        searchEdit.setSingleLine(true);
        ListView listView = new ListView(this);
        root.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        adapter = new SearchChatRecordAdapter(this, this);
        listView.setAdapter(adapter);

        SearchParams params = new SearchParams();
        params.setGroupId(groupId);
        params.setGroupName(groupName);
        searchLoader = new SearchLoader(this, params);
        searchLoader.start();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchLoader.search(s.toString().trim());
            }
        });
        String word = getIntent().getStringExtra("senderId");
        if (!TextUtils.isEmpty(word)) {
            searchEdit.setText(word);
        }
    }

    @Override
    public void onItemClick(SearchInfo item) {
        if (item != null && item.message != null) {
            String gid = TextUtils.isEmpty(item.message.groupId) ? groupId : item.message.groupId;
            SearchRouter.openChatMessage(this, gid, item.message.msgId, item.message.sendTime);
        }
    }

    @Override
    public void onPresenterReady(Object presenter) {
    }

    @Override
    public void showResults(List<SearchInfo> list, String keyword) {
        adapter.clearAllData();
    }

    @Override
    public void showPageResults(int page, List<SearchInfo> list, String keyword, boolean hasMore) {
        if (isFinishing() || list == null) {
            return;
        }
        if (page <= 1) {
            adapter.clearAllData();
        }
        adapter.appendData(list);
    }

    @Override
    public void showEmptyState() {
        adapter.clearAllData();
    }

    @Override
    public void setFooterState(LoadingFooter.State state) {
    }

    @Override
    protected void onDestroy() {
        searchLoader.destroy();
        super.onDestroy();
    }
}
