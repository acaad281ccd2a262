/*
 * Pulls pages of one conversation's messages from ImConnectionManager, saves them into Cache and
 * reads the stored range back. The result reaches MessageLoadListener on the main thread. The
 * public load methods clear the shared messages list and start loadMessages. loadMessages can call
 * itself again to follow further pages, adding each page's cached messages to the list until a
 * final page delivers the whole list at once. Static helpers refresh a group's last message and
 * unread count in the background.
 */
package com.galvonex.im.message;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.EventBusProvider;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.data.ChatMessageResult;
import com.galvonex.im.chat.event.ChatLogEvent;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.collections.CollectionUtils;

/**
 * 消息加载器，按方向分页拉取消息并写入缓存
 */
public class MessageLoader {
    /**
     * Can be empty at construction. If so, it is filled from the first page's messages.
     */
    private String mGroupId;
    private String mUserId;
    private String publicId;
    /**
     * Gathers the messages across chained pages. Only the public entry points clear it, so
     * starting a new load discards what an earlier load had gathered.
     */
    private List<RecMessageItem> messages = new ArrayList<>();
    private MessageLoadListener listener;
    /**
     * When true, a final "new" page may reset the group's unread count.
     */
    private boolean shouldCache;

    public MessageLoader(String groupId, String userId, String publicId, MessageLoadListener listener) {
        this.mGroupId = groupId;
        this.mUserId = userId;
        this.publicId = publicId;
        this.listener = listener;
    }

    public interface MessageLoadListener {
        void onMessagesLoaded(List<RecMessageItem> messages, String action, boolean isUpdate, String replyId, boolean isCache);
        void onLoadFailed(String error);
    }

    public void loadNewMessages(String maxMsgId, boolean isUpdate) {
        loadNewMessagesWithOptions(maxMsgId, isUpdate, false);
    }

    /**
     * isUpdate asks for pages of 100 and keeps following hasMore. isCache is only passed back to
     * the listener.
     */
    public void loadNewMessagesWithOptions(String maxMsgId, boolean isUpdate, boolean isCache) {
        messages.clear();
        loadMessages(maxMsgId, "new", isUpdate, isCache);
    }

    /**
     * Older pages are never loaded in update mode.
     */
    public void loadOldMessages(String maxMsgId) {
        messages.clear();
        loadMessages(maxMsgId, "old", false, false);
    }

    public void loadMiddleMessages(String msgId) {
        messages.clear();
        loadMessages(msgId, "middle", false, false);
    }

    /**
     * Same as loadNewMessages(maxMsgId, false).
     */
    public void refreshNewMessages(String maxMsgId) {
        loadNewMessagesWithOptions(maxMsgId, false, false);
    }

    @SuppressLint("CheckResult")
    private void loadMessages(String msgId, String direction, boolean isUpdate, boolean isCache) {
        String desId;
        int type;
        
        // Chooses the target: publicId wins and targets the group with type 3, then the user with
        // type 2, then the group with type 1. Example: empty publicId, user "u1", group "g1" gives
        // desId "u1" with type 2. With all three empty, the method returns without telling the
        // listener.
        if(!TextUtils.isEmpty(publicId)){
            desId = mGroupId;
            type = 3;
        } else if(!TextUtils.isEmpty(mUserId)){
            desId = mUserId;
            type = 2;
        } else if(!TextUtils.isEmpty(mGroupId)) {
            desId = mGroupId;
            type = 1;
        } else{
            return;
        }
        
        // The pull is started on the io scheduler. Its callback feeds the response into the
        // emitter, so the result arrives on the main thread.
        Observable.create(new ObservableOnSubscribe<Response<ChatMessageResult>>() {
            @Override
            public void subscribe(final ObservableEmitter<Response<ChatMessageResult>> emitter) throws Exception {
                ResponseCallback<Response<ChatMessageResult>> callback = new ResponseCallback<Response<ChatMessageResult>>() {
                    @Override
                    public void onResponse(Response<ChatMessageResult> response) {
                        handleResponse(response);
                    }
                    
                    public void handleResponse(Response<ChatMessageResult> response) {
                        if (response != null) {
                            if (response.getResult() != null && CollectionUtils.isNotEmpty(response.getResult().messageList)) {
                                List<RecMessageItem> recMessageItems = response.getResult().messageList;
                                // The page's last item supplies the fallback group id and the
                                // msgId passed to Cache.saveMessages.
                                RecMessageItem item = recMessageItems.get(recMessageItems.size() - 1);
                                
                                if (TextUtils.isEmpty(mGroupId)) {
                                    mGroupId = item.groupId;
                                }
                                
                                Cache.saveMessages(publicId, mGroupId, item.msgId, recMessageItems);
                                
                                // Reads back everything cached between the first and last items'
                                // send times, up to 9999 rows. The result can include messages
                                // that were already cached, not only this page.
                                List<RecMessageItem> msgs = MsgCacheItem.loadMsgBySendTime(mGroupId, recMessageItems.get(0).sendTime,
                                        recMessageItems.get(recMessageItems.size() - 1).sendTime, 9999);
                                response.getResult().msgs = msgs;
                            }
                            // A null response emits nothing and only completes, so the listener is
                            // never called for it.
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                };

                if(isUpdate){
                    ImConnectionManager.getInstance().pullMessages(desId, publicId, type, msgId, direction, 100, callback);
                }else{
                    // A normal page holds 20 messages.
                    ImConnectionManager.getInstance().pullMessages(desId, publicId, type, msgId, direction, 20, callback);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ChatMessageResult>>() {
                            @Override
                            public void accept(Response<ChatMessageResult> response) throws Exception {
                                onResult(response);
                            }

                            public void onResult(Response<ChatMessageResult> response) {
                                // A failed response with no error object is dropped silently.
                                if (response.isSuccess() && response.getResult() != null) {
                                    // Without a listener, no further pages are requested and
                                    // nothing is delivered.
                                    if (listener != null) {
                                        List<RecMessageItem> chachedMessages = response.getResult().msgs;
                                        if(chachedMessages != null && chachedMessages.size() > 0){
                                            EventBusProvider.getBus().postOnMainThread(new ChatLogEvent("拉取到消息 " + chachedMessages.size() + " 条 "));
                                        }else{
                                            EventBusProvider.getBus().postOnMainThread(new ChatLogEvent("拉取到消息 0 条"));
                                        }
                                        if (chachedMessages != null && chachedMessages.size() > 0) {
                                            // The messages read back from the cache, rather than
                                            // the raw page, are what get gathered.
                                            messages.addAll(chachedMessages);
                                        }
                                        List<RecMessageItem> messageItems = response.getResult().messageList;
                                        if (messageItems != null && response.getResult().messageList.size() > 0) {
                                            RecMessageItem recMessageItem = response.getResult().messageList.get(response.getResult().messageList.size() - 1);
                                            // A full page made up only of event messages (size
                                            // equals count) is skipped, and the next page is
                                            // requested without delivering this one. "new"
                                            // continues from the page's last msgId and "old" from
                                            // its first. Example: count 20, 20 event messages,
                                            // direction "old": the loader reloads from
                                            // messageList.get(0) with isUpdate false. A "middle"
                                            // page falls through.
                                            if (response.getResult().isAllEventMsg && response.getResult().messageList.size() == response.getResult().count) {
                                                if(TextUtils.equals(direction, "new")){
                                                    loadMessages(recMessageItem.msgId, "new", isUpdate, isCache);
                                                    return;
                                                }else if(TextUtils.equals(direction, "old")){
                                                    loadMessages(response.getResult().messageList.get(0).msgId, "old", false, isCache);
                                                    return;
                                                }
                                            }
                                            // In update mode, more pages are pulled from the last
                                            // msgId. This call does not deliver, because the check
                                            // below fails when hasMore is true.
                                            if(isUpdate && response.getResult().hasMore){
                                                loadMessages(recMessageItem.msgId, "new", true, isCache);
                                            }
                                        }
                                        // Only the final page of a chain reaches this block.
                                        if(!isUpdate || !response.getResult().hasMore){
                                            // 更新最后一条消息和未读数
                                            if (TextUtils.equals(direction, "new") && !TextUtils.isEmpty(mGroupId)) {
                                                if(response.getResult().msgs != null && response.getResult().msgs.size() > 0){
                                                    RecMessageItem lastMsg = response.getResult().msgs.get(response.getResult().msgs.size() - 1);
                                                    // The last message comes from the cache read, not
                                                    // from the raw page.
                                                    updateLastMessage(mGroupId, lastMsg);
                                                }
                                                if (shouldCache && chachedMessages != null && chachedMessages.size() > 0) {
                                                    updateUnreadFlag(mGroupId, chachedMessages);
                                                }
                                            }

                                            // 验证 middle 加载结果
                                            if (TextUtils.equals(direction, "middle")) {
                                                // A middle load only counts if requestMsgId is among
                                                // the cached messages. Otherwise onLoadFailed(null)
                                                // is called and the gathered list is not delivered.
                                                boolean findRequested = false;
                                                for (int i = 0; response.getResult().msgs != null && i < response.getResult().msgs.size(); i ++) {
                                                    if (TextUtils.equals(response.getResult().msgs.get(i).msgId, response.getResult().requestMsgId)) {
                                                        findRequested = true;
                                                    }
                                                }
                                                if (!findRequested) {
                                                    listener.onLoadFailed(null);
                                                    return;
                                                }
                                            }

                                            // Delivers the whole gathered list. After chained
                                            // pages, msgId is the id passed to this last call, not
                                            // the id the load started from.
                                            listener.onMessagesLoaded(messages, direction, isUpdate, msgId, isCache);
                                        }
                                    }
                                } else if (response.getError() != null && listener != null) {
                                    listener.onLoadFailed(response.getError().getErrorMessage());
                                }
                            }
                        }
                );
    }

    /**
     * Runs through RxSchedulers.subscribeNoResult. It stops when the group is not cached, when the
     * message is already the group's last, or when the stored last message's sendTime compares
     * greater than or equal to the new one as a string.
     */
    public static void updateLastMessage(String groupId, RecMessageItem message) {
        if (message != null && !TextUtils.isEmpty(groupId)) {
            RxSchedulers.subscribeNoResult(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    GroupCacheDao groupDao = new GroupCacheDao(MelvenixApplication.getContext(), 0, "");
                    Group group = Cache.loadGroup(groupId);
                    if(group == null){
                        return;
                    }
                    if (TextUtils.equals(group.lastMsgId, message.msgId)) {
                        return;
                    }
                    // Sets groupId on the loaded group before it is written back.
                    group.groupId = groupId;
                    if ((group.lastMsg != null && !TextUtils.isEmpty(group.lastMsg.sendTime) && !TextUtils.isEmpty(message.sendTime) && group.lastMsg.sendTime.compareTo(message.sendTime) >= 0)) {
                        return;
                    }
                    group.lastMsg = message;
                    // The sender name comes from the nickname first, then from the person cache by
                    // fromUserId. If neither gives one, the group's previous name is kept.
                    if (!TextUtils.isEmpty(group.lastMsg.nickname)) {
                        group.lastMsgUserName = group.lastMsg.nickname;
                    } else if(group.lastMsg.fromUserId != null){
                        PersonDetail personDetail = PersonCacheDao2.getInstance().getByPersonId(group.lastMsg.fromUserId);
                        if (personDetail != null) {
                            group.lastMsgUserName = personDetail.name;
                        }
                    }
                    groupDao.refreshLastMessage(group);
                    e.onNext(new Object());
                    e.onComplete();
                }
            });
        }
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * Resets the group's unread count to 0 only when the list's last message reports isLeftShow().
     * Otherwise it only completes.
     */
    public static void updateUnreadFlag(String groupId, List<RecMessageItem> messages) {
        RxSchedulers.subscribeNoResult(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (messages.size() > 0 && messages.get(messages.size() - 1).isLeftShow()) {
                    GroupCacheDao groupCacheDao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
                    groupCacheDao.updateUnreadCount(groupId, 0);
                }
                e.onNext(new Object());
                e.onComplete();
            }
        });
    }
}
