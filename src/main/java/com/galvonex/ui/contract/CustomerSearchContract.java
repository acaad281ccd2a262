package com.galvonex.ui.contract;

import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.search.entity.SearchFilter;
import com.melvenix.android.ui.view.LoadingFooter;

import java.util.List;

/**
 * CRM customer search: the screen and its presenter.
 */
public interface CustomerSearchContract {

    interface SearchView {
        void setFooterState(LoadingFooter.State state);

        /** Recent searches. */
        void showHistory(List<SearchFilter> filters);

        void showCustomers(List<CustomerFollowBean> customers);

        void setHistoryVisible(boolean visible);

        void setNoResultVisible(boolean visible);
    }

    interface SearchPresenter {
        void attachView(SearchView view);

        /** Follows the customer at position in the shown list. */
        void follow(CustomerFollowBean bean, int position);

        void loadRecentSearches();

        void clearSearchHistory();

        void saveSearchHistory(String content);

        void searchByName(String word, int nextPageIndex, boolean isLoadMore);
    }
}
