/*
 * Projection, default row values and selection-argument builders for media queries on the external
 * files collection. DEFAULT_VALUES lines up index by index with MEDIA_PROJECTION, so adding or
 * reordering a column in one needs the same change in the other. Its media_type of -1 is the same
 * code CaptureItem returns. Each builder turns its inputs into strings in argument order. The
 * caller's selection must place its '?' placeholders in that same order.
 */
package ru.truba.touchgallery.query;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaQueries {
    public static final Uri EXTERNAL_MEDIA_URI = MediaStore.Files.getContentUri("external");

    public static final String[] MEDIA_PROJECTION = {
            "_id",
            "media_type",
            "_data",
            "orientation",
            "date_modified",
            "mime_type",
            "_display_name",
            "_size",
            "bucket_id",
            "bucket_display_name",
            "duration",
            "mini_thumb_magic"
    };

    /**
     * Entry types are mixed: a Long for _id, Integers for the numeric columns and Strings for
     * text. A consumer must read each entry by its own type.
     */
    public static final Object[] DEFAULT_VALUES = {
            -1L,            //      _id
            -1,             //      media_type
            "",             //      _data
            0,              //      orientation
            0,              //      date_modified
            "",             //      mime_type
            "Capture",      //      _display_name
            0,              //      _size
            0,              //      bucket_id
            "",             //      bucket_display_name
            0,              //      duration
            0               //      mini_thumb_magic
    };

    public static final String[] IMAGE_VIDEO_TYPES = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    /**
     * Image type, then video type, then the selection; for example, typeAndArgs("x") gives
     * {"1","3","x"}.
     */
    public static String[] typeAndArgs(String selection) {
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                selection
        };
    }

    public static String[] pairArgs(int type, String selection) {
        return new String[]{
                String.valueOf(type),
                selection
        };
    }

    /**
     * Keeps argument order; for example, quadArgs(1, "x", 2, 3) gives {"1","x","2","3"}.
     */
    public static String[] quadArgs(int o1, String o2, int o3, int o4) {
        return new String[]{
                String.valueOf(o1),
                o2,
                String.valueOf(o3),
                String.valueOf(o4)
        };
    }

    /**
     * Video type first, then the bounds; for example, videoRangeArgs(10, 20) gives
     * {"3","10","20"}.
     */
    public static String[] videoRangeArgs(int start, int end) {
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(start),
                String.valueOf(end)
        };
    }

    public static String[] singleArg(int num) {
        return new String[]{String.valueOf(num)};
    }
}
