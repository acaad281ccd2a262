package com.galvonex.contact.personselected.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Forwarding a message to one chosen colleague, as the person picker hands its choice to the share helper.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToPersonTest {

    @Test
    public void forwardedMessageIsAddressedToTheChosenPersonAndTheirChatOpens() {
        SendMessageItem message = new SendMessageItem();
        message.msgType = 2;
        message.content = "look at this";
        message.groupId = "source";
        Intent forward = new Intent().putExtra("ShareMsg", message);
        Activity picker = Robolectric.buildActivity(Activity.class, forward).setup().get();
        PersonDetail colleague = new PersonDetail();
        colleague.id = "p2";
        colleague.name = "Li Lei";

        ShareTargetSelector selector = new ShareTargetSelector(forward, picker);
        selector.initData();
        selector.loadShareData();
        selector.shareAfterCreatingUsers(false, new ArrayList<>(Collections.singletonList("p2")),
                new ArrayList<>(Collections.singletonList(colleague)), new ArrayList<String>(), new ArrayList<PersonDetail>());

        assertEquals("p2", message.toUserId);
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p2", chat.getStringExtra("userId"));
        assertTrue(picker.isFinishing());
    }
}
