/*
 * Starts the remote searches for each search type and reports them through SearchCallback.
 * searchAll, searchFilesDispatch and searchContactsByParam switch on the type to a private request
 * builder. Several builders fill a request, enqueue it and return its id for cancelling, while
 * chat-record, external-person and contact searches go through NetworkManager.observe and return
 * -1 or nothing. Person searches merge the remote answer with the local searchPersons stream
 * before calling back, and the remote group search falls back to the local contact search.
 */
package com.galvonex.search.query;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.contact.model.remote.SearchContactWebRequest;
import com.galvonex.search.contact.model.remote.SearchCooperationPersonRequest;
import com.galvonex.search.contact.model.remote.SearchExtPersonsWebRequest;
import com.galvonex.search.entity.PortalResult;
import com.galvonex.search.entity.SearchGroupResult;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchRequest;
import com.galvonex.search.entity.SearchResultList;
import com.galvonex.search.file.FileSearchParam;
import com.galvonex.search.file.bean.FileSender;
import com.galvonex.search.file.model.remote.FileLastSenderRequest;
import com.galvonex.search.file.model.remote.SearchFileRequest;
import com.galvonex.search.file.model.remote.SearchYunFileRequest;
import com.galvonex.search.groupchat.model.remote.SearchChatRecordMoreRequest;
import com.galvonex.search.groupchat.model.remote.SearchChatRecordRequest;
import com.galvonex.search.groupchat.model.remote.SearchGroupRequest;
import com.galvonex.search.other.model.remote.SearchAppRequest;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public final class SearchRequests {

  /**
   * loaded is passed as false by every plain remote search; merged person results and the local
   * group fallback can pass true.
   */
  public interface SearchCallback {
    /**
     * 搜索结束的回调,请注意可能无结果
     */
    void onResult(String key, int type, List<SearchInfo> keywordList, boolean hasMore, boolean loaded);

    /**
     * 查询发生错误的回调处理
     */
    void onError(int type, String msg);
  }
  /**
   * Returns the enqueued request id, or -1 when the type is unknown or its search is not enqueued
   * (group chat messages here, external persons through their merge), in which case the caller
   * cannot cancel it; groupId is used only by SEARCHTYPE_WEB_MSG.
   */
  public static long searchAll(String groupId, String keyword, int count, int page, int type, final SearchCallback callback) {
    switch (type) {
      case SearchInfo.SEARCHTYPE_EXT_PERSON:
        return searchExtPersons(keyword, count, page, type, callback);
      case SearchInfo.SEARCHTYPE_COOPERATION_PERSON:
        return searchCooperationPersons(keyword, count, page, type, callback);
      case SearchInfo.SEARCHTYPE_CHAT:
        return searchGroupsRemote(keyword, count, page, type, callback);
      case SearchInfo.SEARCHTYPE_WEB_GROUP_MSG:
        searchChatRecords(type, keyword, count, page, callback);
        return -1;
      case SearchInfo.SEARCH_TYPE_WEB_APP:
        return searchApps(keyword, count, page, type, callback);
      case SearchInfo.SEARCHTYPE_WEB_MSG:
        return searchChatRecordsMore(groupId, keyword, count, page, type,callback);
    }
    return -1;
  }

  /**
   * Only SEARCHTYPE_CONTACT starts a search; any other type returns without calling the callback.
   */
  public static void searchContactsByParam(int searchType, SearchRequest paramWrapper,SearchCallback callback) {
    switch (searchType){
      case SearchInfo.SEARCHTYPE_CONTACT:
        searchContactWeb(searchType,paramWrapper,callback);
        break;
        default:
    }
  }
  private static long searchYunFiles(final int searchType, int count, int page, final FileSearchParam param, final SearchCallback callback) {
    SearchYunFileRequest request = new SearchYunFileRequest(new Response.ResponseCallback<SearchResultList>(){
      @Override
      protected void onSuccess(SearchResultList result) {
        // A null result calls neither onResult nor onError.
        if (result != null) {
          callback.onResult(param.keyWord, searchType, result.infoList, result.hasMore, false);
        }
      }

      @Override
      protected void onFail(NetworkException e) {
        callback.onError(searchType, e.getErrorMessage());
      }
    });
    request.keyword = param.keyWord;
    // The request asks for half of count per page, with begin as a zero-based item offset: count
    // 20 and page 3 give count "10" and begin "20", and page 1 gives begin "0".
    request.count = String.valueOf(count / 2);
    request.begin = String.valueOf((page - 1) * (count / 2));
    request.fileExt = param.fileExt;
    request.timeLimit = param.timeLimit;
    request.timeLimitType = param.timeLimitType;
    request.sender = param.senderId;
    request.from = param.from;

    return  NetworkManager.getInstance()
            .enqueue(request);
  }

  private static long searchApps(final String keyword, int count, int page, final int searchType, final SearchCallback callback){
    SearchAppRequest request = new SearchAppRequest(new Response.ResponseCallback<PortalResult>() {

      @Override
      protected void onSuccess(final PortalResult result) {
        if (callback != null) {
          List<SearchInfo> infoList = new ArrayList<>();
          // A missing list is reported as an error with an empty message, while an empty list
          // still calls onResult with no items.
          if (result.getList() == null) {
            callback.onError(searchType, "");
            return;
          }
          if (!result.list.isEmpty()) {
              for (PortalModel portalModel : result.getList()) {
                SearchInfo searchInfo = new SearchInfo();
                // Each item is tagged as an app result whatever searchType was passed, and carries
                // the page's hasMore flag.
                searchInfo.searchType = SearchInfo.SEARCH_TYPE_WEB_APP;
                searchInfo.setAppPortalModel(portalModel);
                searchInfo.hasMore = result.isHasMore();
                infoList.add(searchInfo);
              }
          }
          callback.onResult(keyword, searchType, infoList, result.isHasMore(), false);
        }

      }

      @Override
      protected void onFail(NetworkException e) {
        if (callback != null) {
          callback.onError(searchType, e.getErrorMessage());
        }
      }
    });
    request.eid = Me.get().open_eid;
    request.count = count;
    request.key = keyword;
    request.page = page;
    return NetworkManager.getInstance().enqueue(request);
  }


  /**
   * Only the two web file types start a request; any other type returns -1 with no callback.
   */
  public static long searchFilesDispatch(String groupId,FileSearchParam param, int count, int page, int searchType, SearchCallback callback) {
    if (searchType == SearchInfo.SEARCHTYPE_WEB_FILE) {
      return requestFileSearch(groupId, param, count, page, searchType, callback);
    } else if (searchType == SearchInfo.SEARCHTYPE_WEB_YUN_FILE) {
      return searchYunFiles(searchType, count, page, param, callback);
    } else {
      return -1;
    }
  }
  /**
   * Delivers the raw Response, success or not, to the consumer on the main thread; no request id
   * is returned, so it cannot be cancelled by id.
   */
  public static void fetchLastSenders(String groupId, int count, Consumer<Response<List<FileSender>>> consumer) {
    FileLastSenderRequest request = new FileLastSenderRequest();
    request.count = count;
    request.groupId = groupId;
    NetworkManager.getInstance().observe(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(consumer);
  }

  private static long requestFileSearch(String groupId, final FileSearchParam param, int count, int page, final int searchType, final SearchCallback callback) {
    SearchFileRequest request = new SearchFileRequest(new Response.ResponseCallback<SearchResultList>() {

      @Override
      protected void onSuccess(final SearchResultList result) {

        // A null result is dropped without any callback.
        if (result == null) return;
        if (callback != null) {
          callback.onResult(param.keyWord, searchType, result.infoList, result.hasMore, false);
        }
      }

      @Override
      protected void onFail(NetworkException e) {
        if (callback != null) {
          callback.onError(searchType, e.getErrorMessage());
        }
      }

    });
    // Unlike the cloud file search, page and count are sent unchanged, along with the group id.
    request.word = param.keyWord;
    request.page = page;
    request.groupId = groupId;
    request.time = param.time;
    request.senderId = param.senderId;
    request.fileExt = param.fileExt;
    request.count = count;

    return NetworkManager.getInstance().enqueue(request);
  }

  /**
   * Works like searchChatRecords but is scoped to groupId and enqueued, so it returns a
   * cancellable id.
   */
  private static long searchChatRecordsMore(String groupId, final String keyword, int count, int page, final int searchType, final SearchCallback callback) {
    SearchChatRecordMoreRequest request = new SearchChatRecordMoreRequest(new Response.ResponseCallback<SearchResultList>() {
      @Override
      protected void onSuccess(final SearchResultList result) {
        if (callback != null) {
          callback.onResult(keyword, searchType, result.infoList, result.hasMore, false);
        }
      }

      @Override
      protected void onFail(NetworkException e) {
        if (callback != null) {
          callback.onError(searchType, e.getErrorMessage());
        }
      }
    });

    request.word = keyword;
    request.page = page;
    request.groupId = groupId;
    request.count = count;

    return NetworkManager.getInstance().enqueue(request);
  }

  private static void searchChatRecords(final int searchType, final String keyword, int count, int page, final SearchCallback callback) {
    SearchChatRecordRequest request = new SearchChatRecordRequest();
    request.count = count;
    request.page = page;
    request.word = keyword;

    // Observed on the main thread, and no request id is kept, so destroy cannot cancel this
    // search.
    NetworkManager.getInstance().observe(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Response<SearchResultList>>() {
              @Override
              public void accept(Response<SearchResultList> o) throws Exception {
                handleResponse(o);
              }

              public void handleResponse(Response<SearchResultList> response) {
                // A failed response reports the error's message; a successful one passes the
                // result list and hasMore with loaded false.
                if (response.isSuccess()) {
                  SearchResultList result = response.getResult();
                  callback.onResult(keyword, searchType, result.infoList, result.hasMore,false);
                } else {
                  callback.onError(searchType, response.getError().getErrorMessage());
                }
              }
            });
  }

  /**
   * Both sources are merged into one result, delivered once both have answered: the persons of
   * either, each once (a failed remote search answers nothing, so the local result stands alone).
   * If both complete without emitting, the callback is never called.
   */
  private static void mergeAndDeliver(Observable<SearchResultList> source1,Observable<SearchResultList> source2, final String keyword, final int searchType, final SearchCallback callback){
      // merge subscribes to both sources immediately, and reduce waits for both to complete before
      // emitting a single value.
      Observable.merge(source1,source2)
                .reduce(new io.reactivex.functions.BiFunction<SearchResultList, SearchResultList, SearchResultList>() {
                  @Override
                  public SearchResultList apply(SearchResultList merged, SearchResultList other) {
                    // Only ids already in merged are checked, so duplicates within other stay, and
                    // entries without a person are always kept: merged [A, B] with other [B, C]
                    // gives [A, B, C].
                    List<String> ids = new ArrayList<>();
                    for (SearchInfo info : merged.infoList) {
                      ids.add(info.person == null ? null : info.person.id);
                    }
                    for (SearchInfo info : other.infoList) {
                      if (info.person == null || !ids.contains(info.person.id)) {
                        merged.infoList.add(info);
                      }
                    }
                    // hasMore and loaded are true if either source says so.
                    merged.hasMore |= other.hasMore;
                    merged.loaded |= other.loaded;
                    return merged;
                  }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchResultList>() {
                  @Override
                  public void accept(SearchResultList o) throws Exception {
                    deliver(o);
                  }
                  private void deliver(SearchResultList result){
                    // A result whose list is null reports an error with an empty message instead.
                    if (result != null && result.infoList != null) {
                      if (callback != null) {
                        callback.onResult(keyword, searchType, result.infoList, result.hasMore,result.loaded);
                      }
                    } else {
                      if (callback != null) {
                        callback.onError(searchType, "");
                      }
                    }
                  }
                });
  }
  private static long searchExtPersons(String keyword,int count,int page, int searchType, SearchCallback callback) {

    SearchExtPersonsWebRequest request = new SearchExtPersonsWebRequest(null);
    // The page number is passed to setBegin unchanged as the begin value.
    request.setBegin(page);
    request.setCount(count);
    request.setWork(keyword);
    Observable<SearchResultList> source1 = toPersonResult(request);
    // Local friend matches are merged with the remote search's.
    Observable<SearchResultList> source2 = SearchPresenterHolder.getPresenter().getSearchDataSource().searchPersons(true,keyword);
    mergeAndDeliver(source1, source2, keyword, searchType, callback);
    // No request id exists for the merged search, so -1 is returned and destroy cannot cancel it.
    return -1;
  }
  /**
   * Turns a request's observed Response into a stream of zero or one SearchResultList for merging.
   */
  private static Observable<SearchResultList> toPersonResult(PureJSONRequest<SearchResultList> request){
      return NetworkManager.getInstance().observe(request).flatMap(new io.reactivex.functions.Function<Response<SearchResultList>, ObservableSource<SearchResultList>>() {
        @Override
        public ObservableSource<SearchResultList> apply(Response<SearchResultList> response) throws Exception {
          return toResult(response);
        }
        // A failed or empty response is turned into an empty stream, so the local source's result
        // is delivered alone.
        private Observable<SearchResultList> toResult(Response<SearchResultList> response){
          if(response.isSuccess()&&response.getResult()!=null){
            return Observable.just(response.getResult());
          }
          return Observable.empty();
        }
      });
  }
  /**
   * The page was set on param by the presenter before this call.
   */
  private static void searchContactWeb(int type, SearchRequest param, SearchCallback callback) {
    SearchContactWebRequest request = new SearchContactWebRequest(null);
    request.setParamWrapper(param);
    Observable<SearchResultList> source1 = toPersonResult(request);
    // Local matches here exclude the current user, unlike the friend-only local search used for
    // external persons.
    Observable<SearchResultList> source2 = SearchPresenterHolder.getPresenter().getSearchDataSource().searchPersons(false,param.keyword);
    mergeAndDeliver(source1, source2, param.keyword, type, callback);
  }
  /**
   * 远程群组搜索,网络查询失败或无结果时退化到本地搜索
   */
  private static long searchGroupsRemote(final String keyword, int count, int page, final int searchType, final SearchCallback callback) {
    SearchGroupRequest request = new SearchGroupRequest(new Response.ResponseCallback<SearchGroupResult>(){
      @Override
      protected void onFail(NetworkException e) {
        // Falls back to the local contact search from page 0 on failure; the fallback always
        // reports no more pages and loaded true.
        SearchPresenterHolder.getPresenter().getSearchDataSource().searchLocalContacts(keyword, 0,new Consumer<List<SearchInfo>>() {
          @Override
          public void accept(List<SearchInfo> o) throws Exception {
            deliver(o);
          }

          private void deliver(List<SearchInfo> infoList) {
            callback.onResult(keyword, searchType, infoList, false,true);
          }
        });
      }

      @Override
      protected void onSuccess(SearchGroupResult searchGroupResult){
        // Only a null result falls back; a non-null result with no groups is delivered as is.
        if(searchGroupResult!=null){
          callback.onResult(keyword,searchType,searchGroupResult.toSearchInfoList(),searchGroupResult.hasMore,false);
        }else{
          SearchPresenterHolder.getPresenter().getSearchDataSource().searchLocalContacts(keyword, 0,new Consumer<List<SearchInfo>>() {
            @Override
            public void accept(List<SearchInfo> o) throws Exception {
              deliver(o);
            }

            private void deliver(List<SearchInfo> infoList) {
              callback.onResult(keyword, searchType, infoList, false,true);
            }
          });
        }
      }
    });
    // page and count are sent unchanged as pageIndex and pageRows.
    request.put("pageIndex", page);
    request.put("pageRows", count);
    request.put("criteria", keyword);
    return NetworkManager.getInstance().enqueue(request);
  }
  private static long searchCooperationPersons(final String keyword, int count, int page, final int searchType, final SearchCallback callback) {
    SearchCooperationPersonRequest request = new SearchCooperationPersonRequest(new Response.ResponseCallback<SearchResultList>() {

      @Override
      protected void onFail(NetworkException e) {
        if (callback != null) {
          // A failure drops the exception's message and reports an empty one.
          callback.onError(searchType, "");
        }
      }

      @Override
      protected void onSuccess(final SearchResultList result) {
        // A null result is reported as an error rather than as an empty result.
        if (result != null) {
          callback.onResult(keyword, searchType, result.infoList, result.hasMore,false);
        } else {
          if (callback != null) {
            callback.onError(searchType, "");
          }
        }
      }
    });
    request.keyword = keyword;
    request.count = count;
    request.page = page;
    return NetworkManager.getInstance().enqueue(request);
  }
}
