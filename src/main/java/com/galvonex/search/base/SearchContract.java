package com.galvonex.search.base;

import com.melvenix.android.base.BaseView;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.file.FileSearchParam;

import java.util.List;

/**
 * Contract between a search presenter and the view it drives; the presenter gets result pages and
 * footer state, the view gets parameters and error text.
 */
public interface SearchContract {

    interface SearchContractPresenter {
        /**
         * The loader hands over the search source (a SearchContractView) once it is made.
         */
        void onPresenterReady(Object presenter);

        /**
         * 显示当页的搜索DATA
         *
         * @param list    搜索结果
         * @param keyword 搜索关键字
         */
        void showResults(List<SearchInfo> list, String keyword);

        /**
         * 显示DATA
         *
         * @param page    加载页号
         * @param list    搜索结果
         * @param keyword 搜索关键字
         * @param hasMore 是否有更多
         */
        void showPageResults(int page, List<SearchInfo> list, String keyword, boolean hasMore);

        void showEmptyState();

        /**
         * 设置FOOTER状态
         */
        void setFooterState(LoadingFooter.State state);
    }

    interface SearchContractView extends BaseView {
        void setSearchOptions(SearchParams options);

        void setFileSearchParams(FileSearchParam param);

        void searchFiles(FileSearchParam param);

        /**
         * loadmore switches paging on or off for the view.
         */
        void setLoadMoreEnabled(boolean loadmore);

        void showErrorMessage(String error);
    }
}
