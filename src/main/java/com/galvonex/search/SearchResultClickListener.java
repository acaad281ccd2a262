/*
 * Handles taps on search result rows by dispatching each row to a handler chosen by its result
 * type, then either handing a selection back to the host screen or navigating onward. onItemClick
 * reads the SearchInfo for the tapped position from the adapter, hides the soft keyboard, and
 * switches on searchType. The colleague, person and group handlers first check the SearchParams
 * mode flags (select person, select group, forward, from app) and return a person or Group through
 * SearchActivityHost. When no mode flag applies, they log analytics and open a screen through
 * SearchRouter. Message results check whether the group can still be loaded before opening the
 * chat at the matched message; if it cannot, they show an exit-group dialog instead.
 */
package com.galvonex.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.common.util.KeyboardUtils;
import com.zennonia.yzj.R;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.search.base.SearchActivityHost;
import com.galvonex.search.base.SearchInfoAdapter;
import com.galvonex.search.base.SearchPresenterHolder;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.groupchat.SearchGroupChatRecordMoreActivity;
import com.galvonex.search.groupchat.model.remote.GroupSelectReportRequest;
import com.galvonex.search.nav.SearchRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Holds no state of its own beyond the three constructor arguments, which every handler reads and
 * none reassigns, so one instance can serve every row of the list.
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {
    private Activity mActivity;
    private SearchInfoAdapter adapter;
    /**
     * Supplies both the mode flags that pick a handler's branch and the keyword reused for
     * follow-up searches and reports.
     */
    private SearchParams searchSource;

    /**
     * A null argument is accepted here; onItemClick then ignores every tap rather than failing.
     */
    public SearchResultClickListener(Activity mActivity, SearchInfoAdapter adapter, SearchParams searchSource) {
        this.mActivity = mActivity;
        this.adapter = adapter;
        this.searchSource = searchSource;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All three fields are dereferenced by every handler without further checks, so this guard
        // is the only null protection for them.
        if (mActivity == null || adapter == null || searchSource == null) {
            return;
        }
        // A position with no SearchInfo is ignored, so rows without data behave as inert.
        SearchInfo searchInfo = adapter.getSearchInfo(position);
        if (searchInfo == null) {
            return;
        }
        // The keyboard is dismissed before any handler runs, so it is already hidden when the
        // handler navigates, finishes the selection or shows the dialog.
        if(KeyboardUtils.isKeyboardShowing(mActivity)) {
            KeyboardUtils.hideKeyboard(mActivity);
        }
        // A searchType with no case here falls through silently. Only the SEARCHTYPE_WEB_MSG
        // branch does not forward the position, because its path records no position-based success
        // event.
        switch (searchInfo.searchType) {
            case SearchInfo.SEARCHTYPE_CONTACT:
                openColleague(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_EXT_PERSON:
            case SearchInfo.SEARCHTYPE_COOPERATION_PERSON:
                openPersonOrExFriend(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_CHAT:
                openGroup(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_WEB_GROUP_MSG:
                openGroupMessages(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_WEB_FILE:
                openFile(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_WEB_YUN_FILE:
                openKDrive(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_PUBLICACCOUNT:
                openSubscription(searchInfo, position);
                break;
            case SearchInfo.SEARCH_TYPE_WEB_APP:
                openLightApp(searchInfo, position);
                break;
            case SearchInfo.SEARCHTYPE_WEB_MSG:
                openGroupMessage(searchInfo);
                break;
        }
    }

    /**
     * Opens the app portal detail held by the result and records both the source-tagged open event
     * and the position-tagged success click.
     */
    private void openLightApp(SearchInfo searchInfo, int position) {
        HashMap<String, String> map = new HashMap<>();
        // The open event is sent only when the search came from the message or contact entry; the
        // map has one entry, result category to source. If both flags were true, the else-if makes
        // the message source win. The same pattern repeats in every handler below.
        if (searchSource.isFromMsg()) {
            map.put(mActivity.getString(R.string.search_light_app_text), mActivity.getString(R.string.search_file_from_msg_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        } else if (searchSource.isFromCol()) {
            map.put(mActivity.getString(R.string.search_light_app_text), mActivity.getString(R.string.search_file_from_col_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        }
        PortalModel portalModel = searchInfo.getAppPortalModel();
        SearchRouter.openPortalDetail(mActivity, portalModel);
        // Position is the adapter row index, so a tap on the third row reports 2.
        EventTracker.trackSuccessClick("search_application_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
    }

    /**
     * Opens the chat at a single matched message, but only after confirming off the main thread
     * that the group still loads locally.
     */
    private void openGroupMessage(final SearchInfo info) {
        HashMap<String, String> map = new HashMap<>();
        if (searchSource.isFromMsg()) {
            map.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_msg_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        } else if (searchSource.isFromCol()) {
            map.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_col_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        }
        // Emits exactly one Boolean. loadGroup runs on the io scheduler and the outcome is handled
        // on the main thread, because the handler either starts an activity or shows a dialog.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The && chain short-circuits, so loadGroup is never called with a missing or
                // empty group id; such results emit false and end in the exit-group dialog.
                emitter.onNext(info != null && info.group != null && !TextUtils.isEmpty(info.group.groupId) &&
                                SearchPresenterHolder.getPresenter().loadGroup(info.group.groupId) != null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            // The Consumer is raw, so the emitted value arrives as Object and is cast back to the
            // Boolean emitted above.
            @Override
            public void accept(Object o) throws Exception {
                handleGroupCheck((Boolean) o);
            }

            // If the group exists but the result carries no message, nothing is opened and no
            // dialog appears.
            public void handleGroupCheck(Boolean isGroupExist) {
                if (isGroupExist) {
                    if (info.message != null) {
                        String msgId = info.message.msgId;
                        String sendTime = info.message.sendTime;
                        SearchRouter.openChatMessage(mActivity, info.group.groupId, msgId, sendTime);
                    }
                } else {
                    showExitGroupTips(mActivity.getString(R.string.m_search_exit_group_tips));
                }
            }
        }, new Consumer() {
            // Supplying an error consumer keeps a failure thrown by loadGroup inside this
            // subscription rather than passing it to RxJava's global error handler.
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            // Receives the failure but takes no action, so a failed lookup ends with neither the
            // chat nor the dialog.
            public void handleError(Throwable e) {

            }
        });
    }

    /**
     * Branches are tested in a fixed order: select person, then from app, then select group, then
     * plain open. The first flag that is true decides the outcome even if others are also set.
     */
    private void openPersonOrExFriend(final SearchInfo searchInfo, int position) {
        if (searchSource.isSelectPerson()) {
            // In select-person mode the person goes to the host, and the false argument is passed
            // unchanged. A non-host activity gets nothing.
            if (searchInfo != null && mActivity instanceof SearchActivityHost) {
                ((SearchActivityHost) mActivity).onPersonSelected(searchInfo.person, false);
            }
        } else if (searchSource.isFromApp()) {
           openApp(searchInfo);
        } else if (searchSource.isSelectGroup()) {
            // A result without a group but with a person is turned into a Group flagged isFake.
            // For example, a person with id p1, name Ann and a photo becomes a Group with groupId
            // p1, groupName Ann and that photo as headerUrl.
            Group group = searchInfo.group;
            Intent intent = new Intent();
            if (searchInfo.group == null && searchInfo.person != null) {
                PersonDetail person = searchInfo.person;
                group = new Group();
                group.groupId = person.id;
                group.groupName = person.name;
                group.headerUrl = person.photoUrl;
                group.isFake = true;
            }
            // If the row has neither a group nor a person, the extra is put with a null group.
            intent.putExtra("group_selected_choosed", group);
            // The result is set on the activity first. Hosts also receive it through
            // setSelectResult, where -1 equals Activity.RESULT_OK, and finish through
            // finishSelect; any other activity simply finishes.
            mActivity.setResult(Activity.RESULT_OK, intent);
            if (mActivity instanceof SearchActivityHost) {
                SearchActivityHost searchActivityHost = (SearchActivityHost) mActivity;
                searchActivityHost.setSelectResult(-1, intent);
                searchActivityHost.finishSelect(intent);
            } else {
                mActivity.finish();
            }
        } else {
            // With no mode flag set, the tap opens the person's detail page.
            HashMap<String, String> map = new HashMap<>();
            if (searchSource.isFromMsg()) {
                map.put(mActivity.getString(R.string.search_ext_friend_text), mActivity.getString(R.string.search_file_from_msg_text));
                EventTracker.trackEventWithMap("search_result_open", map);
            } else if (searchSource.isFromCol()) {
                map.put(mActivity.getString(R.string.search_ext_friend_text), mActivity.getString(R.string.search_file_from_col_text));
                EventTracker.trackEventWithMap("search_result_open", map);
            }
            SearchRouter.openPersonDetail(mActivity, searchInfo.person);
            EventTracker.trackSuccessClick("search_exfriends_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
        }
    }

    /**
     * Delegates launching to the shared presenter with the result's portal model, so the presenter
     * decides how the app opens.
     */
    private void openApp(SearchInfo searchInfo) {
        SearchPresenterHolder.getPresenter().launchPortalApp(mActivity, searchInfo.getAppPortalModel());
    }

    /**
     * Files from the web file search open in the shared preview route; only the success event name
     * distinguishes this from openKDrive.
     */
    private void openFile(SearchInfo searchInfo, int position) {
        HashMap<String, String> map = new HashMap<>();
        if (searchSource.isFromMsg()) {
            map.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_msg_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        } else if (searchSource.isFromCol()) {
            map.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_col_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        }
        SearchRouter.openFilePreview(mActivity, searchInfo);
        EventTracker.trackSuccessClick("search_file_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
    }

    /**
     * Uses the same category label and preview route as openFile, so the two result types differ
     * in analytics only by the success click event name.
     */
    private void openKDrive(SearchInfo searchInfo, int position){
        HashMap<String, String> map = new HashMap<>();
        if (searchSource.isFromMsg()) {
            map.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_msg_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        } else if (searchSource.isFromCol()) {
            map.put(mActivity.getString(R.string.search_file_text), mActivity.getString(R.string.search_file_from_col_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        }
        SearchRouter.openFilePreview(mActivity, searchInfo);
        EventTracker.trackSuccessClick("search_kdrive_success_click", searchSource.isFromMsg(), searchSource.isFromCol(), position);
    }

    /**
     * The hit count decides the route: 0 or 1 matched messages jump straight into the chat, while
     * 3 matches open a list of that group's hits.
     */
    private void openGroupMessages(SearchInfo searchInfo, int position) {
        if (searchInfo.messageNumFound <= 1) {
            openMessageFromSearch(searchInfo, position);
        } else {
            openChatRecordList(searchInfo, position);
        }
    }

    /**
     * Starts a new search scoped to one group's messages, expecting a result back.
     */
    private void openChatRecordList(SearchInfo searchInfo, int position) {
        Intent intent = new Intent();

        // A fresh SearchParams is built rather than reusing searchSource, so only the keyword
        // carries over. Paging starts at 0, all messages are shown, and the known hit count is
        // passed on.
        SearchParams param = new SearchParams();
        param.setSearchAll(false);
        param.setKeyWord(searchSource.getKeyWord());
        param.setStartIndex(0);
        param.setShowAllMessages(true);
        param.setMessageNumFound(searchInfo.messageNumFound);
        // With no group, no group id is set, which sends the request to the generic search screen
        // below.
        if (searchInfo.group != null) {
            param.setGroupId(searchInfo.group.groupId);
            param.setGroupName(searchInfo.group.groupName);
        }

        intent.putExtra("search_param", param);
        HashMap<String, String> map = new HashMap<>();
        if (searchSource.isFromMsg()) {
            map.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_msg_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        } else if (searchSource.isFromCol()) {
            map.put(mActivity.getString(R.string.search_chat_record_text), mActivity.getString(R.string.search_file_from_col_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        }
        // The group-specific record screen is used only when the new params report a group message
        // search and carry a non-empty group id. Otherwise the activity is resolved by its class
        // name string, so that class must exist under exactly that name.
        if (param.isGroupMessageSearch() && !TextUtils.isEmpty(param.getGroupId())) {
            intent.setClass(mActivity, SearchGroupChatRecordMoreActivity.class);
        } else {
            intent.setClassName(mActivity, "com.galvonex.search.forwardingselect.SearchCommonActivity");
        }
        // SEARCH_REQUEST_CODE lets the calling activity recognise the result from this record list.
        mActivity.startActivityForResult(intent, SearchInfo.SEARCH_REQUEST_CODE);
        EventTracker.trackSuccessClick("search_group_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
    }

    /**
     * 打开聊天页面并定位到相应的消息；本地不存在该群组时提示已退出群组
     */
    private void openMessageFromSearch(final SearchInfo searchInfo, final int position) {
        // The callback keeps groupExists as a field, so the value written in run is the one read
        // in handleSearchResult; both must run on this same callback instance.
        NetworkTask.execute(searchInfo, new NetworkTask.TaskCallback() {

            // Starts false, so a result without a group always ends in the exit-group dialog.
            boolean groupExists = false;

            @Override
            public void run(Object info) throws AbsException {
                checkGroupExists((SearchInfo) info);
            }

            @Override
            public void onSuccess(Object info) {
                handleSearchResult((SearchInfo) info);
            }

            @Override
            public void onFail(Object o, AbsException e) {
                onSearchFailure((SearchInfo) o, e);
            }

            // Only a result with a group triggers loadGroup; any AbsException it throws propagates
            // out of run, and the task then takes its failure path.
            void checkGroupExists(final SearchInfo info) throws AbsException {
                if (null != info.group) {
                    groupExists = SearchPresenterHolder.getPresenter().loadGroup(info.group.groupId) != null;
                }
            }

            // Both a loaded group and a non-empty id are required. The direct message is
            // preferred; otherwise the first entry of messageList is used. The success click is
            // recorded only on that fallback path.
            void handleSearchResult(SearchInfo result) {
                String groupId = result.group != null ? result.group.groupId : null;
                if (groupExists && !TextUtils.isEmpty(groupId)) {
                    if (result.message != null) {
                        String msgId = result.message.msgId;
                        String sendTime = result.message.sendTime;
                        SearchRouter.openChatMessage(mActivity, groupId, msgId, sendTime);
                    } else if (result.messageList != null && !result.messageList.isEmpty()) {
                        SearchMsgInfo msgInfo = result.messageList.get(0);
                        if (msgInfo != null && msgInfo.message != null) {
                            String msgId = msgInfo.message.msgId;
                            String sendTime = msgInfo.message.sendTime;
                            SearchRouter.openChatMessage(mActivity, groupId, msgId, sendTime);
                            EventTracker.trackSuccessClick("search_group_success_click", searchSource.isFromMsg(), searchSource.isFromCol(), position);
                        }
                    }
                } else {
                    showExitGroupTips(mActivity.getString(R.string.m_search_exit_group_tips));
                }
            }

            // Receives the failure without any action, so the user sees neither the chat nor the
            // dialog.
            void onSearchFailure(SearchInfo info, AbsException e) {

            }
        });
    }

    /**
     * The success click is recorded before navigation here, unlike most handlers, and the group
     * entry opens with the result's group as is.
     */
    private void openSubscription(SearchInfo searchInfo, int position){
        HashMap<String, String> map = new HashMap<>();
        if (searchSource.isFromMsg()) {
            map.put(mActivity.getString(R.string.search_subscription_text), mActivity.getString(R.string.search_file_from_msg_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        } else if (searchSource.isFromCol()) {
            map.put(mActivity.getString(R.string.search_subscription_text), mActivity.getString(R.string.search_file_from_col_text));
            EventTracker.trackEventWithMap("search_result_open", map);
        }
        EventTracker.trackSuccessClick("search_subscription_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
        SearchRouter.openGroupEntry(mActivity, searchInfo.group);
    }

    /**
     * The order differs from the person handlers: from app is tested before select person, and a
     * forward mode is added after select group.
     */
    private void openGroup(SearchInfo searchInfo, int position) {
        if (searchSource.isFromApp()) {
            openApp(searchInfo);
        } else if (searchSource.isSelectPerson()) {
            // The reverse of the person-to-group conversion: the group's id, name and header URL
            // become a PersonDetail flagged isFake. This dereferences group without a check.
            Group group = searchInfo.group;
            PersonDetail person = new PersonDetail();
            person.id = group.groupId;
            person.name = group.groupName;
            person.photoUrl = group.headerUrl;
            person.isFake = true;
            if (mActivity instanceof SearchActivityHost) {
                ((SearchActivityHost) mActivity).onPersonSelected(person, false);
            }
        } else if (searchSource.isSelectGroup()) {
            // Unlike the person handlers, this branch neither calls setResult on the activity nor
            // finishes a non-host activity; only a SearchActivityHost sees the choice.
            Group group = searchInfo.group;
            Intent intent = new Intent();
            if (searchInfo.group == null && searchInfo.person != null) {
                PersonDetail person = searchInfo.person;
                group = new Group();
                group.groupId = person.id;
                group.groupName = person.name;
                group.headerUrl = person.photoUrl;
                group.isFake = true;
            }
            intent.putExtra("group_selected_choosed", group);
            if (mActivity instanceof SearchActivityHost) {
                SearchActivityHost searchActivityHost = (SearchActivityHost) mActivity;
                searchActivityHost.setSelectResult(-1, intent);
                searchActivityHost.finishSelect(intent);
            }
        } else if (searchSource.isForward()){
            Group group = searchInfo.group;
            Intent intent = new Intent();
            intent.putExtra("group_selected_choosed", group);
            intent.putExtra("forward_msg", searchSource.getForwardMsg());
            intent.putExtra("is_from_forward", searchSource.isFromForward());
            intent.putExtra("shareMergeMsgGroupId", searchSource.getShareMergeMsgGroupId());
            if (mActivity instanceof SearchActivityHost) {
                SearchActivityHost searchActivityHost = (SearchActivityHost) mActivity;
                searchActivityHost.setSelectResult(-1, intent);
                searchActivityHost.finishSelect(intent);
            }
        } else {
            // With no mode flag set, the tap opens the group chat, records three analytics events
            // and then reports the selection to the server.
            HashMap<String, String> map = new HashMap<>();
            if (searchSource.isFromMsg()) {
                map.put(mActivity.getString(R.string.search_group_text), mActivity.getString(R.string.search_file_from_msg_text));
                EventTracker.trackEventWithMap("search_result_open", map);
            } else if (searchSource.isFromCol()) {
                map.put(mActivity.getString(R.string.search_group_text), mActivity.getString(R.string.search_file_from_col_text));
                EventTracker.trackEventWithMap("search_result_open", map);
            }
            EventTracker.trackEvent("serarch_initiate_conversation_click");
            SearchRouter.openGroupChat(mActivity, searchInfo.group);
            EventTracker.trackSuccessClick("search_message_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
            reportGroupSelect(searchInfo, position);
        }
    }

    /**
     * Sends which group was picked for which keyword and at which list index. Any exception,
     * including a null group, is caught so the report never disturbs the tap.
     */
    private void reportGroupSelect(SearchInfo searchInfo, int index) {
        try {
            String groupId = searchInfo.group.groupId;
            String userId;
            // The user id depends on the group id's suffix: a group id of 123_ext reports
            // Me.get().getExtId(), while 123 reports Me.get().id.
            if (!TextUtils.isEmpty(groupId) && groupId.endsWith("_ext")) {
                userId = Me.get().getExtId();
            } else {
                userId = Me.get().id;
            }
            // The request is built with a null constructor argument and fired through the shared
            // NetworkManager; no response is handled here.
            GroupSelectReportRequest request = new GroupSelectReportRequest(null);
            request.criteria = searchSource.getKeyWord();
            request.userId = userId;
            request.groupId = searchInfo.group.groupId;
            request.index = index;
            NetworkManager.getInstance().sendRequest(request);
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same mode order and conversions as openPersonOrExFriend and differs only in the
     * analytics category and success event.
     */
    private void openColleague(SearchInfo searchInfo, int position) {
        if (searchSource.isSelectPerson()) {
            if (searchInfo != null && mActivity instanceof SearchActivityHost) {
                ((SearchActivityHost) mActivity).onPersonSelected(searchInfo.person, false);
            }
        } else if (searchSource.isFromApp()) {
            openApp(searchInfo);
        } else if (searchSource.isSelectGroup()) {
            Group group = searchInfo.group;
            Intent intent = new Intent();
            if (searchInfo.group == null && searchInfo.person != null) {
                PersonDetail person = searchInfo.person;
                group = new Group();
                group.groupId = person.id;
                group.groupName = person.name;
                group.headerUrl = person.photoUrl;
                group.isFake = true;
            }
            intent.putExtra("group_selected_choosed", group);
            mActivity.setResult(Activity.RESULT_OK, intent);
            if (mActivity instanceof SearchActivityHost) {
                SearchActivityHost searchActivityHost = (SearchActivityHost) mActivity;
                searchActivityHost.setSelectResult(-1, intent);
                searchActivityHost.finishSelect(intent);
            } else {
                mActivity.finish();
            }
        } else {
            HashMap<String, String> map = new HashMap<>();
            if (searchSource.isFromMsg()) {
                map.put(mActivity.getString(R.string.search_colleague_text), mActivity.getString(R.string.search_file_from_msg_text));
                EventTracker.trackEventWithMap("search_result_open", map);
            } else if (searchSource.isFromCol()) {
                map.put(mActivity.getString(R.string.search_colleague_text), mActivity.getString(R.string.search_file_from_col_text));
                EventTracker.trackEventWithMap("search_result_open", map);
            }
            SearchRouter.openPersonDetail(mActivity, searchInfo.person);
            EventTracker.trackSuccessClick("search_colleague_success_click", searchSource.isFromMsg(),searchSource.isFromCol(), position);
        }
    }

    /**
     * Builds a message-only dialog with a single confirm button; the null listener means the
     * button just dismisses the dialog. mActivity is the dialog's context.
     */
    private void showExitGroupTips(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(title)
                .setNegativeButton(mActivity.getString(R.string.m_search_text_confirm), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
