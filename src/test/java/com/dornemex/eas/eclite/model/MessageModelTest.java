package com.dornemex.eas.eclite.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.model.deserializer.GroupDeserializer;
import com.dornemex.eas.eclite.model.deserializer.RecMessageItemDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat model read from server replies: messages (with their notify and to-do data) and groups with
 * their last message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageModelTest {

    @Test
    public void receivedMessageCarriesNotifyAndTodoSource() throws Exception {
        RecMessageItem todo = RecMessageItem.parse(new JSONObject("{\"msgId\":\"m1\",\"fromUserId\":\"XT-10001\","
                + "\"msgType\":2,\"status\":0,\"sourceMsgId\":\"src-1\",\"param\":{\"notifyDesc\":\"\",\"important\":true},"
                + "\"bgType\":\"2\"}"));
        assertEquals("src-1", todo.mTodoStatusItem.msgId);
        assertEquals(RecMessageTodoItem.FROM_PUBACC, todo.mTodoStatusItem.msgFrom);
        // No notify description: the notice counts as done.
        assertEquals(1, todo.notifyStatus);
        assertTrue(todo.important);
        assertEquals("2", todo.bgType);

        RecMessageItem plain = RecMessageItem.parse(new JSONObject("{\"msgId\":\"m2\",\"clientMsgId\":\"c2\"}"));
        assertEquals("m2", plain.mTodoStatusItem.msgId);
        assertNull(plain.paramJson);

        RecMessageItem local = new RecMessageItem();
        local.msgId = "c2";
        assertTrue(local.equals(plain));
    }

    @Test
    public void groupListEntryTakesItsLastMessage() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Group.class, new GroupDeserializer())
                .registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializer()).create();
        Group group = gson.fromJson("{\"groupId\":\"g1\",\"groupType\":2,\"groupName\":\"Team\",\"unreadCount\":3,"
                + "\"lastMsg\":{\"msgId\":\"m9\",\"fromUserId\":\"u1\",\"sendTime\":\"2020-01-01 10:00:00\",\"content\":\"hi\"}}", Group.class);

        assertEquals("g1", group.groupId);
        assertEquals("Team", group.groupName);
        assertEquals(3, group.unreadCount);
        assertEquals("m9", group.lastMsgId);
        assertEquals("2020-01-01 10:00:00", group.lastMsgSendTime);
    }

    @Test
    public void groupWithNullManagerAndNotifyIsStillRead() {
        Group group = new GsonBuilder().registerTypeAdapter(Group.class, new GroupDeserializer()).create()
                .fromJson("{\"groupId\":\"g2\",\"groupName\":\"Ops\",\"manager\":null,"
                        + "\"param\":{\"notifyDesc\":null,\"notifyType\":null}}", Group.class);

        assertEquals("Ops", group.groupName);
        assertEquals(0, group.manager);
    }
}
