package com.galvonex.search.query;

import com.galvonex.search.entity.SearchRequest;
import com.galvonex.search.file.FileSearchParam;

/**
 * Paging and search type are held by the implementation and read on each search call.
 */
public interface SearchPresenter {
  /**
   * 搜索
   * @param keyword 搜索关键字
   * @param count 请求数量
   */
  void search(String keyword,int count);
  /**
   * 翻页
   * @param next true 为下一页, false 为上一页
   */
  void turnPage(boolean next);
  /**
   * 重置页数
   */
  void resetPage();
  /**
   * 设置当前搜索的类型
   * @param type 搜索类型
   */
  void setSearchType(int type);
  /**
   * Returns nothing; the request id for later cancellation is kept inside the implementation.
   */
  void searchFiles(FileSearchParam param, int count);
  void destroy();

  /**
   * 按参数搜索联系人
   */
  void searchContacts(SearchRequest param);
}
