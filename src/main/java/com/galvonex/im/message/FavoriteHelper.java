/*
 * Sends messages to the server's favorites through FavoriteRequest, with entry points for one
 * message (optionally tagged), a batch tied to an app user id, and a message looked up in the
 * local cache by group and message id. Each path rejects bad input with a toast, shows a loading
 * dialog, runs the request through NetworkManager.rxRequest and handles the Response on the main
 * thread. It then reports success through a callback or a toast and dismisses the dialog. The
 * single-message paths first pass the message through stripLocalParams, so local-only keys never
 * reach the request. The batch path sends its list as given.
 */
package com.galvonex.im.message;

import android.content.Context;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FavoriteRequest;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteHelper {
    
    /**
     * 将本地参数从RecMessageItem的paramJson中剥离
     */
    private static RecMessageItem stripLocalParams(RecMessageItem originalMessage) {
        // An empty or null paramJson skips the cleanup and is copied across unchanged.
        String paramJson = originalMessage.paramJson;
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                JSONObject jsonObject = new JSONObject(paramJson);
                if (jsonObject.has("oriPath")) {
                    jsonObject.remove("oriPath");
                }
                if (jsonObject.has("sendOriginImg")) {
                    jsonObject.remove("sendOriginImg");
                }
                if (jsonObject.has("msgType")) {
                    jsonObject.remove("msgType");
                }
                if (jsonObject.has("width")) {
                    jsonObject.remove("width");
                }
                if (jsonObject.has("height")) {
                    jsonObject.remove("height");
                }
                // The JSON is serialized again only after every listed key has been removed.
                paramJson = jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        // A new item is returned so that the caller's message is never edited. If paramJson was
        // not valid JSON, the catch leaves the original string, and the copy gets it unchanged.
        RecMessageItem strippedMessage = new RecMessageItem();
        strippedMessage.copy(originalMessage);
        strippedMessage.paramJson = paramJson;
        return strippedMessage;
    }
    
    public static void favoriteMessage(Context context, RecMessageItem messageItem, FavoriteCallback callback) {
        // No type or subtype tag is sent for a plain favorite.
        favoriteMessageWithTags(context, messageItem, null, null, callback);
    }
    
    public static void favoriteMessageWithTags(Context context, RecMessageItem messageItem, String typeTag, String subtypeTag, FavoriteCallback callback) {
        if (messageItem == null) {
            ToastUtils.showToast(context,context.getString(R.string.collection_fail));
            return;
        }
        // Status 5 is the state MessageCacheHelper writes when a send fails, so a message that
        // never reached the server is refused with its own toast.
        if (messageItem.status == 5) {
            ToastUtils.showToast(context,context.getString(R.string.send_fail_cannot_collection));
            return;
        }
        
        // The dialog stays open until the last step of the response handler below.
        final LoadingDialog dialog = DialogFactory.createLoadingDialog(context,context.getString(R.string.favorite_loading));
        dialog.show();
        
        FavoriteRequest req = new FavoriteRequest(null);
        // The local-only keys are removed from a copy; messageItem keeps them.
        RecMessageItem strippedMessage = stripLocalParams(messageItem);
        req.setParam(strippedMessage, typeTag, subtypeTag);
        
        NetworkManager.getInstance()
                .rxRequest(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<FavoriteRequest.FavoriteResult> response) -> {
                    // A null Response gets the generic failure toast, and a failed one shows the
                    // server's error message.
                    if(response != null ){
                        if (response.isSuccess()) {
                            // When a callback is given, it replaces the success toast. The error
                            // toasts are still shown either way.
                            if (callback != null) {
                                callback.onSuccess();
                            } else {
                                ToastUtils.showToast(context,context.getString(R.string.collection_succ));
                            }
                        } else {
                            ToastUtils.showToast(context,response.getError().getErrorMessage());
                        }
                    }else{
                        ToastUtils.showToast(context, context.getString(R.string.collection_fail));
                    }
                    dialog.dismiss();
                });
    }
    
    /**
     * Both the list and appUserId are checked, even though a single message never uses appUserId.
     */
    public static void favoriteMessages(Context context, List<RecMessageItem> messages, String appUserId, String typeTag, String subtypeTag, FavoriteCallback callback) {
        if (messages == null || TextUtils.isEmpty(appUserId)) {
            ToastUtils.showToast(context,context.getString(R.string.collection_fail));
            return;
        }
        
        // A one-item list takes the single-message path. That path strips local params but drops
        // typeTag, subtypeTag and appUserId. An empty list still goes out as a batch request.
        if (messages.size() == 1) {
            favoriteMessage(context, messages.get(0), callback);
            return;
        }
        
        final LoadingDialog dialog = DialogFactory.createLoadingDialog(context, context.getString(R.string.favorite_loading));
        dialog.show();
        
        FavoriteRequest req = new FavoriteRequest(null);
        // The batch items are sent without stripLocalParams, so their paramJson keeps any local
        // keys.
        req.setParam(messages, appUserId, typeTag, subtypeTag);
        
        NetworkManager.getInstance()
                .rxRequest(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<FavoriteRequest.FavoriteResult> response) -> {
                    if(response != null ){
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onSuccess();
                            } else {
                                ToastUtils.showToast(context, context.getString(R.string.collection_succ));
                            }
                        } else {
                            ToastUtils.showToast(context, response.getError().getErrorMessage());
                        }
                    }else{
                        ToastUtils.showToast(context, context.getString(R.string.collection_fail));
                    }
                    dialog.dismiss();
                });
    }
    
    /**
     * Takes no callback, so a successful favorite always ends with the success toast.
     */
    public static void favoriteMessageById(Context context, String groupId, String msgId) {
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(msgId)) {
            ToastUtils.showToast(context, context.getString(R.string.collection_fail));
            return;
        }

        // The dialog is shown before the cache lookup, so each early return below has to dismiss
        // it itself.
        final LoadingDialog dialog = DialogFactory.createLoadingDialog(context, context.getString(R.string.favorite_loading));
        dialog.show();
        
        // The cache is read on the calling thread. Only the network request and its result
        // handling go through Rx.
        RecMessageItem messageItem = MsgCacheItem.loadMsg(groupId, msgId);
        if (messageItem == null) {
            dialog.dismiss();
            ToastUtils.showToast(context, context.getString(R.string.collection_fail));
            return;
        }
        if (messageItem.status == 5) {
            dialog.dismiss();
            ToastUtils.showToast(context, context.getString(R.string.send_fail_cannot_collection));
            return;
        }
        
        // 从缓存消息中也剥离本地专用参数
        RecMessageItem strippedMessage = stripLocalParams(messageItem);
        
        FavoriteRequest req = new FavoriteRequest(null);
        // This path sends the stripped message without tags.
        req.setParam(strippedMessage);
        
        NetworkManager.getInstance()
                .rxRequest(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<FavoriteRequest.FavoriteResult> response) -> {
                    if(response != null ){
                        if (response.isSuccess()) {
                            ToastUtils.showToast(context,  context.getString(R.string.collection_succ));
                        } else {
                            ToastUtils.showToast(context, response.getError().getErrorMessage());
                        }
                    }else{
                        ToastUtils.showToast(context, context.getString(R.string.collection_fail));
                    }
                    dialog.dismiss();
                });
    }
    
    /**
     * Receives success only. Failures are always reported by toast.
     */
    public interface FavoriteCallback {
        void onSuccess();
    }
}
