package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.VoicePlayer;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.galvonex.im.chat.adapter.ChatMessageAdapter;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.handler.ChatHost;
import com.galvonex.im.chat.adapter.handler.VoiceMsgListener;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.MergeMsgListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of a merged (forwarded-together) chat: "mergeId" names the record, whose messages the server
 * answers; they show read-only (no message menu) through the chat's own message views. "title" is shown in the
 * title bar.
 */
public class MergeMsgChatRecordActivity extends MelveNixFragmentActivity {

    private final List<RecMessageItem> messages = new ArrayList<>();
    private ChatMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merge_msg_chat_record);
        String mergeId = getIntent().getStringExtra("mergeId");
        setupTitleBar(this);
        String title = getIntent().getStringExtra("title");
        if (titleBar != null && title != null) {
            titleBar.setTopTitle(title);
        }
        ChatParams chatParams = new ChatParams();
        adapter = new ChatMessageAdapter(messages);
        ChatActivity.registerAdapters(this, new ChatHost(this, chatParams), adapter, new VoiceMsgListener() {
            @Override
            public void onPlayClick(View view, VoiceMsgEntity item) {
                VoicePlayer.play(item, new ChatActivity.VoicePlayListener(adapter, null), MergeMsgChatRecordActivity.this);
            }

            @Override
            public void onTextClick(VoiceMsgEntity item) {
            }
        });
        adapter.setViewParams(chatParams);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_records);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        NetworkManager.getInstance().enqueue(new MergeMsgListRequest(mergeId, new Response.ResponseCallback<List<RecMessageItem>>() {
            @Override
            protected void onSuccess(List<RecMessageItem> records) {
                for (RecMessageItem record : records) {
                    RecMessageItem shown = MessageUtils.transMsg(record);
                    if (shown != null) messages.add(shown);
                }
                findViewById(R.id.tv_empty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(NetworkException e) {
                ContextUtils.showToast(e.getErrorMessage());
            }
        }));
    }

    /** The record's messages as shown. */
    public List<RecMessageItem> getMessages() {
        return messages;
    }
}
