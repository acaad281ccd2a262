/*
 * Sets up the contact search tab. It builds search parameters that show persons, groups and
 * organizations, hands them to a SearchLoader, and reruns the search when a ClearFlagEvent
 * arrives. refreshSearchParams adds the extra-person, cooperation and department flags after the
 * base refresh and pushes them to the presenters. The fragment listens on EventBus from
 * onActivityCreated until onDetach.
 */
package com.galvonex.search.contact;

import android.os.Bundle;

import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchBaseFragment;
import com.galvonex.search.home.event.ClearFlagEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：通讯录搜索
 */
public class SearchContactFragment extends SearchBaseFragment {
    public static SearchContactFragment newInstance(int position) {
        SearchContactFragment fragment = new SearchContactFragment();
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    protected void initPresenter() {
        searchType = 3;//设置搜索类型
        searchParams = new SearchParams();

        searchParams.setPageSize(10);
        searchParams.setPreviewSize(10);
        searchParams.setShowPerson(true);
        searchParams.setExpandPerson(false);

        searchParams.setShowGroup(true);

        searchParams.setShowOrganization(true);

        searchParams.setSearchFrom(searchFrom);
        searchParams.setSearchExtra(searchExtra);

        searchLoader = new SearchLoader(this, searchParams);
        searchLoader.start();
    }

    @Override
    public boolean shouldShowHeader() {
        return false;
    }

    @Override
    protected void refreshSearchParams() {
        super.refreshSearchParams();
        // The include flags are set after super runs, so any values the base refresh sets for them
        // are replaced. The presenters get the new options only if resultPresenter exists, and
        // extraPresenter is updated only together with it.
        if (searchParams != null) {
            searchParams.setIncludeExtPerson(true);
            searchParams.setIncludeCooperation(true);
            searchParams.setIncludeDepartment(true);
            if (resultPresenter != null) {
                resultPresenter.setSearchOptions(searchParams);

                if (extraPresenter != null) {
                    extraPresenter.setSearchOptions(searchParams);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearFlagEvent(ClearFlagEvent event) {
        // Runs on the main thread: the view is cleared first, then the params are refreshed before
        // reload, so the new search carries the include flags.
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
