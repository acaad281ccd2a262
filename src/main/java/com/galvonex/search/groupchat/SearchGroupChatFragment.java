/*
 * Sets up a search tab limited to group and personal messages, excluding group names, with 10
 * results per local and network page, and starts its SearchLoader. Results cached by an earlier
 * search are shown first when present, merged and sorted, and each cache entry is released once
 * consumed. A ClearFlagEvent on the EventBus clears the view, reapplies the parameters and
 * reloads; the subscription lasts from onActivityCreated until onDetach.
 */
package com.galvonex.search.groupchat;

import android.os.Bundle;

import com.galvonex.logsdk.LogUtil;
import com.galvonex.search.SearchParams;
import com.galvonex.search.SearchLoader;
import com.galvonex.search.all.front.SearchFrontDataManager;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.convert.SearchResultUtils;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.home.event.ClearFlagEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查找群消息的搜索Fragment
 */
public class SearchGroupChatFragment extends SearchBaseFragment {
    public static SearchGroupChatFragment newInstance(int position) {
        SearchGroupChatFragment fragment = new SearchGroupChatFragment();
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected void initPresenter() {
        searchType = 2;
        searchParams = new SearchParams();
        searchParams.setLocalPageSize(10);//本地
        searchParams.setNetPageSize(10);//网络
        searchParams.setSearchGroupMessage(true);//搜索群消息
        searchParams.setSearchGroupName(false);//不搜索群名称信息
        searchParams.setSearchPersonMessage(true);//搜索个人消息
        searchParams.setSearchSource(mSearchSource);
        searchParams.setSearchScene(mSearchScene);
        searchLoader = new SearchLoader(this, searchParams);
        searchLoader.start();
    }

    @Override
    public boolean loadFrontData() {
        List<SearchInfo> front = new ArrayList<>();
        // Buckets 3 and 4 of the front cache feed the group and personal lists; each bucket is
        // released right after its items are copied into front.
        List<SearchInfo> groupMessages = SearchFrontDataManager.getInstance().getFrontResultCache().getFrontResult(3);
        List<SearchInfo> personalMessages = SearchFrontDataManager.getInstance().getFrontResultCache().getFrontResult(4);
        int topGroup = 0;
        if (groupMessages != null && groupMessages.size() > 0) {
            if (SearchFrontDataManager.getInstance().needLimit(3)) {
                groupMessages = SearchResultUtils.limitResults(groupMessages, 10);
            }
            front.addAll(groupMessages);
            SearchFrontDataManager.getInstance().getFrontResultCache().releaseFrontResult(3);
            // topGroup is counted before sorting: 4 group results give 5, the row jumped to when
            // the locate type is 4.
            topGroup = groupMessages.size() + 1;
        }
        if (personalMessages != null && personalMessages.size() > 0) {
            if (SearchFrontDataManager.getInstance().needLimit(4)) {
                personalMessages = SearchResultUtils.limitResults(personalMessages, 10);
            }
            front.addAll(personalMessages);
            SearchFrontDataManager.getInstance().getFrontResultCache().releaseFrontResult(4);
        }

        if (front.size() > 0) {
            LogUtil.debug("asos", "载入群聊页前置数据 ：" + front.size() + "条");
            // Sorting uses SearchInfo's natural order, so group and personal rows may interleave.
            Collections.sort(front);
            mAdapter.reset();
            mAdapter.updateData(front, true);
            updateViewState(0);
            if (SearchFrontDataManager.getInstance().getLocateType() == 4) {
                mListView.setSelection(topGroup);
                // Resetting the locate type to -1 makes the jump happen only once.
                SearchFrontDataManager.getInstance().setLocateType(-1);
            }
            // Reached only on the path that filled the list from front data.
            searchLoader.markFrontDataLoaded();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void refreshSearchParams() {
        // Forces search-all and load-all on top of the base parameters; the presenter and adapter
        // receive them only when the presenter exists.
        super.refreshSearchParams();
        if (searchParams != null) {
            searchParams.setSearchAll(true);
            searchParams.setLoadAll(true);
            if (resultPresenter != null) {
                resultPresenter.setSearchOptions(searchParams);
                if (mAdapter != null) {
                    mAdapter.setSearchParams(searchParams);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a repeated onActivityCreated from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearFlagEvent(ClearFlagEvent event) {
        // The view is cleared and the parameters refreshed before reload runs with them.
        clearView();
        refreshSearchParams();
        searchLoader.reload();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
