package com.galvonex.im.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.MessageSendApi;
import com.galvonex.imsdk.result.SendResult;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What a forward sends: every message to every target, addressed to it, then the leave message. */
@RunWith(RobolectricTestRunner.class)
public class ForwardShareSenderTest {

    private static SendMessageItem text(String id, String content) {
        SendMessageItem item = new SendMessageItem();
        item.msgId = id;
        item.msgType = 2;
        item.content = content;
        item.groupId = "source";
        return item;
    }

    private static ForwardShareSender sender() {
        Group group = new Group();
        group.groupId = "g1";
        PersonDetail person = new PersonDetail();
        person.id = "u1";
        ForwardShareSender sender = new ForwardShareSender();
        sender.setTargets(Arrays.asList(group, person));
        sender.setMessages(Arrays.asList(text("m1", "first"), text("m2", "second")), "source");
        return sender;
    }

    @Test
    public void eachMessageGoesToEachTargetFollowedByTheLeaveMessage() {
        ForwardShareSender sender = sender();
        sender.setLeaveMessage("fyi");
        List<SendMessageItem> items = sender.buildItems();

        assertEquals(6, items.size());
        assertEquals("g1", items.get(0).groupId);
        assertNull(items.get(0).toUserId);
        assertNull(items.get(0).msgId);              // a forward is a new message
        assertEquals("fyi", items.get(2).content);
        assertEquals("g1", items.get(2).groupId);
        assertEquals("u1", items.get(3).toUserId);
        assertNull(items.get(3).groupId);
        assertEquals("second", items.get(4).content);
    }

    @Test
    public void mergedForwardIsOneChatRecordPerTargetAndCarriesTheToken() throws Exception {
        ForwardShareSender sender = sender();
        sender.setMerge(true);
        sender.setForwardToken("tok");
        List<SendMessageItem> items = sender.buildItems();

        assertEquals(2, items.size());
        SendMessageItem record = items.get(0);
        assertEquals(ForwardShareSender.MSG_TYPE_MERGE, record.msgType);
        assertTrue(record.content.contains("first") && record.content.contains("second"));
        JSONObject param = new JSONObject(record.param);
        assertEquals("tok", param.getString("forwardToken"));
        assertEquals("source", param.getString("sourceGroupId"));
    }

    @Test
    public void confirmedForwardIsSentOverTheImConnectionAndOpensTheChat() {
        final List<YunMessage> sent = Collections.synchronizedList(new ArrayList<YunMessage>());
        ImConnectionManager.getInstance().setApis(null, null, new MessageSendApi() {
            public void send(YunMessage message, ResultCallback<SendResult> cb) {
                sent.add(message);
            }
        }, null);
        Group group = new Group();
        group.groupId = "g-fwd";
        group.groupName = "Ops";
        Intent intent = new Intent().putExtra("ShareMsg", text("m9", "look at this")).putExtra("toChat", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ForwardDialog dialog = new ForwardDialog(host, Collections.singletonList(group), intent, 0);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.im_forward_input)).setText("fyi");
        dialog.findViewById(R.id.im_forward_send).performClick();

        assertEquals(2, sent.size());
        assertEquals("look at this", sent.get(0).content);
        assertEquals("g-fwd", sent.get(0).groupId);
        assertEquals("fyi", sent.get(1).content);
        Intent chat = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g-fwd", chat.getStringExtra("groupId"));
    }
}
