package com.melvenix.android.util;

import com.melvenix.android.domain.KdFileInfo;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * A file of the cloud file lists as an entry of the image gallery (MultiImagesFrameActivity),
 * which loads it from the server by its file id.
 */
public final class FileInfoConverter {

    private FileInfoConverter() {
    }

    public static ImageInfo toImageInfo(KdFileInfo file, boolean encrypted) {
        ImageInfo info = new ImageInfo();
        info.idOnServer = file.getFileId();
        info.fileId = file.getFileId();
        String ext = file.getFileExt();
        info.isGifType = ext != null && ext.toLowerCase().endsWith("gif") ? 1 : 0;
        info.ext = ext;
        info.ownerId = file.getOwnerId();
        info.ownerName = file.getOwnerName();
        info.fileName = file.getFileName();
        info.time = file.getUploadDate();
        info.mSize = file.getFileLength();
        info.isEncrypted = encrypted;
        info.fromServer = 1; // 1: on the server, 0: local
        return info;
    }
}
