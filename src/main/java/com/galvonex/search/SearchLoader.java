package com.galvonex.search;

import android.text.TextUtils;

import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.search.base.SearchContract;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchRequest;
import com.galvonex.search.file.FileSearchParam;
import com.galvonex.search.query.SearchPresenter;
import com.galvonex.search.query.SearchPresenterImpl;
import com.galvonex.search.query.SearchRequests;

import java.util.List;

/**
 * Runs the searches of one result page. It makes the search source (the SearchContractView the
 * page talks to), hands it to the page, sends each query through SearchPresenterImpl and brings
 * the results back to the page, one page at a time.
 */
public class SearchLoader implements SearchContract.SearchContractView, SearchRequests.SearchCallback {

    /** Request type of a contact search (persons of the company). */
    public static final int TYPE_CONTACT = SearchInfo.SEARCHTYPE_CONTACT;
    /** Request type of a chat-record search. */
    public static final int TYPE_CHAT = SearchInfo.SEARCHTYPE_WEB_GROUP_MSG;
    /** Request type of the messages of one group. */
    public static final int TYPE_GROUP_MSG = SearchInfo.SEARCHTYPE_WEB_MSG;

    private final SearchContract.SearchContractPresenter host;
    private SearchParams options;
    private SearchPresenter presenter;
    private int searchType;
    private String keyword;
    private int page;
    private boolean loadMoreEnabled = true;
    private boolean frontDataLoaded;
    private FileSearchParam fileParam;

    public SearchLoader(SearchContract.SearchContractPresenter host, SearchParams options) {
        this.host = host;
        this.options = options;
        this.searchType = requestTypeOf(options);
    }

    /**
     * Group searches read the messages of that group; file and app pages search their kind; pages
     * that show persons search contacts; the others search chat records.
     */
    static int requestTypeOf(SearchParams options) {
        if (options == null) {
            return TYPE_CONTACT;
        }
        if (options.getSearchType() == SearchInfo.SEARCHTYPE_WEB_YUN_FILE || options.getSearchType() == SearchInfo.SEARCH_TYPE_WEB_APP) {
            return options.getSearchType();
        }
        if (!TextUtils.isEmpty(options.getGroupId())) {
            return TYPE_GROUP_MSG;
        }
        if (options.isSearchGroupMessage() || options.isSearchPersonMessage()) {
            return TYPE_CHAT;
        }
        return TYPE_CONTACT;
    }

    public void start() {
        presenter = new SearchPresenterImpl(options, searchType, this);
        host.onPresenterReady(this);
    }

    /**
     * Searches the word from its first page; an empty word clears the page.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        page = 0;
        frontDataLoaded = false;
        if (presenter == null) {
            start();
        }
        presenter.resetPage();
        if (TextUtils.isEmpty(keyword)) {
            host.showResults(null, keyword);
            host.showEmptyState();
            return;
        }
        query();
    }

    /**
     * Sends the last word again from the first page.
     */
    public void reload() {
        search(keyword);
    }

    /**
     * The page already shows front data; the first reply of the next query is added to it rather
     * than replacing it.
     */
    public void markFrontDataLoaded() {
        frontDataLoaded = true;
    }

    private int pageSize() {
        int size = options == null ? 0 : options.isLoadAll() ? options.getNetPageSize() : options.getPageSize();
        return size > 0 ? size : 10;
    }

    private void query() {
        page++;
        presenter.turnPage(true);
        if (searchType == TYPE_CONTACT) {
            SearchRequest request = new SearchRequest();
            request.keyword = keyword;
            request.pageSize = pageSize();
            presenter.searchContacts(request);
        } else if (searchType == SearchInfo.SEARCHTYPE_WEB_YUN_FILE) {
            presenter.searchFiles(fileParam = new FileSearchParam(keyword), pageSize());
        } else {
            presenter.search(keyword, pageSize());
        }
    }

    @Override
    public void setSearchOptions(SearchParams options) {
        this.options = options;
    }

    @Override
    public void setFileSearchParams(FileSearchParam param) {
        this.fileParam = param;
    }

    /**
     * The next page: file searches go to the file search, the others to the word search.
     */
    @Override
    public void searchFiles(FileSearchParam param) {
        if (param == null) {
            param = fileParam;
        }
        if (param == null) {
            return;
        }
        fileParam = param;
        keyword = param.keyWord;
        if (presenter == null) {
            start();
        }
        if (searchType == SearchInfo.SEARCHTYPE_WEB_FILE || searchType == SearchInfo.SEARCHTYPE_WEB_YUN_FILE) {
            page++;
            presenter.turnPage(true);
            presenter.searchFiles(param, pageSize());
        } else {
            query();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean loadmore) {
        loadMoreEnabled = loadmore;
    }

    @Override
    public void showErrorMessage(String error) {
        host.setFooterState(LoadingFooter.State.Idle);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void onResult(String key, int type, List<SearchInfo> keywordList, boolean hasMore, boolean loaded) {
        if (key != null && !key.equals(keyword)) {
            return;
        }
        if (page <= 1 && !frontDataLoaded) {
            host.showResults(keywordList, key);
        }
        host.showPageResults(page, keywordList, key, hasMore);
        host.setFooterState(hasMore && loadMoreEnabled ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
    }

    @Override
    public void onError(int type, String msg) {
        showErrorMessage(msg);
    }

    public void destroy() {
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
