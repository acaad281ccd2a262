package com.galvonex.im.chat;

import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Translates a text message on request and keeps the translation with the cached message:
 * translationState 1 while it is being fetched, 2 when shown, 0 when hidden (or failed). Listeners
 * (the chat) are told of each change.
 */
public class TranslationManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_TRANSLATING = 1;
    public static final int STATE_SHOWN = 2;

    public interface Listener {
        void onTranslationChanged(String groupId, String msgId, int state, String translation);
    }

    /** Asks the server for the text's translation; the answer is {"translation": ...}. */
    static class TranslateRequest extends PureJSONRequest<String> {
        private final String text;

        TranslateRequest(String text, Response.ResponseCallback<String> callback) {
            super(UrlUtils.buildUrl("openapi/client/v1/translate/text"), callback);
            this.text = text;
        }

        @Override
        public String getPureJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("text", text);
            return json.toString();
        }

        @Override
        protected String parse(String data) throws ParseException {
            try {
                return new JSONObject(data).optString("translation", null);
            } catch (JSONException e) {
                throw new ParseException(e.getMessage());
            }
        }
    }

    private static final TranslationManager instance = new TranslationManager();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static TranslationManager getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void translate(final String groupId, final String msgId, String content) {
        if (content == null || content.isEmpty()) return;
        update(groupId, msgId, STATE_TRANSLATING, null);
        NetworkManager.getInstance().enqueue(new TranslateRequest(content, new Response.ResponseCallback<String>() {
            @Override
            protected void onSuccess(String translation) {
                if (translation == null || translation.isEmpty()) {
                    update(groupId, msgId, STATE_NONE, null);
                } else {
                    update(groupId, msgId, STATE_SHOWN, translation);
                }
            }

            @Override
            protected void onFailure(NetworkException error) {
                update(groupId, msgId, STATE_NONE, null);
            }
        }));
    }

    public void hideTranslation(String groupId, String msgId) {
        update(groupId, msgId, STATE_NONE, null);
    }

    private void update(String groupId, String msgId, int state, String translation) {
        RecMessageItem item = MsgCacheItem.loadMsg(groupId, msgId);
        if (item != null) {
            item.translationState = state;
            item.translation = translation;
            MsgCacheItem.insertOrUpdate(groupId, item, true);
        }
        for (Listener listener : listeners) {
            listener.onTranslationChanged(groupId, msgId, state, translation);
        }
    }
}
