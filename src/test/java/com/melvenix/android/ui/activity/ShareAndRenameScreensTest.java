package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.util.AppStateUtils;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The meeting's file-share notice (DialogActivity) and the team rename a light app opens
 * (SetNavorgNameActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndRenameScreensTest {

    @Test
    public void shareNoticeNamesSharerAndCanBeSwitchedOff() {
        AppStateUtils.showShareDialog = true;
        Intent intent = new Intent().putExtra("share_file_person_id", "nobody-known");
        Activity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        String message = ((TextView) dialog.findViewById(R.id.dialog_share_file_message)).getText().toString();
        assertEquals(dialog.getString(R.string.dialog_share_file_message,
                dialog.getString(R.string.dialog_share_file_someone)), message);

        dialog.findViewById(R.id.dialog_share_file_ok).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(AppStateUtils.showShareDialog);

        Activity again = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        again.findViewById(R.id.dialog_share_file_never).performClick();
        assertTrue(again.isFinishing());
        assertFalse(AppStateUtils.showShareDialog);
        AppStateUtils.showShareDialog = true;
    }

    @Test
    public void renameFromLightAppAnswersWithCodeAndName() {
        Me.get().setCurrentCompanyName("Acme");
        Intent intent = new Intent().putExtra(SetNavorgNameActivity.INTENT_IS_FROM_LIGHTAPP, true);
        SetNavorgNameActivity screen = Robolectric.buildActivity(SetNavorgNameActivity.class, intent).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.set_navorg_name_edit);
        assertEquals("Acme", edit.getText().toString());

        // An empty name is refused and the screen stays.
        edit.setText("  ");
        screen.findViewById(R.id.set_navorg_name_save).performClick();
        assertFalse(screen.isFinishing());

        // The name as it is needs no request: the light app gets success and the name.
        edit.setText("Acme");
        screen.findViewById(R.id.set_navorg_name_save).performClick();
        assertTrue(screen.isFinishing());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(14300, shadow.getResultIntent().getIntExtra(SetNavorgNameActivity.INTENT_RESULT_CHANGE_NAME_ERRORCODE, -1));
        assertEquals("Acme", shadow.getResultIntent().getStringExtra(SetNavorgNameActivity.INTENT_RESULT_CHANGE_NAME_NEW_NAME));
    }
}
