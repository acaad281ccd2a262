/*
 * Counts a group's participants from the local Cache and reports the number to a CountCallback.
 * The cache read runs on an RxJava io thread and the callback is delivered on the Android main
 * thread.
 */
package com.galvonex.meeting.impl.bridge;

import android.annotation.SuppressLint;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.galvonex.meeting.common.provider.GroupSizeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GroupSizeChecker implements GroupSizeProvider {
    @SuppressLint("CheckResult")
    @Override
    public void countGroupMembers(final String groupId, final CountCallback callback) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                Group groupDetail = Cache.loadGroup(groupId);
                // The count starts at Integer.MAX_VALUE. If the group is not in the cache or its
                // participant list is null, that value is reported, and it exceeds any real member
                // limit.
                int count = Integer.MAX_VALUE;
                if (groupDetail != null && groupDetail.paticipantIds != null) {
                    count = groupDetail.paticipantIds.size();
                }

                e.onNext(count);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        callback.onCount(count);
                    }
                });
    }
}
