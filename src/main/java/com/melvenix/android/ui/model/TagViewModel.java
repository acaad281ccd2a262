/*
 * Drives the mark list. refreshMarks, loadMoreMarks and removeMark each do their network and
 * MarkInfoDao work in a NetworkTask background task and keep the server response in a field of
 * their callback. They then report through dispatch to every live MarkListener, and notifyUpdate
 * unpacks the positional args for each UpdateType. refreshMarks replaces the local mark table,
 * loadMoreMarks only adds to it, and clearCache trims local storage. The static markMessage and
 * showMarkResult mark one chat message and then offer a calendar entry or a guide page, without
 * touching the listener list.
 */
package com.melvenix.android.ui.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dao.MarkInfoDao;
import com.melvenix.android.data.AppSettings;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.activity.SetCalendarActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.emp.net.message.mcloud.MarkListRequest;
import com.dornemex.emp.net.message.mcloud.MarkListResponse;
import com.dornemex.emp.net.message.mcloud.MarkRequest;
import com.dornemex.emp.net.message.mcloud.MarkResponse;
import com.dornemex.emp.net.message.mcloud.RemoveMarkRequest;
import com.dornemex.emp.net.message.mcloud.RemoveMarkResponse;

import java.util.List;

public class TagViewModel extends WeakRefModel<TagViewModel.MarkListener, TagViewModel.UpdateType> {

    /**
     * Does nothing for items that MessageUtils.ifCanMark rejects. One MarkResponse is created per
     * call and shared by the callback: run fills it through NetClient.execute, and onSuccess
     * passes it to showMarkResult, but only when isShowMarkResult is true.
     */
    public static void markMessage(final Activity activity, RecMessageItem item,
                                   final boolean isShowMarkResult) {
        if (!MessageUtils.ifCanMark(item)) {
            return;
        }

        NetworkTask.runInBackground(item, new NetworkTask.TaskCallback<RecMessageItem>() {
            private MarkResponse markResponse;

            {
                markResponse = new MarkResponse();
            }

            @Override
            public void run(RecMessageItem data) throws AbsException {
                sendMarkRequest(data);
            }

            protected void sendMarkRequest(RecMessageItem data) throws AbsException {
                MarkRequest request = new MarkRequest();
                request.groupId = data.groupId;
                request.messageId = data.msgId;
                request.type = 1;
                NetClient.execute(request, markResponse);
            }

            @Override
            public void onSuccess(RecMessageItem data) {
                onMarkSuccess(data);
            }

            protected void onMarkSuccess(RecMessageItem data) {
                if (isShowMarkResult) {
                    showMarkResult(activity, markResponse);
                }
            }

            @Override
            public void onError(RecMessageItem data, AbsException e) {
                handleMarkError(data, e);
            }

            protected void handleMarkError(RecMessageItem data, AbsException e) {

            }
        });
    }


    /**
     * markResponse must not be null. On an ok response, the mark_list_show_guide flag is reset if
     * it still reads true (an unset flag reads true), and a two-button dialog is shown. On a
     * failed response, only the response error is shown as a toast.
     */
    public static void showMarkResult(final Activity activity, final MarkResponse markResponse) {
        if (markResponse.isOk()) {
            if (AppSettings.AppPrefs.getBooleanPrefDefaultTrue("mark_list_show_guide")) {
                AppSettings.AppPrefs.resetBooleanPref("mark_list_show_guide");
            }


            DialogFactory.createDialog(activity,
                    activity.getString(R.string.dialog_title_mark),
                    activity.getString(R.string.dialog_tips_mark),
                    activity.getString(R.string.btn_dialog_no),
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.traceEvent("mark_calendar_alert", "\u5426");

                            String markTips = null;

                            // The ConfigHelper check picks both the guide page and the flag that
                            // guards it. Each branch opens its page only while its own flag still
                            // reads true, and resets that flag before opening, so the two flags
                            // are tracked separately.
                            if (ConfigHelper.isOnlyKingdee()) {

                                if (!AppSettings.AppPrefs.getBooleanPrefDefaultTrue("mark_show_guide_msgo")) {
                                    return;
                                }

                                AppSettings.AppPrefs.resetBooleanPref("mark_show_guide_msgo");

                                markTips = ConfigHelper.host + "/im/mark/indexGuide.html";
                            } else {

                                if (!AppSettings.AppPrefs.getBooleanPrefDefaultTrue("mark_show_guide_todo")) {
                                    return;
                                }

                                AppSettings.AppPrefs.resetBooleanPref("mark_show_guide_todo");

                                markTips = ConfigHelper.host + "/im/mark/todoGuide.html";
                            }

                            ActivityUtil.openUrl(activity, markTips, activity.getResources().getString(R.string.mark_guide_title));
                        }
                    },
                    activity.getString(R.string.btn_dialog_yes),
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.traceEvent("mark_calendar_alert", "\u662f");

                            // The mark returned by the server is passed to SetCalendarActivity as
                            // a Serializable under bundle_key_markinfo.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bundle_key_markinfo",
                                    markResponse.markInfo);
                            AppNavigator.startActivity(activity, SetCalendarActivity.class, bundle);
                        }
                    });
        } else {
            ToastUtils.show(activity, markResponse
                    .getError());
        }
    }

    /**
     * These methods are reached only through notifyUpdate, on whatever thread called dispatch.
     */
    public interface MarkListener {
        void onRefreshSuccess(List<MarkInfo> list, boolean isMore);

        void onRefreshError(String errorMsg);

        void onLoadMoreSuccess(List<MarkInfo> moreData, boolean isMore);

        void onLoadMoreError(String errorMsg);

        void onRemoveItemSuccess(MarkInfo removed);

        void onRemoveItemError(String errorMsg);

        void onRemoveAllSuccess();

        void onRemoveAllError(String errorMsg);

        void onAddCalendarSuccess(String uri);

        void onAddCalendarError(MarkInfo markInfo);

    }

    /**
     * Each constant selects one MarkListener method in notifyUpdate and fixes which args dispatch
     * must carry.
     */
    public enum UpdateType {
        TYPE_LOAD_REFRESH_SUCCESS,
        TYPE_LOAD_REFRESH_ERROR,
        TYPE_LOAD_MORE_SUCCESS,
        TYPE_LOAD_MORE_ERROR,
        TYPE_REMOVE_ITEM_SUCCESS,
        TYPE_REMOVE_ITEM_ERROR,
        TYPE_REMOVE_ALL_SUCCESS,
        TYPE_REMOVE_ALL_ERROR,
        TYPE_ADD_CALENDAR_SUCCESS,
        TYPE_ADD_CALENDAR_ERROR
    }

    /**
     * Casts args by position with no checks. Refresh and load-more success expect a List<MarkInfo>
     * followed by a Boolean. Remove-item success expects a MarkInfo, add-calendar success a
     * String, add-calendar error a MarkInfo, and every other error a String message. A missing or
     * wrongly typed argument throws inside dispatch, and a null args[1] fails when unboxed to
     * boolean.
     */
    @Override
    protected void notifyUpdate(TagViewModel.MarkListener listener, TagViewModel.UpdateType type, Object... args) {
        switch (type) {
            case TYPE_LOAD_REFRESH_SUCCESS:
                listener.onRefreshSuccess((List<MarkInfo>) args[0], (boolean) args[1]);
                break;
            case TYPE_LOAD_REFRESH_ERROR:
                listener.onRefreshError((String) args[0]);
                break;
            case TYPE_LOAD_MORE_SUCCESS:
                listener.onLoadMoreSuccess((List<MarkInfo>) args[0], (boolean) args[1]);
                break;
            case TYPE_LOAD_MORE_ERROR:
                listener.onLoadMoreError((String) args[0]);
                break;
            case TYPE_REMOVE_ITEM_SUCCESS:
                listener.onRemoveItemSuccess((MarkInfo) args[0]);
                break;
            case TYPE_REMOVE_ITEM_ERROR:
                listener.onRemoveItemError((String) args[0]);
                break;
            case TYPE_REMOVE_ALL_SUCCESS:
                listener.onRemoveAllSuccess();
                break;
            case TYPE_REMOVE_ALL_ERROR:
                listener.onRemoveAllError((String) args[0]);
                break;
            case TYPE_ADD_CALENDAR_SUCCESS:
                listener.onAddCalendarSuccess((String) args[0]);
                break;
            case TYPE_ADD_CALENDAR_ERROR:
                listener.onAddCalendarError((MarkInfo) args[0]);
                break;
        }
    }

    @Override
    protected void onMessage(Message msg) {

    }

    public void refreshMarks() {
        NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<String>() {
            private MarkListResponse response = new MarkListResponse();

            @Override
            public void run(String data) throws AbsException {
                fetchRefreshData(data);
            }

            // On an ok response the local table is emptied before the insert, so it ends up
            // holding exactly the server's list. An ok response with a null or empty list leaves
            // the table empty, and a failed response leaves it untouched.
            protected void fetchRefreshData(String data) throws AbsException {
                NetClient.execute(new MarkListRequest(), response);
                if (response.isOk()) {
                    MarkInfoDao dao = new MarkInfoDao(MelvenixApplication.getContext(), "");
                    dao.deleteAll();
                    if (response.markList != null && !response.markList.isEmpty()) {
                        dao.bulkInsert(response.markList);
                    }

                }
            }

            @Override
            public void onSuccess(String data) {
                handleRefreshResult(data);
            }

            // Reads the response field that run filled, so the same object decides both the
            // database step and the dispatched result. An empty server error is replaced by the
            // ext_338 string resource.
            protected void handleRefreshResult(String data) {
                if (response.isOk()) {
                    dispatch(UpdateType.TYPE_LOAD_REFRESH_SUCCESS,
                            response.markList,
                            response.more);
                } else {
                    dispatch(UpdateType.TYPE_LOAD_REFRESH_ERROR,
                            TextUtils.isEmpty(response.getError()) ?
                                    ContextUtils.getString(R.string.ext_338) :
                                    response.getError());
                }
            }

            @Override
            public void onError(String data, AbsException e) {
                onRefreshFail(data, e);
            }

            // Reached when run throws an AbsException. Only the exception's message is passed to
            // listeners.
            protected void onRefreshFail(String data, AbsException e) {
                dispatch(UpdateType.TYPE_LOAD_REFRESH_ERROR, e.getMsg());
            }
        });
    }

    /**
     * Trims local mark and ring-cache storage in the background. Listeners are not notified of
     * either outcome.
     */
    public void clearCache() {
        NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<String>() {

            @Override
            public void run(String data) throws AbsException {
                clearLocalCache(data);
            }

            protected void clearLocalCache(String data) throws AbsException {
                MarkInfoDao dao = new MarkInfoDao(MelvenixApplication.getContext(), "");
                dao.deleteMore(10);
                TagRingCacheItem.deleteMore(1000);
            }

            @Override
            public void onSuccess(String data) {
                handleClearResult(data);
            }

            protected void handleClearResult(String data) {

            }

            @Override
            public void onError(String data, AbsException e) {
                handleClearError(data, e);
            }

            protected void handleClearError(String data, AbsException e) {

            }
        });
    }

    public void removeMark(final MarkInfo markInfo) {
        NetworkTask.runInBackground(markInfo, new NetworkTask.TaskCallback<MarkInfo>() {

            private RemoveMarkResponse response = new RemoveMarkResponse();

            @Override
            public void run(MarkInfo data) throws AbsException {
                removeRemote(data);
            }

            // The local row is deleted before the server request, so it is gone from the cache
            // even if the request then fails or throws. The request identifies the mark only by
            // tagId.
            protected void removeRemote(MarkInfo data) throws AbsException {
                MarkInfoDao dao = new MarkInfoDao(MelvenixApplication.getContext(), "");
                dao.deleteMark(markInfo);
                RemoveMarkRequest request = new RemoveMarkRequest();
                request.tagId = data.tagId;

                NetClient.execute(request, response);
            }

            @Override
            public void onSuccess(MarkInfo data) {
                handleRemoveResult(data);
            }

            // On success the removed MarkInfo is the single dispatched arg. An empty server error
            // is replaced by the ext_339 string resource.
            protected void handleRemoveResult(MarkInfo data) {
                if (response.isOk()) {
                    dispatch(UpdateType.TYPE_REMOVE_ITEM_SUCCESS, data);
                } else {
                    dispatch(UpdateType.TYPE_REMOVE_ITEM_ERROR,
                            TextUtils.isEmpty(response.getError()) ?
                                    ContextUtils.getString(R.string.ext_339) :
                                    response.getError());
                }
            }

            @Override
            public void onError(MarkInfo data, AbsException e) {
                handleRemoveError(data, e);
            }

            // Reached when run throws. Because the local delete happens first, the row may already
            // be gone from the cache at this point.
            protected void handleRemoveError(MarkInfo data, AbsException e) {
                dispatch(UpdateType.TYPE_REMOVE_ITEM_ERROR, e.getMsg());
            }
        });
    }

    public void loadMoreMarks(String tagId) {
        NetworkTask.runInBackground(tagId, new NetworkTask.TaskCallback<String>() {
            private MarkListResponse response = new MarkListResponse();

            @Override
            public void run(String tagId) throws AbsException {
                fetchLoadMore(tagId);
            }

            // The given tagId and direction 0 go into the list request.
            protected void fetchLoadMore(String tagId) throws AbsException {
                MarkListRequest request = new MarkListRequest();
                request.direction = 0;
                request.tagId = tagId;

                NetClient.execute(request, response);
                // Unlike refreshMarks, nothing is deleted first, so the new rows are added to what
                // the cache already holds.
                if (response.isOk()) {
                    MarkInfoDao dao = new MarkInfoDao(MelvenixApplication.getContext(), "");
                    if (response.markList != null && !response
                            .markList
                            .isEmpty()) {
                        dao.bulkInsert(response.markList);
                    }
                }
            }

            @Override
            public void onSuccess(String data) {
                handleLoadMoreResult(data);
            }

            // response.more becomes the boolean args[1]. An empty server error is replaced by the
            // ext_337 string resource.
            protected void handleLoadMoreResult(String data) {
                if (response.isOk()) {
                    dispatch(UpdateType.TYPE_LOAD_MORE_SUCCESS,
                            response.markList,
                            response.more);
                } else {
                    dispatch(UpdateType.TYPE_LOAD_MORE_ERROR,
                            TextUtils.isEmpty(response.getError()) ?
                                    ContextUtils.getString(R.string.ext_337) :
                                    response.getError());
                }
            }

            @Override
            public void onError(String data, AbsException e) {
                handleLoadMoreError(data, e);
            }

            protected void handleLoadMoreError(String data, AbsException e) {
                dispatch(UpdateType.TYPE_LOAD_MORE_ERROR, e.getMsg());
            }
        });
    }
}
