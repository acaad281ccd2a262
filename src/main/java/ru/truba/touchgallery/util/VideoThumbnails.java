/*
 * Looks up the stored thumbnail file path for a video id in the MediaStore video thumbnails table.
 * Only the first matching row is read. With no match, or a null cursor, the result is null, and
 * any returned cursor is closed before the method returns.
 */
package ru.truba.touchgallery.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 *          视频缩略图
 */

public class VideoThumbnails {
    public static String queryThumbnailPath(Context context, long id) {
        String[] projection = new String[] { MediaStore.Video.Thumbnails._ID,
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.HEIGHT,
                MediaStore.Video.Thumbnails.WIDTH,
                MediaStore.Video.Thumbnails.KIND,
                MediaStore.Video.Thumbnails.VIDEO_ID };
        Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,projection, MediaStore.Video.Thumbnails.VIDEO_ID+ "=?",new String[]{id +""},
                null);

        String thumbPath = null;
        if (thumbCursor != null) {
            if (thumbCursor.moveToFirst()) {
                // DATA is in the projection, so getColumnIndex finds it and the path is read from
                // the first row.
                thumbPath = thumbCursor.getString(thumbCursor
                        .getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
            thumbCursor.close();
        }
        return thumbPath;
    }
}
