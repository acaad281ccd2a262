package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.MyFileListActivity;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.im.message.FavoriteHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Chat and cloud files on this device: where a download is kept, which types preview online, and
 * opening a downloaded file in another app.
 */
public final class FileUtils2 {

    private static final Set<String> PREVIEW_EXTS = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "jpg", "jpeg", "png", "gif", "bmp"));
    private static final Set<String> AUDIO_EXTS = new HashSet<>(Arrays.asList(
            "mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "flac"));
    private static final Set<String> VIDEO_EXTS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mov", "avi", "mkv", "wmv", "flv", "rmvb", "m4v"));

    private FileUtils2() {
    }

    private static String ext(String nameOrExt) {
        if (nameOrExt == null) {
            return "";
        }
        String s = nameOrExt.toLowerCase(Locale.US);
        int dot = s.lastIndexOf('.');
        return dot >= 0 ? s.substring(dot + 1) : s;
    }

    private static String ext(KdFileInfo info) {
        return TextUtils.isEmpty(info.getFileExt()) ? ext(info.getFileName()) : ext(info.getFileExt());
    }

    /**
     * By file name or extension.
     */
    public static boolean isAudioFile(String name) {
        return AUDIO_EXTS.contains(ext(name));
    }

    public static boolean isVideoFile(String name) {
        return VIDEO_EXTS.contains(ext(name));
    }

    /**
     * Office documents, PDF, text and pictures preview online.
     */
    public static boolean isPreviewable(KdFileInfo info) {
        return info != null && PREVIEW_EXTS.contains(ext(info));
    }

    /**
     * An encrypted file may only be previewed online, so a type without online preview is
     * restricted.
     */
    public static boolean isEncryptionRestricted(KdFileInfo info) {
        return !isPreviewable(info);
    }

    /**
     * Read-only and encrypted files cannot be collected.
     */
    public static boolean isCollectable(KdFileInfo info) {
        return info != null && !info.isReadOnly() && !info.isEncrypted();
    }

    public static boolean canCollect(KdFileInfo info) {
        return isCollectable(info);
    }

    /**
     * LOCAL_FILE_DIR/fileId.ext
     */
    public static String getDownloadPath(KdFileInfo info) {
        String ext = ext(info);
        return CommonConstants.LOCAL_FILE_DIR + File.separator + info.getFileId() + (ext.isEmpty() ? "" : "." + ext);
    }

    public static String getLocalFilePath(KdFileInfo info) {
        return getDownloadPath(info);
    }

    /**
     * Opens the downloaded file with an app that views its type; says so when none can.
     */
    public static void openFile(Context context, KdFileInfo info) {
        open(context, new File(getDownloadPath(info)), ext(info));
    }

    /**
     * Opens a file on the device (a meeting recording, say) with an app that views its type, which
     * comes from the file's extension; says so when none can.
     */
    public static void openFile(Context context, File file) {
        if (file == null) {
            return;
        }
        open(context, file, ext(file.getName().contains(".") ? file.getName() : ""));
    }

    private static void open(Context context, File file, String ext) {
        if (!file.exists()) {
            return;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, ConfigHelper.fileProviderAuthority, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, file.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The downloaded copy to hand to another app, or null while the file is not on the device.
     */
    public static String getShareFilePath(KdFileInfo info) {
        if (info == null) {
            return null;
        }
        File file = new File(getDownloadPath(info));
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** "My computer": the files moved between this account's computer and phone, in my files. */
    public static void openMyComputer(Activity activity) {
        Intent intent = new Intent(activity, com.melvenix.android.ui.activity.MyFileActivity.class);
        intent.putExtra("titleName", activity.getString(com.zennonia.yzj.R.string.myfile));
        activity.startActivity(intent);
    }

    /**
     * The list of my files with this title (the title picks the list, see MyFileListActivity).
     */
    public static void openFileList(Activity activity, String title) {
        Intent intent = new Intent(activity, MyFileListActivity.class);
        intent.putExtra("titleName", title);
        activity.startActivity(intent);
    }

    /**
     * Adds the file to my favourites, sent as a file message without id (FavoriteRequest's file
     * form); the result is toasted.
     */
    public static void collectFile(Context context, KdFileInfo info) {
        if (info == null) {
            return;
        }
        RecMessageItem item = new RecMessageItem();
        item.msgType = 8;
        item.groupId = info.getGroupId();
        JSONObject param = new JSONObject();
        try {
            param.put("file_id", info.getFileId());
            param.put("name", info.getFileName());
            param.put("ext", info.getFileExt());
            param.put("size", String.valueOf(info.getFileLength()));
            param.put("uploadDate", info.getUploadDate());
            param.put("isEncrypted", info.isEncrypted());
        } catch (JSONException e) {
            return;
        }
        item.paramJson = param.toString();
        FavoriteHelper.favoriteMessage(context, item, null);
    }

    /**
     * Hands the file to the cloud-drive app (101091498) on the screen in front; nothing when no
     * screen is shown.
     */
    public static void saveToCloudDisk(KdFileInfo info) {
        Activity activity = ContextUtils.getTopActivity();
        if (info == null || activity == null) {
            return;
        }
        LightAppNavigator.openAppUrl(activity, "101091498", "",
                "to=yzj_file&fileId=" + Uri.encode(info.getTpOrFileId()));
    }
}
