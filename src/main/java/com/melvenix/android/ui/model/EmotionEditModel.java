package com.melvenix.android.ui.model;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melvenix.android.bizservice.CallbackDispatcher;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dao.EmotionDao;
import com.melvenix.android.dao.MelvenixProvider;
import com.melvenix.android.data.item.DbEmotionItem;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.EmotionDBEntity;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.openapi.customemotion.AddEmotionRequest;
import com.dornemex.eas.eclite.message.openapi.customemotion.AddEmotionResponse;
import com.dornemex.eas.eclite.message.openapi.customemotion.EmotionDetail;
import com.dornemex.eas.eclite.message.openapi.customemotion.SyncEmotionRequest;
import com.dornemex.eas.eclite.message.openapi.customemotion.SyncEmotionResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.task.ResultCallback;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's own emoticons (the collected ones, pack "0"): loads them from the database, adds new
 * ones (upload, then register on the server, then sync) and tells its listeners. While a listener
 * is registered, any change of the emoticon table reloads the list.
 */
public class EmotionEditModel extends CallbackDispatcher<EmotionEditModel.EmotionEditListener, EmotionEditModel.UpdateType>
        implements FileUploadModel.UploadListener {

    /** The pack that holds what the user collected from chats. */
    public static final String COLLECTED_PACK = "0";

    public interface EmotionEditListener {
        /** data: the stored emoticons; baseUrl: what their file ids are appended to. */
        void showEmotions(List<EmotionItem> data, String baseUrl);

        void onEmotionsEmpty();

        void onEmotionAdded();

        /** An add finished (well or not). */
        void onEmotionsChanged();
    }

    public enum UpdateType {
        LOADED,
        EMPTY,
        ADDED,
        CHANGED
    }

    /** Told when a sync with the server is over; ok: the reply was good and was stored. */
    interface SyncCallback {
        void onSynced(boolean ok);
    }

    private FileUploadModel uploadModel;
    private ContentObserver observer;

    /** Whether the user already collected the image with this file id. */
    public boolean isCollected(String fileId) {
        return fileId != null && new EmotionDao(ContextUtils.getContext()).existsEntity(fileId, COLLECTED_PACK, null);
    }

    @Override
    protected void handleUiMessage(Message msg) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dispatchToClient(EmotionEditListener listener, UpdateType type, Object... params) {
        switch (type) {
            case LOADED:
                listener.showEmotions((List<EmotionItem>) params[0], (String) params[1]);
                break;
            case EMPTY:
                listener.onEmotionsEmpty();
                break;
            case ADDED:
                listener.onEmotionAdded();
                break;
            default:
                listener.onEmotionsChanged();
                break;
        }
    }

    @Override
    public synchronized void register(EmotionEditListener client) {
        super.register(client);
        if (observer == null && !clients.isEmpty()) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    loadEmotions();
                }
            };
            ContextUtils.getContext().getContentResolver().registerContentObserver(MelvenixProvider.emotionUri, false, observer);
        }
    }

    @Override
    public synchronized void unregister(EmotionEditListener client) {
        super.unregister(client);
        if (observer != null && clients.isEmpty()) {
            ContextUtils.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (uploadModel != null && clients.isEmpty()) {
            uploadModel.unregister(this);
            uploadModel = null;
        }
    }

    /** Reads the collected emoticons and hands them to the listeners (onEmotionsEmpty first when none). */
    public void loadEmotions() {
        List<EmotionItem> items = new ArrayList<EmotionItem>();
        List<EmotionDBEntity> rows = new EmotionDao(ContextUtils.getContext()).queryByPack(COLLECTED_PACK, null);
        if (rows != null) {
            for (EmotionDBEntity row : rows) {
                items.add(new DbEmotionItem(row));
            }
        }
        if (items.isEmpty()) {
            notifyClients(UpdateType.EMPTY);
        }
        notifyClients(UpdateType.LOADED, items, YzjRemoteUrlAssembler.buildFileDownloadUrl(ConfigHelper.staticHost, "", null));
    }

    public int getEmotionCount() {
        return new EmotionDao(ContextUtils.getContext()).countByPack(COLLECTED_PACK, null);
    }

    /** Uploads the pictures; each uploaded file is then added as an emoticon. */
    public void addEmotions(List<String> filePaths) {
        if (uploadModel == null) {
            uploadModel = new FileUploadModel();
            uploadModel.register(this);
        }
        uploadModel.uploadFiles(filePaths);
    }

    @Override
    public void onUploadSuccess(List<String> filePaths, List<String> urls) {
        addUploaded(filePaths, urls, null);
    }

    /** Adds a picture already on the server (a sticker collected from a chat); added runs once it is in. */
    public void collectEmotion(String fileId, String fileName, Runnable done) {
        addUploaded(Collections.singletonList(fileName), Collections.singletonList(fileId), done);
    }

    /** Registers each uploaded file (urls: their file ids) as an emoticon, then syncs; done (may be null) runs then. */
    private void addUploaded(List<String> filePaths, final List<String> urls, final Runnable done) {
        final int[] left = {urls.size()};
        final boolean[] added = {false};
        for (int i = 0; i < urls.size(); i++) {
            AddEmotionRequest request = new AddEmotionRequest();
            request.setEmotionId(urls.get(i));
            request.setFileName(new File(filePaths.get(i)).getName());
            NetworkExecutor.execute(request, new AddEmotionResponse(), new ResultCallback<BaseJsonResponse>() {
                @Override
                public void onSuccess(BaseJsonResponse response) {
                    if (response != null && response.isOk()) {
                        added[0] = true;
                    } else if (response != null && !TextUtils.isEmpty(response.getError())) {
                        ContextUtils.showToast(response.getError());
                    }
                    if (--left[0] > 0) {
                        return;
                    }
                    if (!added[0]) {
                        notifyClients(UpdateType.CHANGED);
                        return;
                    }
                    syncEmotions(new SyncCallback() {
                        @Override
                        public void onSynced(boolean ok) {
                            if (done != null) {
                                done.run();
                            }
                            notifyClients(UpdateType.ADDED);
                            notifyClients(UpdateType.CHANGED);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onUploadFailed(String errorMsg) {
        ContextUtils.showToast(errorMsg);
        notifyClients(UpdateType.CHANGED);
    }

    /**
     * Asks the server what was added and removed since the last sync point and stores it in the
     * emoticon table, then keeps the new sync point.
     */
    static void syncEmotions(final SyncCallback callback) {
        final String userId = Me.get().getUserId();
        SyncEmotionRequest request = new SyncEmotionRequest();
        String last = AppPrefs.getEmotionSyncTime(userId);
        request.setLastModifiedTime(TextUtils.isEmpty(last) ? null : last);
        NetworkExecutor.execute(request, new SyncEmotionResponse(), new ResultCallback<BaseJsonResponse>() {
            @Override
            public void onSuccess(BaseJsonResponse response) {
                SyncEmotionResponse.SyncEmotionData data = response != null && response.isOk()
                        ? ((SyncEmotionResponse) response).getData() : null;
                if (data != null) {
                    EmotionDao dao = new EmotionDao(ContextUtils.getContext());
                    if (data.getAdd() != null && !data.getAdd().isEmpty()) {
                        dao.saveAll(toEntities(data.getAdd(), userId));
                    }
                    if (data.getRemove() != null && !data.getRemove().isEmpty()) {
                        dao.deleteEntities(toEntities(data.getRemove(), userId));
                    }
                    if (data.getLastModifiedTime() != null) {
                        AppPrefs.setEmotionSyncTime(userId, data.getLastModifiedTime());
                    }
                }
                callback.onSynced(data != null);
            }
        });
    }

    private static List<EmotionDBEntity> toEntities(List<EmotionDetail> details, String userId) {
        List<EmotionDBEntity> list = new ArrayList<EmotionDBEntity>();
        for (EmotionDetail detail : details) {
            list.add(toEntity(detail.getEmojiId(), userId, detail));
        }
        return list;
    }

    /** A row of the collected pack for emojiId; detail (may be null) gives type, time and thumbnails. */
    static EmotionDBEntity toEntity(String emojiId, String userId, EmotionDetail detail) {
        EmotionDBEntity entity = new EmotionDBEntity();
        entity.setEmotionPack(COLLECTED_PACK);
        entity.setUserId(userId);
        entity.setEmotionId(emojiId);
        if (detail != null) {
            entity.setType(detail.getType());
            entity.setTime(detail.getTime());
            entity.setStaticThumbnailId(detail.getSThumbnailId());
            entity.setDynmicThumbnailId(detail.getDThumbnailId());
        }
        return entity;
    }
}
