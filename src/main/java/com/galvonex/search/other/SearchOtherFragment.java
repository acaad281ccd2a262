package com.galvonex.search.other;

import com.galvonex.search.SearchLoader;
import com.galvonex.search.SearchParams;
import com.galvonex.search.base.SearchBaseFragment;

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
}
