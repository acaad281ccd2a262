package com.galvonex.im.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing the recognised text of a voice message: the screen opens with the text, and saving the
 * edit returns the corrected content and message to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FixVoiceMsgActivityTest {

    @Test
    public void savingTheEditReturnsTheCorrectedContent() {
        RecMessageItem voice = new RecMessageItem();
        voice.msgId = "v-fix-1";
        voice.msgType = 3;
        voice.msgLen = 4;
        voice.paramJson = "{\"recognizedText\":\"see you at moon\"}";
        FixVoiceMsgActivity activity = Robolectric.buildActivity(FixVoiceMsgActivity.class,
                new Intent().putExtra("msg", new VoiceMsgEntity(voice))).setup().get();

        EditText edit = (EditText) activity.findViewById(R.id.mEditText);
        assertEquals("see you at moon", edit.getText().toString());
        edit.setText("see you at noon");
        activity.getTitleBar().getSendBtn().performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("see you at noon", result.getStringExtra("content"));
        VoiceMsgEntity fixed = (VoiceMsgEntity) result.getSerializableExtra("msg");
        assertEquals("v-fix-1", fixed.msgId);
        assertEquals("see you at noon", fixed.recognizedText);
    }
}
