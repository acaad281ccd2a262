package com.galvonex.utils.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.galvonex.utils.DeviceIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's config provider gives other processes the device id. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @Test
    public void getStringGivesTheDeviceId() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.zennonia.yzj.configProvider/getString"), null, null,
                new String[]{"deviceID"}, null);

        assertNotNull(cursor);
        assertTrue(cursor.moveToFirst());
        String id = cursor.getString(cursor.getColumnIndex("value"));
        cursor.close();
        assertTrue(id != null && !id.isEmpty());
        assertEquals(DeviceIdProvider.getInstance().getDeviceId(), id);
    }
}
