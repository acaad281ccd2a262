package com.melvenix.android.ui.model;

import android.os.Message;
import android.text.TextUtils;

import com.melvenix.android.bizservice.CallbackDispatcher;
import com.melvenix.android.dao.EmotionDao;
import com.melvenix.android.domain.EmotionDBEntity;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.openapi.customemotion.RemoveEmotionsRequest;
import com.dornemex.eas.eclite.message.openapi.customemotion.RemoveEmotionsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's custom emoticons as the server holds them: syncs them into the emoticon table,
 * removes them on the server and locally, and tells its listeners.
 */
public class CustomEmotionModel extends CallbackDispatcher<CustomEmotionModel.CustomEmotionListener, CustomEmotionModel.UpdateType> {

    public interface CustomEmotionListener {
        /** The set may differ from the server's: sync again. */
        void onCustomEmotionsChanged();

        /** The server's set changed (e.g. after a delete); a sync is due. */
        void onCustomEmotionsUpdated();

        /** A sync is over. */
        void onEmotionsRefresh();

        void onEmotionRemoved();

        void onDeleteStart();

        void onDeleteEnd();
    }

    public enum UpdateType {
        CHANGED,
        UPDATED,
        REFRESHED,
        REMOVED,
        DELETE_START,
        DELETE_END
    }

    @Override
    protected void handleUiMessage(Message msg) {
    }

    @Override
    protected void dispatchToClient(CustomEmotionListener listener, UpdateType type, Object... params) {
        switch (type) {
            case CHANGED:
                listener.onCustomEmotionsChanged();
                break;
            case UPDATED:
                listener.onCustomEmotionsUpdated();
                break;
            case REFRESHED:
                listener.onEmotionsRefresh();
                break;
            case REMOVED:
                listener.onEmotionRemoved();
                break;
            case DELETE_START:
                listener.onDeleteStart();
                break;
            default:
                listener.onDeleteEnd();
                break;
        }
    }

    /** Syncs the emoticon table with the server, then tells onEmotionsRefresh. */
    public void refreshEmotions() {
        EmotionEditModel.syncEmotions(new EmotionEditModel.SyncCallback() {
            @Override
            public void onSynced(boolean ok) {
                notifyClients(UpdateType.REFRESHED);
            }
        });
    }

    /** Removes the emoticons with these file ids on the server; on success also from the table. */
    public void deleteEmotions(final List<String> fileIds) {
        notifyClients(UpdateType.DELETE_START);
        RemoveEmotionsRequest request = new RemoveEmotionsRequest();
        request.getEmojiIds().addAll(fileIds);
        NetworkExecutor.execute(request, new RemoveEmotionsResponse(), new ResultCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                if (response != null && response.isOk()) {
                    String userId = Me.get().getUserId();
                    List<EmotionDBEntity> rows = new ArrayList<EmotionDBEntity>();
                    for (String id : fileIds) {
                        rows.add(EmotionEditModel.toEntity(id, userId, null));
                    }
                    new EmotionDao(ContextUtils.getContext()).deleteEntities(rows);
                    notifyClients(UpdateType.REMOVED);
                    notifyClients(UpdateType.DELETE_END);
                    notifyClients(UpdateType.UPDATED);
                } else {
                    if (response != null && !TextUtils.isEmpty(response.getError())) {
                        ContextUtils.showToast(response.getError());
                    }
                    notifyClients(UpdateType.DELETE_END);
                    notifyClients(UpdateType.REFRESHED);
                }
            }
        });
    }

    /**
     * Emoticons carry no name of their own on the server or in the table, so a rename only asks
     * for a fresh sync when the name really changes.
     */
    public void renameEmotion(String currentName, String newName) {
        if (!TextUtils.isEmpty(newName) && !TextUtils.equals(currentName, newName)) {
            notifyClients(UpdateType.CHANGED);
        }
    }
}
