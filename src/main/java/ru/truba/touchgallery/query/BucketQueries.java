/*
 * Column lists and argument builders for bucket queries on the external files collection.
 * BUCKET_PROJECTION asks for the same columns as COLUMNS but computes count with COUNT(*). COLUMNS
 * gives the names for rows built by hand that must line up with query results.
 */
package ru.truba.touchgallery.query;

import android.net.Uri;
import android.provider.MediaStore;

public class BucketQueries {
    public static final String NEG_ONE = String.valueOf(-1);
    public static final Uri EXTERNAL_FILES_URI = MediaStore.Files.getContentUri("external");

    public static final String[] COLUMNS = {
            "_id",
            "bucket_id",
            "bucket_display_name",
            "_data",
            "media_type",
            "count"
    };
    public static final String[] BUCKET_PROJECTION = {
            "_id",
            "bucket_id",
            "bucket_display_name",
            "_data",
            "media_type",
            "COUNT(*) AS count"
    };

    public static final String[] MEDIA_TYPES = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    /**
     * Builds a row in COLUMNS order, for example bucketRow(null, "/a.jpg", 12, "3") gives
     * {"-1","-1","All","/a.jpg","3","12"}. The fifth slot (media_type) receives bucketId and the
     * sixth (count) receives id.
     */
    public static String[] bucketRow(String name, String data, long id, String bucketId) {
        return new String[]{
                NEG_ONE,
                NEG_ONE,
                name == null ? "All" : name,
                data,
                bucketId,
                String.valueOf(id)
        };
    }

    public static String[] singleArg(int num) {
        return new String[]{String.valueOf(num)};
    }

    /**
     * Returns the three values in argument order, for the selection's placeholders in that same
     * order.
     */
    public static String[] tripleArgs(int o1, int o2, int o3) {
        return new String[]{String.valueOf(o1),
                String.valueOf(o2),
                String.valueOf(o3)};
    }
}
