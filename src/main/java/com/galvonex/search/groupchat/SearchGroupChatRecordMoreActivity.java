/*
 * Shows group message search results a page at a time on their own screen, using the SearchParams
 * passed in the intent under search_param. onCreate reads the parameters, builds the list with its
 * adapter and a loading footer, starts a SearchLoader whose presenter arrives through
 * onPresenterReady, and issues the first search. The footer state gates paging: search sets it to
 * Loading, the presenter reports back through setFooterState and showPageResults, and scrolling to
 * the end asks for another page only while the footer is in neither Loading nor TheEnd. Tapping
 * the back layout closes the screen.
 */
package com.galvonex.search.groupchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.common.util.NetworkUtil;
import com.zennonia.yzj.R;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchResultAdapter;
import com.galvonex.search.SearchResultClickListener;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.FileSearchParam;

import java.util.List;

/**
 * 搜索群消息
 */
public class SearchGroupChatRecordMoreActivity extends SwipeBackActivity implements SearchContract.SearchContractPresenter {
    /**
     * Set only by onPresenterReady; search() calls it, so it must be in place before the first
     * search in onCreate.
     */
    private SearchContract.SearchContractView presenter;
    private View mEmptyView;
    private ListView mListView;
    private SearchParams searchParam;
    private SearchLoader searchLoader;
    private LoadingFooter loadingFooter;
    private SearchResultAdapter resultAdapter;

    private void startSearchLoader() {
        searchLoader = new SearchLoader(this, searchParam);
        searchLoader.start();
    }

    /**
     * finish() does not stop onCreate, so onCreate returns early itself when searchParam is
     * missing.
     */
    private void readSearchParam() {
        searchParam = (SearchParams) getIntent().getSerializableExtra("search_param");
        if (searchParam == null) {
            Toast.makeText(this, R.string.search_tips_ext1, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initResultAdapter() {
        resultAdapter = new SearchResultAdapter(this, searchParam);
        mListView.setAdapter(resultAdapter);
    }

    private void initLoadingFooter() {
        loadingFooter = new LoadingFooter(this);
        mListView.addFooterView(loadingFooter.getView(), null, false);
        // Starting at TheEnd keeps the scroll listener from requesting a page before the first
        // search sets Loading.
        loadingFooter.setState(LoadingFooter.State.TheEnd);
    }

    private void initView() {
        mEmptyView = findViewById(R.id.search_common_noresult);
        mListView = (ListView) findViewById(R.id.search_listview);
        ((RelativeLayout) findViewById(R.id.back_layout)).setOnClickListener(backClickListener);
        ((TextView) findViewById(R.id.group_title)).setText(searchParam.getGroupName());
        mEmptyView.setVisibility(View.GONE);
        // Both the list and the empty view stay hidden until results or updateListVisibility
        // decide which one shows.
        mListView.setVisibility(View.GONE);
        initResultAdapter();
        initLoadingFooter();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_layout) {
                finish();
            }
        }
    };

    private void search() {
        // Without a group id only the keyword is passed; with one, the keyword goes in together
        // with two empty strings and true.
        FileSearchParam param = TextUtils.isEmpty(searchParam.getGroupId()) ? new FileSearchParam(searchParam.getKeyWord()) : new FileSearchParam(searchParam.getKeyWord(), "", "", true);
        presenter.searchFiles(param);
        // Loading blocks further scroll-triggered searches until the presenter changes the footer
        // state.
        loadingFooter.setState(LoadingFooter.State.Loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fag_search_groupmsgs_more);
        readSearchParam();
        if (searchParam == null) {
            return;
        }
        initView();
        bindListeners();
        startSearchLoader();
        updateListVisibility();
        search();
    }

    protected void bindListeners() {
        // backClickListener finishes only for back_layout, so a tap on the content view is taken
        // without closing the screen.
        findViewById(R.id.search_common_content).setOnClickListener(backClickListener);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (!NetworkUtil.isConnected()) {
                    return;
                }
                if (searchParam == null) {
                    return;
                }
                if (loadingFooter.getState() == LoadingFooter.State.Loading
                        || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Pages only when the last row is visible, the list holds more than its header and
                // footer rows, and it counts at least 10 rows with the footer included; e.g. 9
                // results plus the footer give 10 and qualify, 8 plus the footer do not.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != mListView
                        .getHeaderViewsCount()
                        + mListView.getFooterViewsCount()
                        && mListView.getCount() >= 10) {
                    search();
                }
            }
        });
        SearchResultClickListener clickListener = new SearchResultClickListener(this, resultAdapter, searchParam);
        mListView.setOnItemClickListener(clickListener);
    }

    @Override
    public void onPresenterReady(Object presenter) {
        setPresenter((SearchContract.SearchContractView) presenter);
    }

    @Override
    public void showResults(List<SearchInfo> results, String keyword) {

    }

    @Override
    public synchronized void showPageResults(int totalCount, List<SearchInfo> results, String keyword, boolean append) {
        if (isFinishing()) return;
        if (resultAdapter == null) return;
        if (results == null) return;
        resultAdapter.updateData(results, true);
        if (resultAdapter.getCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public void setPresenter(SearchContract.SearchContractView presenter) {
        this.presenter = presenter;
    }

    protected void updateListVisibility() {
        // When keep-list-visibility is set, the list's visibility is left alone; otherwise the
        // list shows only when the adapter has rows, which hides it at onCreate.
        if (searchParam.isKeepListVisibility()) return;
        if (resultAdapter != null && resultAdapter.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyState() {
        // Drops the old rows, scrolls to the top and marks the footer Loading so paging waits for
        // new results.
        resultAdapter.reset();
        mListView.setSelection(0);
        loadingFooter.setState(LoadingFooter.State.Loading);
    }

    @Override
    public void setFooterState(LoadingFooter.State state) {
        // Ignored once the activity is finishing, so no footer update lands on a closing screen.
        if (isFinishing()) {
            return;
        }
        if (loadingFooter != null) {
            loadingFooter.setState(state);
        }
    }
}
