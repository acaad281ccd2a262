/*
 * Declares the search sources the query layer uses: three local searches that hand one result list
 * to a consumer, and a person search returned as an Observable so it can be merged.
 */
package com.galvonex.search.query;

import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultList;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

public interface SearchDataSource {
  void searchLocalContacts(String keyword,int page,Consumer<List<SearchInfo>> consumer);
  void searchLocalRecords(String keyword,int page,Consumer<List<SearchInfo>> consumer);
  void searchGroups(String keyword,Consumer<List<SearchInfo>> consumer);
  Observable<SearchResultList> searchPersons(boolean fromFriend, String keyword);
}
