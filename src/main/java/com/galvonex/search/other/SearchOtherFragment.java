package com.galvonex.search.other;

import android.os.Bundle;

import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.home.event.ClearFlagEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A search tab of one other result kind: cloud files (SearchInfo type 6) or light apps (type 8).
 */
public class SearchOtherFragment extends SearchBaseFragment {
    public static SearchOtherFragment newInstance(int position, int searchType) {
        SearchOtherFragment fragment = new SearchOtherFragment();
        fragment.mPosition = position;
        fragment.searchType = searchType;
        return fragment;
    }

    @Override
    protected void initPresenter() {
        searchParams = new SearchParams();
        searchParams.setSearchType(searchType);
        searchLoader = new SearchLoader(this, searchParams);
        searchLoader.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearFlagEvent(ClearFlagEvent event) {
        clearView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
