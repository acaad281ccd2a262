package ru.truba.touchgallery.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class VideoItem extends MediaItem {
	@Override
	public int getMediaType() {
		// Fixed type code for video items.
		return 3;
	}

	/**
	 * 获取视频缩略图路径
	 *
     * @param context         context
	 * @param id              视频的id
     */
	public static String getVideoThumbnail(Context context, String id) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA},
				MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{id}, null);
		String path = null;
		// A cursor that is non-null but empty is closed without reading; a missing DATA column leaves
		// the path null.
		if (cursor != null && cursor.moveToFirst()) {
			int dataColumn = cursor
					.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
			if (dataColumn != -1) {
				path = cursor.getString(dataColumn);
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return path;
	}
}
