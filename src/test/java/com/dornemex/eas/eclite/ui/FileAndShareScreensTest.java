package com.dornemex.eas.eclite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.im.forward.ForwardDialog;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.ui.viewholder.MyFileListViewHolder;
import com.zennonia.yzj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/**
 * The file-list screens and the Weibo share callback, started by their intents as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAndShareScreensTest {

    @Test
    public void weiboCancelIsBroadcastAsMinusTwoAndTheScreenCloses() {
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .setClass(RuntimeEnvironment.getApplication(), WeiBoShareResponseActivity.class)
                .putExtra("_weibo_resp_errcode", 1)
                .putExtra("_weibo_transaction", "tx-1");

        WeiBoShareResponseActivity activity = Robolectric.buildActivity(WeiBoShareResponseActivity.class, intent)
                .setup().get();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.galvonex.share.invitejoingroup", result.getAction());
        assertEquals(-2, result.getIntExtra("extra_errCode", 0));
        assertFalse(result.getBooleanExtra("isSuccess", true));
        assertEquals("tx-1", result.getStringExtra("extra_transaction"));
        assertEquals("weibo", result.getStringExtra("extra_share_from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textShareToAKnownPersonOpensTheForwardDialogAndToAnUnknownOneCloses() {
        PersonDetail person = new PersonDetail();
        person.id = "p-share";
        person.wbUserId = "u-share";
        person.name = "Bea";
        PersonCacheDao2.getInstance().insertBatch(Collections.singletonList(person), false, false);

        Intent known = new Intent(RuntimeEnvironment.getApplication(), DialogShareChoiceActivity.class)
                .putExtra("shareType", "1").putExtra("text", "shared words").putExtra("userId", "u-share");
        DialogShareChoiceActivity sharing = Robolectric.buildActivity(DialogShareChoiceActivity.class, known)
                .setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForwardDialog && dialog.isShowing());
        assertFalse(sharing.isFinishing());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DialogShareChoiceActivity.class)
                .putExtra("shareType", "1").putExtra("text", "shared words").putExtra("userId", "u-nobody");
        assertTrue(Robolectric.buildActivity(DialogShareChoiceActivity.class, unknown).setup().get().isFinishing());
    }

    @Test
    public void myFileListPicksTheListKindFromItsTitle() {
        String download = RuntimeEnvironment.getApplication().getString(R.string.myfile_download_byme);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFileListActivity.class)
                .putExtra("titleName", download);

        MyFileListActivity activity = Robolectric.buildActivity(MyFileListActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(MyFileListViewHolder.RequestType.TYPE_DOWNLOAD, activity.getRequestType(false, download));
        assertEquals(MyFileListViewHolder.RequestType.TYPE_COLLECT,
                activity.getRequestType(false, activity.getString(R.string.myfile_collection_byme)));
        assertEquals(MyFileListViewHolder.RequestType.TYPE_UPLOAD, activity.getRequestType(false, null));
        assertEquals(MyFileListViewHolder.RequestType.TYPE_ALL, activity.getRequestType(true, download));
    }

    @Test
    public void chatFilesScreenShowsTheUserNameAsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAllFilesActivity.class)
                .putExtra("extra_groupid", "g1")
                .putExtra("extra_user_id", "u1")
                .putExtra("extra_user_name", "Ada");

        MyAllFilesActivity activity = Robolectric.buildActivity(MyAllFilesActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("Ada", activity.getTitleBar().getTopTitle());
    }
}
