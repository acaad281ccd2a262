package com.galvonex.search.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.contact.SearchContactFragment;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.groupchat.SearchGroupChatFragment;
import com.galvonex.search.home.event.ClearFlagEvent;
import com.galvonex.search.other.SearchOtherFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The global search screen (cloudhub://search/main): a search box over four result tabs,
 * contacts, group chats, files and light apps. Each typed word is searched on the tab shown.
 */
public class SearchMainActivity extends MelveNixFragmentActivity {

    public static final String EXTRA_KEYWORD = "search_keyword";

    private EditText searchEdit;
    private SearchBaseFragment[] tabs;
    private int currentTab = -1;

    public static void startSearch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchMainActivity.class);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_main);
        tabs = new SearchBaseFragment[]{SearchContactFragment.newInstance(0), SearchGroupChatFragment.newInstance(1),
                SearchOtherFragment.newInstance(2, SearchInfo.SEARCHTYPE_WEB_YUN_FILE), SearchOtherFragment.newInstance(3, SearchInfo.SEARCH_TYPE_WEB_APP)};
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        int[] tabViews = {R.id.tv_tab_contact, R.id.tv_tab_groupchat, R.id.tv_tab_file, R.id.tv_tab_app};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            findViewById(tabViews[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        findViewById(R.id.search_header_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                if (keyword.isEmpty()) {
                    EventBus.getDefault().post(new ClearFlagEvent());
                }
                // an empty word clears the tab shown
                tabs[currentTab].search(keyword);
            }
        });
        showTab(0);
        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        }
    }

    /**
     * Shows the tab and searches the current word on it.
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        Fragment tab = tabs[index];
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_content, tab)
                .commitNowAllowingStateLoss();
        String keyword = searchEdit.getText().toString().trim();
        if (!keyword.isEmpty()) {
            tabs[index].search(keyword);
        }
    }
}
