package com.galvonex.search.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchResultAdapter;
import com.galvonex.search.SearchResultClickListener;
import com.galvonex.search.entity.SearchInfo;

import java.util.List;

/**
 * One tab of the search screen: a result list fed by a SearchLoader. Subclasses set the search
 * type and options in initPresenter and start the loader there.
 */
public abstract class SearchBaseFragment extends Fragment implements SearchContract.SearchContractPresenter {

    /** Position of this tab in the search screen. */
    protected int mPosition;
    protected int searchType;
    protected SearchParams searchParams;
    protected SearchLoader searchLoader;
    /** The search source handed over by the loader. */
    protected SearchContract.SearchContractView resultPresenter;
    /** A second source that takes the same options, when a tab has one. */
    protected SearchContract.SearchContractView extraPresenter;
    protected int searchFrom;
    protected String searchExtra;
    protected int mSearchSource;
    protected int mSearchScene;
    protected SearchResultAdapter mAdapter;
    protected ListView mListView;
    protected TextView mEmptyView;
    private String pendingKeyword;

    protected abstract void initPresenter();

    public boolean shouldShowHeader() {
        return true;
    }

    /**
     * Shows data kept from an earlier search before any query runs; false when there is none.
     */
    public boolean loadFrontData() {
        return false;
    }

    /**
     * Hands the current options to the search source.
     */
    protected void refreshSearchParams() {
        if (resultPresenter != null && searchParams != null) {
            resultPresenter.setSearchOptions(searchParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        mListView.setId(R.id.search_listview);
        mEmptyView = new TextView(inflater.getContext());
        mEmptyView.setId(R.id.search_common_noresult);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText(R.string.search_no_result);
        root.addView(mListView);
        root.addView(mEmptyView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        mAdapter = new SearchResultAdapter(getActivity(), searchParams);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new SearchResultClickListener(getActivity(), mAdapter, searchParams));
        refreshSearchParams();
        if (!loadFrontData()) {
            updateViewState(1);
        }
        if (pendingKeyword != null) {
            search(pendingKeyword);
        }
    }

    /**
     * Searches the word on this tab (kept until the tab is ready); its options keep it for the
     * screens a result opens (a chat's records).
     */
    public void search(String keyword) {
        if (searchParams != null) {
            searchParams.setKeyWord(keyword);
        }
        if (searchLoader == null) {
            pendingKeyword = keyword;
            return;
        }
        pendingKeyword = null;
        searchLoader.search(keyword);
    }

    /**
     * 0: the list shows results; otherwise the empty text shows.
     */
    protected void updateViewState(int state) {
        if (mListView == null) {
            return;
        }
        mListView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    protected void clearView() {
        if (mAdapter != null) {
            mAdapter.reset();
        }
        updateViewState(1);
    }

    @Override
    public void onPresenterReady(Object presenter) {
        resultPresenter = (SearchContract.SearchContractView) presenter;
        if (searchParams != null) {
            resultPresenter.setSearchOptions(searchParams);
        }
    }

    @Override
    public void showResults(List<SearchInfo> list, String keyword) {
        if (mAdapter != null) {
            mAdapter.updateData(list, false);
            updateViewState(mAdapter.getCount() > 0 ? 0 : 1);
        }
    }

    @Override
    public void showPageResults(int page, List<SearchInfo> list, String keyword, boolean hasMore) {
        if (mAdapter != null && page > 1) {
            mAdapter.updateData(list, true);
            updateViewState(mAdapter.getCount() > 0 ? 0 : 1);
        }
    }

    @Override
    public void showEmptyState() {
        clearView();
    }

    @Override
    public void setFooterState(LoadingFooter.State state) {
    }

    @Override
    public void onDestroy() {
        if (searchLoader != null) {
            searchLoader.destroy();
        }
        super.onDestroy();
    }
}
