package com.galvonex.search.query;

import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultList;

import io.reactivex.b.d;
import io.reactivex.i;

import java.util.List;

/**
 * Sources for the search screens: the local lookups deliver to the consumer themselves, while
 * searchPersons returns a stream for the caller to combine.
 */
public interface SearchDataSource {
  void searchLocalContacts(String keyword,int page,d<List<SearchInfo>> consumer);
  void searchLocalRecords(String keyword,int page,d<List<SearchInfo>> consumer);
  void searchGroups(String keyword,d<List<SearchInfo>> consumer);
  i<SearchResultList> searchPersons(boolean fromFriend, String keyword);
}
