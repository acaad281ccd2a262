/*
 * Runs the local searches over cached contacts, groups and persons on RxJava's io scheduler. The
 * three list searches each emit one list through subscribeAndDeliver, which hands it to the
 * consumer on the Android main thread. searchPersons instead returns a cold Observable that emits
 * one SearchResultList and completes, leaving the observing thread to the caller.
 * findPendingGroups is called from inside searchGroups' subscription, so its blocking cache reads
 * also run on the io thread.
 */
package com.galvonex.search.query;

import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.search.LocalContactSearcher;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResultList;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

public class SearchRemoteDataSource implements SearchDataSource {


  /**
   * Wraps a cached person as a SearchInfo tagged with searchType; a null person gives null, which
   * searchPersons skips.
   */
  private SearchInfo toSearchInfo(PersonDetail person, int searchType) {
    if (person == null) return null;
    SearchInfo info = new SearchInfo();
    info.person = person;
    info.searchType = searchType;
    return info;
  }

  @Override
  public void searchLocalContacts(final String keyword, final int page, Consumer<List<SearchInfo>> consumer) {
        subscribeAndDeliver(Observable.create(new ObservableOnSubscribe<List<SearchInfo>>() {
          @Override
          public void subscribe(ObservableEmitter<List<SearchInfo>> emitter) {
            List<SearchInfo> infoList = new ArrayList<>();
            List<SearchInfo> personList = LocalContactSearcher.getInstance().searchContacts(keyword, true, true, false, true, true, false, page);
            // The emitted list is never null: a null or empty searcher result leaves it empty.
            if (personList != null && !personList.isEmpty()) {
              infoList.addAll(personList);
            }
            emitter.onNext(infoList);
          }
        }), consumer);
  }

  @Override
  public void searchLocalRecords(final String keyword, int page, Consumer<List<SearchInfo>> consumer) {
    subscribeAndDeliver(Observable.create(new ObservableOnSubscribe<List<SearchInfo>>() {
      @Override
      public void subscribe(ObservableEmitter<List<SearchInfo>> emitter) {
        List<SearchInfo> infoList = new ArrayList<>();
        GroupCacheDao dao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
        // Pages above 0 are shifted by one before the query, so page 1 asks for page 2, while page
        // 0 is passed unchanged.
        List<SearchInfo> groups = dao.searchPublicAccounts(keyword, page >0 ? page + 1 : page);
        if (groups != null && !groups.isEmpty()) {
          infoList.addAll(groups);
        }
        emitter.onNext(infoList);
      }
    }), consumer);
  }

  @Override
  public void searchGroups(final String keyword, Consumer<List<SearchInfo>> consumer) {
    subscribeAndDeliver(Observable.create(new ObservableOnSubscribe<List<SearchInfo>>() {
      @Override
      public void subscribe(ObservableEmitter<List<SearchInfo>> emitter) {
        emitter.onNext(findPendingGroups(keyword));
      }
    }),consumer);
  }

  @Override
  public Observable<SearchResultList> searchPersons(final boolean fromFriend,final String keyword) {
    return Observable.create(new ObservableOnSubscribe<SearchResultList>() {
      @Override
      public void subscribe(ObservableEmitter result) {
        List<PersonDetail> infoList = new ArrayList<>();
        List<PersonDetail> details;
        if(keyword!=null) {
            // Compares the character count with the byte count in the default charset: under a
            // multi-byte charset such as UTF-8 any non-ASCII character makes them differ, so "abc"
            // (3 chars, 3 bytes) takes the phone-or-pinyin branch while a keyword containing a
            // Chinese character takes the name branch.
            if (keyword.length() != keyword.getBytes().length) {
                // fromFriend picks the friends-only query; otherwise the query excludes the
                // current user.
                if(!fromFriend){
                    details = PersonCacheDao2.getInstance().searchByNameExcludeMe(keyword);
                }else {
                    details = PersonCacheDao2.getInstance().searchFriendsByName(keyword);
                }
            }
            else {
                if(!fromFriend){
                    details =  PersonCacheDao2.getInstance().searchByPhoneOrPinyinExcludeMe(keyword);
                }else {
                    details =  PersonCacheDao2.getInstance().searchByPhoneOrPinyin(keyword);
                }
            }
        }else{
            // A null keyword runs no query but still emits an empty, loaded result.
            details = null;
        }

        if (details != null) {
          infoList.addAll(details);
        }

        SearchResultList resultList = new SearchResultList();
        resultList.loaded = true;
        resultList.infoList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
          // The tag is 1 for friend searches and 0 otherwise.
          SearchInfo info = toSearchInfo(infoList.get(i), fromFriend ? 1 : 0);
          if (info != null) {
            resultList.infoList.add(info);
          }
        }
        if (resultList.infoList != null) {
        //infoList 不为空则onNext 方法不会传入 null,因此无须检测空
          result.onNext(resultList);
        }
        // Completing after the single emission lets a downstream reduce finish.
        result.onComplete();
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }
  /**
   * Subscribes the source on the io scheduler and delivers its items to the consumer on the
   * Android main thread.
   */
  private static void subscribeAndDeliver(Observable<List<SearchInfo>> observable,Consumer<List<SearchInfo>>consumer){
      observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer);
  }
  /**
   * Returns cached discussion groups that have a group id and at least one participant who is
   * neither activated nor the current user. The stream has no scheduler, so it runs synchronously
   * and result is fully filled before the return; a null or empty cache result returns an empty
   * list at once.
   */
  private static List<SearchInfo> findPendingGroups(String keyword){
      final List<SearchInfo> result = new ArrayList<>();
      GroupCacheDao dao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
      List<SearchInfo> infoList = dao.searchDiscussionGroups(keyword, 0, false);
      if (infoList == null || infoList.isEmpty()) return result;
      Observable.fromIterable(infoList)
                .filter(new Predicate<SearchInfo>() {
                  @Override
                  public boolean test(SearchInfo info) throws Exception {
                    return info.group != null && !TextUtils.isEmpty(info.group.groupId);
                  }
                })
                .flatMap(new io.reactivex.functions.Function<SearchInfo, ObservableSource<SearchInfo>>() {
                  @Override
                  public ObservableSource<SearchInfo> apply(SearchInfo info) throws Exception {
                    List<PersonDetail> details = GroupCacheDao.loadPaticipant(info.group.groupId);
                    if (details.isEmpty()) return Observable.empty();
                    for (PersonDetail person : details) {
                      // Stops at the first such participant, so each group is emitted at most
                      // once.
                      if (!person.isAcitived() && !person.id.equals(Me.get().id)) {
                        return Observable.just(info);
                      }
                    }
                    return Observable.empty();
                  }
                })
                .subscribe(new Consumer<SearchInfo>() {
                  @Override
                  public void accept(SearchInfo info) throws Exception {
                    collect(info);
                  }
                  private void collect(SearchInfo info) {
                    result.add(info);
                  }
                });
    return result;
  }
}
