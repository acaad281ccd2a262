package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.utils.RxSchedulers;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Public-account messages: opening a link in one counts as reading it, so the account's
 * conversation no longer shows it as unread.
 */
public final class PublicAccountHelper {

    private PublicAccountHelper() {
    }

    /** Only a public account's message in a known conversation is marked; the write runs off the main thread. */
    public static void markPublicAccountMessageRead(String userId, PersonDetail person, RecMessageItem message) {
        if (person == null || !person.isPublicAccount() || message == null
                || StringUtils2.isEmpty(message.groupId)) {
            return;
        }
        final String groupId = message.groupId;
        RxSchedulers.subscribeNoResult(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                new GroupCacheDao(MelvenixApplication.getContext(), 0, null).updateUnreadCount(groupId, 0);
                e.onNext(new Object());
                e.onComplete();
            }
        });
    }
}
