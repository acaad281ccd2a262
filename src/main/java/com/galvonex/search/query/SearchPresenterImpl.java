/*
 * Holds one search screen's page, search type and last request id, and forwards each search to the
 * static SearchRequests helpers with that state and the callback given at construction; destroy
 * cancels the last request id, if any.
 */
package com.galvonex.search.query;

import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.search.SearchParams;
import com.galvonex.search.entity.SearchRequest;
import com.galvonex.search.file.FileSearchParam;

public class SearchPresenterImpl implements SearchPresenter {
  private SearchParams host;
  private SearchRequests.SearchCallback callback;
  private int searchType;
  /**
   * Stays -1 when searchAll returns -1 for searches not started through enqueue, so destroy skips
   * them; searchContacts never sets it.
   */
  private long requestId = -1;
  private int page = 0;

  public SearchPresenterImpl(SearchParams host, int searchType, final SearchRequests.SearchCallback callback) {
    this.host = host;
    this.searchType = searchType;
    this.callback = callback;
  }

  @Override
  public void search(String keyword, int count) {
    requestId = SearchRequests.searchAll(host.getGroupId(), keyword, count, page, searchType, callback);
  }

  @Override
  public void searchContacts(SearchRequest param){
    param.page = page;
    SearchRequests.searchContactsByParam(this.searchType,param,callback);
  }

  @Override
  public void searchFiles(FileSearchParam param, int count) {
    requestId = SearchRequests.searchFilesDispatch(host.getGroupId(),param,count, page, searchType, callback);
  }

  @Override
  public void turnPage(boolean next) {
    // From 0, previous gives -1 and is clamped to 1, so after any turn the page is at least 1.
    page = next ? ++page : --page;
    if (page <= 0) {
      page = 1;
    }

  }

  @Override
  public void resetPage() {
    page = 0;
  }

  @Override
  public void setSearchType(int type) {
    this.searchType = type;
  }

  @Override
  public void destroy() {
    if(requestId==-1) return;
      // 取消网络请求
      NetworkManager.getInstance().cancel((int) requestId);
  }

}
