package com.galvonex.im.chat.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.data.registry.EmoticonRegistry;
import com.melvenix.android.event.HeartbeatEvent;
import com.melvenix.android.ui.activity.EmotionEditActivity;
import com.melvenix.android.ui.model.CustomEmotionModel;
import com.melvenix.android.ui.view.emotion.EmotionClickListener;
import com.melvenix.android.ui.view.emotion.adapter.EmotionPacketAdapter;
import com.melvenix.android.util.EmojiHelper;
import com.melvenix.android.util.EventBusProvider;
import com.squareup.otto.Subscribe;
import com.zennonia.yzj.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat's emoticon panel under its input row, which its button opens and closes: a page for each of the
 * registry's categories. A smiley goes into the text at the cursor (its delete key takes out what is before the
 * cursor: the last smiley whole); a sticker is sent to the chat as a sticker message (type 8, ftype 2, its file
 * id); the add tile of one's own stickers opens their manage screen. Opening it syncs one's own stickers (those
 * the account has from another phone); while open, the pages are built anew when they change.
 */
public class EmotionPanel implements EmotionClickListener {

    private final ChatActivity chat;
    private final EditText input;
    private final ViewPager pager;
    private final EmotionPacketAdapter adapter;

    EmotionPanel(ChatActivity chat, EditText input) {
        this.chat = chat;
        this.input = input;
        pager = (ViewPager) chat.findViewById(R.id.im_chat_emotion_panel);
        adapter = new EmotionPacketAdapter(chat);
        adapter.setItemClickListener(this);
        chat.findViewById(R.id.im_chat_emotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getVisibility() == View.VISIBLE) {
                    close();
                } else {
                    EventBusProvider.register(EmotionPanel.this);
                    onStickersChanged(null);
                    new CustomEmotionModel().refreshEmotions();
                    pager.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Closes the panel (also when the chat goes). */
    void close() {
        EventBusProvider.unregister(this);
        pager.setVisibility(View.GONE);
    }

    @Subscribe
    public void onStickersChanged(HeartbeatEvent event) {
        int page = pager.getCurrentItem();
        adapter.setGroups(EmoticonRegistry.getInstance().getAllCategories());
        pager.setAdapter(adapter);
        pager.setCurrentItem(page);
    }

    @Override
    public void onClick(View view, int type, int position, EmotionItem emotion) {
        Editable text = input.getText();
        int start = Math.max(Math.min(input.getSelectionStart(), input.getSelectionEnd()), 0);
        int end = Math.max(Math.max(input.getSelectionEnd(), input.getSelectionStart()), 0);
        if (type == 0 && emotion.getType() == -2) {
            String before = text.subSequence(0, end).toString();
            int open = before.endsWith("]") ? before.lastIndexOf('[') : -1;
            start = start < end ? start : open >= 0 ? open : Math.max(end - 1, 0);
            text.delete(start, end);
        } else if (type == 0) {
            text.replace(start, end, EmojiHelper.toEmojiSpannable(chat, emotion.getInfo(), "\\[\\S*?\\]"));
        } else if (emotion.getType() == -1) {
            chat.startActivity(new Intent(chat, EmotionEditActivity.class));
        } else {
            SendMessageItem item = new SendMessageItem();
            item.msgType = 8;
            item.content = emotion.getInfo();
            try {
                item.param = new JSONObject().put("file_id", emotion.getFileId()).put("name", emotion.getName())
                        .put("ftype", 2).put("emojiType", "original").toString();
            } catch (JSONException e) {
                return;
            }
            chat.sendMessage(item);
        }
    }
}
