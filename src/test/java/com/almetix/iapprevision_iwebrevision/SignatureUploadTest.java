package com.almetix.iapprevision_iwebrevision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureUploadTest {

    private static Bitmap signature() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private static iAppRevision_iWebRevision uploader() {
        iAppRevision_iWebRevision revision = new iAppRevision_iWebRevision();
        revision.setCopyRight(null, "licence", "alice");
        return revision;
    }

    @Test
    public void aSignatureThatReachesNoServerFailsWithTheConnectCodeAndCanBeResent() {
        iAppRevision_iWebRevision revision = uploader();

        assertFalse(revision.saveRevision("rec-1", "http://127.0.0.1:9/sign", signature(), "field", "alice", null, false));
        assertEquals(3, revision.ERROR_CODE);
        assertEquals("连接服务器失败", revision.getMessageByCode(revision.ERROR_CODE));

        assertFalse(revision.repeatSaveRevision());
        assertEquals(3, revision.ERROR_CODE);
    }

    @Test
    public void anExSignatureThatReachesNoServerFailsWithTheConnectCodeAndItsMessage() {
        iAppRevision_iWebRevisionEx revision = new iAppRevision_iWebRevisionEx();
        revision.setCopyRight(null, "licence", "alice");

        assertFalse(revision.saveRevision("http://127.0.0.1:9/sign", "rec-1", "alice", "field", signature(), "0", "1.0"));
        assertEquals(3, revision.ERROR_CODE);
        assertEquals("连接服务器失败", revision.getErrorMsg());
    }

    @Test
    public void aMissingBitmapIsCode1AndAUserAlreadyInTheFieldIsCode2() {
        iAppRevision_iWebRevision revision = uploader();
        assertFalse(revision.saveRevision("rec-1", "http://127.0.0.1:9/sign", null, "field", "alice", null, false));
        assertEquals(1, revision.ERROR_CODE);

        FieldEntity signed = new FieldEntity("field", "alice,", false, new ArrayList<com.almetix.iapprevision.RevisionEntity>(), new Properties());
        signed.setFieldBitmap(signature());
        assertFalse(revision.saveRevision("rec-1", "http://127.0.0.1:9/sign", signature(), "field", "alice", signed, false));
        assertEquals(2, revision.ERROR_CODE);
    }

    @Test
    public void aDocumentListWhoseFileNameHoldsTheWordErrorIsStillAList() {
        RevisionLoader loader = RevisionLoader.getInstance();
        assertTrue(loader.isSuccess("7\r\nerror-log.doc\r\nalice\r\n2011-05-04 10:20\r\n"));
        assertNull(loader.loadDocList("http://127.0.0.1:9/doc"));
    }
}
