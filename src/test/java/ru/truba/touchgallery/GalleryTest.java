package ru.truba.touchgallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import ru.truba.touchgallery.bean.ImageItem;
import ru.truba.touchgallery.bean.Picture;
import ru.truba.touchgallery.bean.VideoItem;
import ru.truba.touchgallery.integration.DefaultDownloadListener;
import ru.truba.touchgallery.integration.ListeningResponseBody;
import ru.truba.touchgallery.util.ProgressCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryTest {

    @Test
    public void beansReadPicturesAndCompareMediaByData() throws Exception {
        Picture picture = new Picture(new JSONObject("{\"original_pic\":\"http://h/o.jpg\"}"));
        assertEquals("http://h/o.jpg", picture.original_pic);
        assertEquals("", picture.thumbnail_pic);
        assertEquals(-1, picture.size_pic);

        ImageItem image = new ImageItem();
        VideoItem video = new VideoItem();
        assertFalse(image.equals(image));
        image.setData("/sdcard/a.mp4");
        video.setData("/sdcard/a.mp4");
        assertTrue(image.equals(video));
        assertEquals(1, image.getMediaType());
    }

    @Test
    public void imageDownloadProgressReachesTheCallbackForItsUrl() throws Exception {
        final List<long[]> seen = new ArrayList<>();
        DefaultDownloadListener.expect("http://h/a.png", new ProgressCallback() {
            public void onProgress(long cur, long max) {
                seen.add(new long[]{cur, max});
            }

            public float getProgress() {
                return 0;
            }
        });
        ResponseBody body = ResponseBody.create(MediaType.parse("image/png"), new byte[30000]);
        ListeningResponseBody listening = new ListeningResponseBody(HttpUrl.parse("http://h/a.png"), body,
                new DefaultDownloadListener());

        assertEquals(30000, listening.source().readByteArray().length);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(seen.isEmpty());
        assertArrayEquals(new long[]{30000, 30000}, seen.get(seen.size() - 1));
    }
}
