/*
 * Turns local files, text, recorded voice, cloud-drive entries and received messages into
 * SendMessageItem objects ready for sending, and stores new groups in the group cache. Each
 * builder sets msgType and packs file metadata into the item's param as a JSON string; msgType 2
 * is used for text and replies, 3 for voice, 4 for images, 8 for files and 15 for encrypted cloud
 * files. Voice builders also move the recording, its backup and its .xtp companion so they are
 * named after the new msgId, and filterForwardable decides which received messages may be
 * forwarded.
 */
package com.galvonex.im.chat.helper;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.UrlParamUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.VoiceFileUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.common.util.FileUriResolver;
import com.galvonex.domain.PersonWorkInfo;
import com.galvonex.domain.ShareImageBean;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.MsgConstants;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建发送消息的辅助类
 */
public class MessageItemBuilder {
    public static void saveGroup(Group group) {
        // Groups without an id are ignored; the unread count is set before the content values are
        // built so the stored row carries it.
        if (group == null || TextUtils.isEmpty(group.groupId)) {
            return;
        }
        // 将新群组的未读数设为1
        group.lastUnReadCount = 1;
        List<Group> group_list = new ArrayList<Group>();
        group_list.add(group);

        GroupCacheDao groupDao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
        ContentValues groupValue = groupDao.toContentValuesWithUnread(group);
        groupDao.bulkInsertValues(new ContentValues[]{groupValue});
        groupDao.updateGroupsAndParticipants(group_list, true);

        // External groups are stored a second time through a DAO opened with type 4, reusing the
        // same content values.
        if (!group.isExtGroup()) {
            return;
        }
        GroupCacheDao extGroupDao = new GroupCacheDao(MelvenixApplication.getContext(), 4, null);
        extGroupDao.bulkInsertValues(new ContentValues[]{groupValue});
        extGroupDao.updateGroupsAndParticipants(group_list, true);
    }

    /**
     * 用修正后的识别文本创建新的语音消息
     *
     * @param originMsg  原始转文本消息
     * @param recognized 识别出的文本
     * @return 即将发送的语音消息
     */
    public static SendMessageItem applyRecognizedText(RecMessageItem originMsg, String recognized) {
        // Converts the received item and gives it a fresh UUID msgId; any exception is only
        // logged, so the result is null if conversion failed or partly filled if a later step
        // failed.
        SendMessageItem voice = null;
        try {
            voice = SendMessageItem.changeFromRecMessageItem(originMsg);
            voice.msgId = UUID.randomUUID().toString();

            //将本地语音文件改名为新msgId
            File voiceFile = new File(VoiceFileUtils.getVoiceFilePath(originMsg.msgId));
            // The recording and its backup are renamed to paths derived from the new msgId so they
            // follow the new message; localPath changes only when the recording exists.
            if (voiceFile.exists()) {
                String newPath = VoiceFileUtils.getVoiceFilePath(voice.msgId);
                voiceFile.renameTo(new File(newPath));
                File cache = new File(VoiceFileUtils.getVoiceBackupPath(originMsg.msgId));
                cache.renameTo(new File(VoiceFileUtils.getVoiceBackupPath(voice.msgId)));
                voice.localPath = newPath;
            }

            JSONObject json;
            if (TextUtils.isEmpty(originMsg.paramJson)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(voice.param);
            }
            // Existing param keys are kept and the two recognition keys are added or overwritten.
            json.put("recognizedText", recognized);
            json.put("recognizedTextIsFixed", true);
            voice.param = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voice;
    }

    /**
     * 根据被引用的消息构建回复消息
     *
     * @param msgItem 被引用的消息
     * @param users   用户工作信息
     * @return 回复消息
     */
    public static SendMessageItem buildReplyItem(RecMessageItem msgItem, HashMap<String, PersonWorkInfo> users) {
        // Reply items are sent as msgType 2 with replyMsgId pointing to the quoted message; a
        // missing nickname is filled on msgItem itself from resolvePersonDetail.
        SendMessageItem replyItem = new SendMessageItem();
        replyItem.msgType = 2;
        replyItem.replyMsgId = msgItem.msgId;
        if (TextUtils.isEmpty(msgItem.nickname)) {
            PersonDetail person = resolvePersonDetail(msgItem.fromUserId, users);
            if (person != null) {
                msgItem.nickname = person.name;
            }
        }
        replyItem.replyPersonName = msgItem.nickname;
        String summary = "";
        // Types 8 and 15 carry file entities: images get a download url, ordinary files (ftype 0)
        // a file-preview URI, and other file kinds return early with no summary.
        if (msgItem.msgType == 8 || msgItem.msgType == 15) {
            FileMsgEntity file = new FileMsgEntity(msgItem);
            if (msgItem.ftype == 1 || ImageUitls.isImage(file.ext)) {//图片
                replyItem.replyType = 2;
                summary = ContextUtils.getString2(R.string.reply_image_summary);
                replyItem.replyImgUrl = YzjRemoteUrlAssembler.buildDefaultFileDownloadUrl(file.fileId, "");
            } else if (msgItem.ftype == 0) {//文件
                replyItem.replyType = 3;
                summary = file.name;
                replyItem.replyTitle = ContextUtils.getString2(R.string.file_type_name);
                replyItem.replyURI = "cloudhub://filepreview?fileid=" + file.fileId
                        + "&filename=" + file.name
                        + "&filesize=" + file.size
                        + "&fileext=" + file.ext;
            } else {//其它类型文件，暂不支持
                return replyItem;
            }
        } else if (msgItem.msgType == 3) {
            VoiceMsgEntity voice = new VoiceMsgEntity(msgItem);
            replyItem.replyType = 1;
            replyItem.replySummary = MsgConstants.VOICE_NORMAL_CONTENT;
            summary = replyItem.replySummary;
            // A voice reply's summary is the voice constant followed by the recognized text;
            // without recognized text the item returns with only the constant as summary.
            if (!TextUtils.isEmpty(voice.recognizedText)) {
                summary += voice.recognizedText;
            } else {//语音消息未转文本不支持
                return replyItem;
            }
        } else if (msgItem.msgType == 7) {
            AppShareMsgEntity share = new AppShareMsgEntity(msgItem);
            replyItem.replyType = 3;
            // An empty app name falls back to the default title resource; otherwise the name is
            // wrapped in brackets, e.g. app name X gives [X].
            replyItem.replyTitle = TextUtils.isEmpty(share.appName)
                    ? ContextUtils.getString2(R.string.default_reply_title)
                    : "[" + share.appName + "]";
            replyItem.replyURI = "cloudhub://lightapp?appid=" + share.lightAppId
                    + "&urlparam=" + UrlParamUtils.encode(share.webpageUrl);
            summary = share.title;
        } else {
            // Any other type becomes a text-style reply whose summary comes from the message
            // itself.
            replyItem.replyType = 1;
            replyItem.replySummary = msgItem.getSendReplySummary();
            return replyItem;
        }
        // Only the image, file, recognized-voice and share branches reach here and overwrite
        // replySummary with the computed summary.
        replyItem.replySummary = summary;
        return replyItem;
    }

    /**
     * Accepts String paths, Uris resolved to real paths, and ShareImageBeans; other objects and
     * empty paths are skipped.
     */
    public static List<SendMessageItem> buildShareItems(ArrayList<Object> list, Context context) {
        List<SendMessageItem> msgList = new ArrayList<SendMessageItem>();
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            String path = "";
            if (object instanceof String) {
                path = (String) object;
            } else if (object instanceof Uri) {
                path = FileUriResolver.getRealPath(context, object.toString());
            } else if (object instanceof ShareImageBean) {
                ShareImageBean bean = (ShareImageBean) object;
                path = bean.getPath();
            }
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            SendMessageItem msg = new SendMessageItem();
            File filePath = new File(path);
            // A path with no existing file is sent as a text message whose content is the path
            // string itself.
            if (!filePath.exists()) {
                msg.content = path;
                msg.msgType = 2;
                msgList.add(msg);
                continue;
            }
            msg.content = MsgConstants.FILE_NORMAL_CONTENT + filePath.getName();
            msg.localPath = path;
            msg.msgType = 8;
            JSONObject json = new JSONObject();
            // Paths ending in png, jpg or gif, ignoring case, become image messages (msgType 4)
            // whose param records ext png in all three cases; anything else stays a file message
            // with ftype 0 and the full path as name.
            if (path.toLowerCase().endsWith("png")
                    || path.toLowerCase().endsWith("jpg")
                    || path.toLowerCase().endsWith("gif")) {
                try {
                    json.put("ext", "png");
                    json.put("ftype", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                msg.msgType = 4;
            } else {
                try {
                    json.put("ftype", 0);
                    json.put("name", path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            msg.param = json.toString();
            msgList.add(msg);
        }
        return msgList;
    }

    /**
     * Returns the current user's own detail, the cached person for any other non-empty id, or null
     * when the id is empty or not cached.
     */
    public static PersonDetail resolvePersonDetail(String fromUserId, HashMap<String, PersonWorkInfo> users) {
        PersonDetail person = null;
        if (Me.get().isCurrentMe(fromUserId)) {
            person = Me.get().getMe();
        } else if (!TextUtils.isEmpty(fromUserId)) {
            person = Cache.getPersonByWbUserId(fromUserId);
            // External persons with work info get its workStatus, and a non-empty team name that
            // differs from the name is appended, e.g. name x and team y give x(y).
            if (users != null && person != null && person.isExtPerson()) {
                PersonWorkInfo workInfo = users.get(person.wbUserId);
                if (workInfo != null) {
                    person.workStatus = workInfo.workStatus;
                    if (!TextUtils.equals(workInfo.teamName, person.name)) {
                        person.name = StringUtils2.isEmpty(workInfo.teamName)
                                ? person.name
                                : person.name + "(" + workInfo.teamName + ")";
                    }
                }
            }
        }
        return person;
    }

    /**
     * Returns null for an empty path, a length below 1, or a missing or empty file; past these
     * checks any exception is logged and the partly filled item is still returned.
     */
    public static SendMessageItem buildVoiceItem(String localPath, String recognized, int msgLen, String msgId) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        if (msgLen < 1) {
            return null;
        }
        File f = new File(localPath);
        if (!f.exists() || f.length() <= 0) {
            return null;
        }
        SendMessageItem item = new SendMessageItem();
        item.msgId = msgId;
        item.msgLen = msgLen;
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            item.msgType = 3;
            // The recording is copied to the voice path keyed by msgId, and that copy becomes
            // localPath.
            File newWav = new File(VoiceFileUtils.getVoiceFilePath(item.msgId));
            fin = new FileInputStream(f);
            fout = new FileOutputStream(newWav);
            VoiceFileUtils.copyStream(fin, fout);
            item.content = MsgConstants.VOICE_NORMAL_CONTENT;

            if (!TextUtils.isEmpty(recognized)) {
                JSONObject json = new JSONObject();
                json.put("recognizedText", recognized);
                item.param = json.toString();
            }

            item.localPath = newWav.getAbsolutePath();
            // After copying, the source file is moved to the backup path for the same msgId and
            // its .xtp companion is moved too.
            f.renameTo(new File(VoiceFileUtils.getVoiceBackupPath(item.msgId)));
            renameVoiceCache(localPath, item.msgId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here even after a failure; errors while closing are ignored.
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                }
            }
        }
        return item;
    }

    /**
     * A null or empty list yields an empty list; Strings become text messages for the group, Uris
     * and ShareImageBeans go through buildFileItem, and anything else is skipped.
     */
    public static List<SendMessageItem> buildSendItems(ArrayList<Object> list, String groupId) {
        List<SendMessageItem> msgList = new ArrayList<SendMessageItem>();
        if (list != null && !list.isEmpty()) {
            String path;
            for (int i = 0; i < list.size(); i++) {
                SendMessageItem msg = null;
                Object object = list.get(i);
                if (object instanceof Uri) {
                    path = FileUriResolver.getRealPath(MelvenixApplication.getContext(), object.toString());
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    msg = MessageItemBuilder.buildFileItem(path, groupId);
                    if (msg == null) {
                        continue;
                    }
                } else if (object instanceof String) {
                    msg = new SendMessageItem();
                    msg.groupId = groupId;
                    msg.msgType = 2;
                    msg.content = (String) object;
                    msgList.add(msg);
                    continue;
                } else if (object instanceof ShareImageBean) {
                    ShareImageBean bean = (ShareImageBean) object;
                    msg = buildFileItem(bean.getPath(), groupId);
                    if (msg == null) {
                        continue;
                    }
                } else {
                    continue;
                }
                msgList.add(msg);
            }
        }
        return msgList;
    }

    private static void renameVoiceCache(String localPath, String msgId) {
        // The companion path is the voice path with .amr replaced by .xtp; it is moved only if it
        // exists and is non-empty.
        String xtpCache = localPath.replace(".amr", ".xtp");
        if (TextUtils.isEmpty(xtpCache)) {
            return;
        }
        File f = new File(xtpCache);
        if (!f.exists() || f.length() <= 0) {
            return;
        }
        f.renameTo(new File(VoiceFileUtils.getXtpFilePath(msgId)));
    }

    public static SendMessageItem buildFileItem(String localPath, String groupId) {
        SendMessageItem item = new SendMessageItem();
        item.groupId = groupId;
        item.localPath = localPath;
        File filePath = new File(item.localPath);
        String fileName = filePath.getName();
        // ext is the text after the path's last dot and is set only when the file name contains a
        // dot, e.g. /x/report.final.pdf gives pdf.
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            String[] tmp = item.localPath.split("\\.");
            item.ext = tmp[tmp.length - 1];
        }
        if (ImageUitls.isImage(item.ext)) {
            item.msgType = 4;
            item.content = MsgConstants.IMAGE_NORMAL_CONTENT;
            String ext = item.ext;
            // When a cache path is built, the message points at that copy and the param name and
            // size describe it, while oriPath keeps the original path.
            String cropImageLoadPath = ImageUtils.buildCachePath(localPath, ext);
            if (cropImageLoadPath != null) {
                item.localPath = cropImageLoadPath;
            }
            item.isGif = AppNavigator.isGifUri(MelvenixApplication.getContext(), localPath) ? 1 : 0;
            File imagePath = new File(item.localPath);
            try {
                JSONObject json = new JSONObject();
                json.put("isEncrypted", false);
                json.put("name", imagePath.getName());
                json.put("size", imagePath.length());
                json.put("ftype", 1);
                json.put("ext", ext);
                json.put("oriPath", localPath);
                json.put("sendOriginImg", true);
                item.param = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-images are sent as file messages with the name, size, ext and ftype 0 in param.
            item.msgType = 8;
            item.content = MsgConstants.FILE_NORMAL_CONTENT + filePath.getName();
            try {
                JSONObject json = new JSONObject();
                json.put("name", fileName);
                json.put("size", filePath.length());
                json.put("ftype", 0);
                json.put("ext", item.ext);
                json.put("unreadMonitor", "1");
                item.param = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * Returns null for items that cannot be forwarded and the item itself otherwise; types 13, 14
     * and 16, status 5, original emoji and ftype 2 are refused for both targets.
     */
    public static RecMessageItem filterForwardable(RecMessageItem item, boolean forGroup) {
        if (item == null) {
            return null;
        }
        int itemType = item.msgType;
        if ((itemType == 13)
                || (itemType == 14)
                || (itemType == 16)) {
            return null;
        }
        if (item.status == 5) {
            return null;
        }
        //过滤原始表情消息
        if (MessageUtils.isOriginalEmoji(item)) {
            return null;
        }
        if (item.ftype == 2) {
            return null;
        }
        //转发给单聊
        if (!forGroup) {
            if (item.ftype == 3) {
                return null;
            }

        } else {
            if ((itemType == 3)//语音
                    || (itemType == 7)//分享
                    || (itemType == 5)) {
                return null;
            }
        }
        return item;

    }


    /**
     * 将视频文件重命名到附件目录
     */
    public static void exportVideoFiles(SendMessageItem item) {
        // Each existing path ending in mp4 is renamed into the attachment directory as
        // name_fileId.ext taken from param, e.g. name clip, file_id f1 and v.mp4 give clip_f1.mp4;
        // a null filePath list throws inside the try and is only logged.
        if (item == null || TextUtils.isEmpty(item.param)) {
            return;
        }
        try {
            List<String> vedios = item.filePath;
            JSONObject json = new JSONObject(item.param);
            String file_id = json.optString("file_id");
            String oldFileName = json.optString("name");
            File file = null;
            for (String path : vedios) {
                if (!TextUtils.isEmpty(path) && path.endsWith("mp4") && (file = new File(path)).exists()) {
                    String[] tmp = path.split("\\.");
                    File dest = new File(FileUtils3.getAttachmentDir()
                            + oldFileName + "_" + file_id + "." + tmp[tmp.length - 1]);
                    file.renameTo(dest);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 云盘转发   构建item
     */
    public static SendMessageItem buildCloudFileItem(KdFileInfo fileInfo) {
        // Null input gives null; the item is a file message (msgType 8), or msgType 15 when
        // encrypted, with the cloud metadata and any non-empty folder fields in param.
        if (fileInfo == null) {
            return null;
        }
        SendMessageItem item = new SendMessageItem();
        String name = fileInfo.getFileName();
        String ext = fileInfo.getFileExt();
        String size = String.valueOf(fileInfo.getFileLength());
        String file_id = fileInfo.getFileId();
        String mtime = fileInfo.getUploadDate();
        String folderId = fileInfo.getFolderId();
        String folderName = fileInfo.getFolderName();
        boolean encrypted = fileInfo.isEncrypted();
        try {
            item.msgType = 8;
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("ext", ext);
            json.put("size", size);
            json.put("file_id", file_id);
            json.put("mtime", mtime);
            json.put("isEncrypted", encrypted);
            if (!TextUtils.isEmpty(folderId)) {
                json.put("folderId", folderId);
            }
            if (!TextUtils.isEmpty(folderName)) {
                json.put("folderName", folderName);
            }
            // Only non-image files get ftype 0 and the unreadMonitor flag; images get ftype 1.
            if (ImageUitls.isImage(ext)) {
                json.put("ftype", 1);
            } else {
                json.put("ftype", 0);
                json.put("unreadMonitor", "1");
            }

            if (encrypted) {
                item.msgType = 15;
            }
            if (name != null) {
                // msgLen holds the file name's length, e.g. plan.docx gives 9, and content joins
                // the plain or secure file prefix, a colon and the name.
                item.msgLen = Integer.parseInt(name.length() + "");
            }
            item.content = (encrypted ? SendMessageItem.FILE_SEC_NORMAL_CONTENT : SendMessageItem.FILE_NORMAL_CONTENT) + ":" + name;
            item.param = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
