/*
 * Models one outgoing chat message as a serializable, cloneable set of public fields, and builds
 * such messages from received messages, news items, web pages, status posts, shared files and
 * videos. Most builders set msgType and write their extra data as JSON text into param, which
 * later steps read back. buildSendMessageItemParam merges mention and reply data into param before
 * sending. Local voice and image paths travel in the lazily created bundle under the "Voice",
 * "SmallImg" and "BigImg" keys. After a send, changeToRec turns the item into a RecMessageItem
 * and, when a response is given, renames the local files from the local msgId to the returned one.
 */
package com.dornemex.eas.eclite.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.Status;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.message.MessageFileUtils;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.im.chat.helper.MessageItemBuilder;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.utils.ExternalGroupUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageItem implements Serializable, Cloneable {
    /**
     * Marker stored in localPath by changeFromRecMessageItem when an image message has no local
     * path and neither cached image file exists.
     */
    public static final String RESET_IMG_PATH = "reset_img_path";
    private static final long serialVersionUID = 2843821277598571968L;
    public static final int TRACELESS_MAX_INPUT = 140;
    /**
     * Resource strings are read once, when the class is initialised; changeToRec shows
     * TRACELESS_NORMAL_CONTENT instead of the real text of a traceless message.
     */
    public static final String TRACELESS_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_273);
    public static final String VOICE_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_274);
    public static final String IMAGE_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_275);
    public static final String FILE_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_276);
    public static final String FILE_SEC_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_277);
    public String name;
    /**
     * Created on first use by getBundle; changeFromRecMessageItem fills it and changeToRec reads
     * it back to find the files to rename.
     */
    public Bundle bundle;
    public boolean important = false;
    public String groupId;
    public int groupType;
    /**
     * When non-empty, buildSendMessageItemParam notifies only the participants whose ids are in
     * this list, even when a name matches several people.
     */
    public List<String> mMentionIds;
    public String content;
    public String forwardSendTime;
    public String forwardGroupName;
    public String forwardPersonName;
    public String msgId;
    public int msgLen;
    public int msgType;
    public String sendTime;
    public String toUserId;
    public int isGif;
    public String publicId;
    /**
     * JSON object text; builders replace it, while buildSendMessageItemParam and fromFileForShare
     * parse it first and keep the keys already in it.
     */
    public String param;
    /**
     * isTracelessImage may switch this to true from the "traceless" key in param.
     */
    public boolean traceless = false;

    public boolean isVideo;
    public String localPath;

    public List<String> filePath;
    public String size;
    public String ext;
    public int notifyType;
    /**
     * buildSendMessageItemParam adds to this list but never clears it, so a second call on the
     * same item keeps the ids from the first call.
     */
    public List<String> notifyTo;
    public String replyMsgId;
    public String replyPersonName;
    public int replyType;
    public String replySummary;
    public String replyImgUrl;
    public String replyTitle;
    public String replyURI;

    public SendMessageItem() {
        // Each new item gets a random local id; changeToRec uses the id from the send response
        // instead when there is one.
        msgId = UUID.randomUUID().toString();
    }

    //根据内容中的@和回复信息构建param
    public static SendMessageItem buildSendMessageItemParam(SendMessageItem item) {
        // An invalid param makes the JSONObject constructor throw; the catch below then returns
        // the item with param unchanged.
        try {
            JSONObject json;
            if (item.param != null) {
                json = new JSONObject(item.param);
            } else {
                json = new JSONObject();
            }
            if (!StringUtils2.isEmpty(item.content)) {
                List<String> atNames = ListUtil.parseAtNames(item.content);
                // The replied-to person goes first in the mention list so they are notified; a
                // null replyPersonName is added too, but the null check in the loop skips it.
                if (!TextUtils.isEmpty(item.replyMsgId)) {
                    if (atNames == null) {
                        atNames = new ArrayList<>();
                        atNames.add(item.replyPersonName);
                    } else {
                        atNames.add(0, item.replyPersonName);
                    }
                }
                if (atNames != null && !atNames.isEmpty()) {
                    item.notifyType = 1;
                    // An "ALL" mention overrides the named mentions: none of them are matched.
                    // notifyToAll is written only when the group is in the cache and either the
                    // current user manages it or any member may mention everyone. Otherwise param
                    // gets no notify keys, although notifyType on the item is already 1.
                    if (atNames.contains("ALL")) {
                        if (item.groupId != null) {
                            GroupCacheDao dao = new GroupCacheDao(MelvenixApplication.getContext());
                            dao.setExtGroup(ExternalGroupUtils.isExtGroup(item.groupId));
                            Group group = dao.loadGroup(item.groupId);
                            if (group != null && (group.isGroupManagerIsMe() || !group.isOnlyManagerCanAtAll())) {
                                json.put("notifyType", item.notifyType);
                                json.put("notifyToAll", true);
                                json.put("notifyTo", new JSONArray());
                            }
                        }
                    } else {
                        List<PersonDetail> participants = GroupCacheDao.loadPaticipant(item.groupId);
                        if (participants != null && !participants.isEmpty()) {
                            List<String> matchedIds = new ArrayList<>();
                            for (String atName : atNames) {
                                if (atName != null) {
                                    // The list is reused for each name and holds the participants
                                    // that match this name only.
                                    matchedIds.clear();
                                    for (PersonDetail person : participants) {
                                        if (person != null && atName.equals(person.name)) {
                                            if (item.notifyTo == null) {
                                                item.notifyTo = new ArrayList<>();
                                            }
                                            // With explicit mention ids, a person is added only if
                                            // their id is in that list, and the duplicate-name
                                            // rule below does not apply. For example, two
                                            // participants named "Li" with only one id in
                                            // mMentionIds notifies that one.
                                            if (item.mMentionIds != null && item.mMentionIds.size() > 0) {
                                                if (item.mMentionIds.contains(person.id)) {
                                                    item.notifyTo.add(person.id);
                                                }
                                                continue;
                                            }
                                            matchedIds.add(person.id);
                                        }
                                    }
                                    //重名时不通知，只有唯一匹配才加入
                                    if (matchedIds.size() == 1) {
                                        item.notifyTo.addAll(matchedIds);
                                    }
                                }
                            }
                        }
                        // notifyTo can be an empty list when names matched but none of the ids
                        // were in mMentionIds; an empty array is written then.
                        if (item.notifyTo != null) {
                            json.put("notifyType", item.notifyType);
                            json.put("notifyTo", new JSONArray(item.notifyTo));
                        }
                    }
                }
            }
            if (item.important) {
                json.put("important", item.important);
            }
            if (!TextUtils.isEmpty(item.replyMsgId)) {
                json.put("replyMsgId", item.replyMsgId);
                json.put("replyPersonName", item.replyPersonName);
                if (!TextUtils.isEmpty(item.replySummary)) {
                    json.put("replySummary", item.replySummary);
                }
                if (!TextUtils.isEmpty(item.replyTitle)) {
                    json.put("replyTitle", item.replyTitle);
                }
                if (!TextUtils.isEmpty(item.replyImgUrl)) {
                    json.put("replyImgUrl", item.replyImgUrl);
                }
                if (!TextUtils.isEmpty(item.replyURI)) {
                    json.put("replyURI", item.replyURI);
                }
                json.put("replyType", item.replyType);
            }
            // The LocalDrawableKey entry is removed before param is stored, so it never appears in
            // the resulting param.
            json.remove("LocalDrawableKey");
            item.param = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    //shareMode 分享非文件类MSG
    public static SendMessageItem fromRecMsgForShare(RecMessageItem item, int jumpType) {
        // Null input gives null. The new item gets its own fresh msgId, and type 10 is sent as 8.
        if (item == null)
            return null;
        SendMessageItem sendItem = new SendMessageItem();
        sendItem.msgType = item.msgType;
        if (sendItem.msgType == 10) {
            sendItem.msgType = 8;
        }

        sendItem.content = item.content;
        sendItem.isGif = item.isGif;
        sendItem.isVideo = item.isVideo;
        sendItem.msgLen = item.msgLen;
        sendItem.localPath = item.localPath;
        // param is copied only when the source is not a reply, so its reply keys do not carry over
        // into the shared copy.
        if (item.paramJson != null && !item.isReplyMsg())
            sendItem.param = item.paramJson;
        return sendItem;
    }

    public static boolean isCanRelayToExt(int msgType) {
        // Types 5, 6, 7 and 9 return false; every other type returns true.
        if (msgType != 5 && msgType != 6 && msgType != 7 && msgType != 9)
            return true;
        return false;
    }

    public static SendMessageItem changeFromRecMessageItem(RecMessageItem messageItem) {
        // Unlike fromRecMsgForShare, this keeps the received msgId, so the file paths derived from
        // it still point at the cached files.
        if (null == messageItem)
            return null;
        SendMessageItem item = new SendMessageItem();
        item.msgId = messageItem.msgId;
        item.msgType = messageItem.msgType;
        if (item.msgType == 10) {
            item.msgType = 8;
        }
        item.content = messageItem.content;
        item.msgLen = messageItem.msgLen;
        item.isGif = messageItem.isGif;
        item.localPath = messageItem.localPath;
        item.important = messageItem.important;

        if (item.msgType == 3) {
            //c创建语音文件
            File file = new File(MessageFileUtils.getVoicePath(messageItem.msgId));
            // When the voice file is missing but the mp3 copy exists, the mp3 is copied to the
            // voice path. The path is stored even when the copy throws; when neither file exists,
            // no "Voice" entry is made.
            if (!file.exists()) {
                File src = new File(MessageFileUtils.getMp3Path(messageItem.msgId));
                if (src.exists()) {
                    try {
                        MessageFileUtils.copyStream(new FileInputStream(src), new FileOutputStream(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.getBundle().putString("Voice", file.getAbsolutePath());
                }
            } else {
                item.getBundle().putString("Voice", file.getAbsolutePath());
            }
        } else if (item.msgType == 4) {
            // Both image sizes are recorded by path whether or not the files exist; changeToRec
            // later renames whichever of them exists.
            File file1 = new File(MessageFileUtils.getImagePath(messageItem.msgId, ImageController.SMALL_IMAGE_SIZE.x, ImageController.SMALL_IMAGE_SIZE.y));
            item.getBundle().putString("SmallImg", file1.getAbsolutePath());
            File file = new File(MessageFileUtils.getImagePath(messageItem.msgId, ImageController.BIG_IMAGE_SIZE.x, ImageController.BIG_IMAGE_SIZE.y));
            item.getBundle().putString("BigImg", file.getAbsolutePath());

            // RESET_IMG_PATH is set only when there is no local path and both cached images are
            // missing.
            if (TextUtils.isEmpty(item.localPath) && !file1.exists() && !file.exists()) {
                item.localPath = RESET_IMG_PATH;
            }

        }
        if (null != messageItem.paramJson) {
            item.param = messageItem.paramJson;
            // Type 10 has already become 8 here, so both file-like types and images read their
            // details from the received param.
            if (item.msgType == 8
                    || item.msgType == 4) {

                JSONObject json;
                try {
                    json = new JSONObject(messageItem.paramJson);
                    item.isVideo = json.optBoolean("isVideo");
                    // A msgLen already copied from the message wins; the param value is used only
                    // when it is 0.
                    if (item.msgLen == 0) {
                        item.msgLen = json.optInt("msgLen");
                    }
                    item.size = json.optString("size");
                    JSONArray list = json.optJSONArray("filePath");
                    List<String> paths = new ArrayList<String>();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            // Entries in "filePath" that are not strings are skipped; filePath
                            // stays null when the key is missing. A JSONException here leaves the
                            // fields read so far in place.
                            if (String.class.isInstance(list.get(i))) {
                                paths.add((String) list.get(i));
                            }
                        }
                        item.filePath = paths;
                    }
                } catch (JSONException e) {

                }
            }
        }
        return item;
    }

    //shareMode 分享新闻类
    public static SendMessageItem fromNewsForShare(String appName, RecMessageItem item, int Index, Group group) {
        // Returns null unless the message is an ImageTextMsgEntity; the shared item is built from
        // the chosen attachment.
        SendMessageItem newsItem = new SendMessageItem();
        JSONObject json = new JSONObject();

        if (!(item instanceof ImageTextMsgEntity)) {
            return null;
        }
        ImageTextMsgEntity imageTextMsgEntity = new ImageTextMsgEntity(item);
        newsItem.content = imageTextMsgEntity.content;
        int index = 0;
        // An index past the end falls back to the first attachment: with 3 attachments, Index 5
        // gives 0 and Index 2 stays 2.
        if (imageTextMsgEntity.attaches.size() > Index) {
            index = Index;
        }

        try {
            json.put("title", imageTextMsgEntity.attaches.get(index).title);
            if (group != null && group.isPublicAccount() && !TextUtils.isEmpty(group.headerUrl) && index == 0) {  //公共号，若第一条图文，用公共号头像
                json.put("thumbUrl", group.headerUrl);
            } else {
                json.put("thumbUrl", imageTextMsgEntity.attaches.get(index).imageUrl);
            }
            json.put("thumbData", imageTextMsgEntity.attaches.get(index).imageUrl);
            json.put("appName", appName);
            json.put("webpageUrl", imageTextMsgEntity.attaches.get(index).url);
            json.put("content", imageTextMsgEntity.attaches.get(index).text);
            json.put("lightAppId", imageTextMsgEntity.attaches.get(index).appid);
            newsItem.msgType = 7;
            newsItem.param = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For the first attachment the content stays the message text; for any later one it
        // becomes that attachment's title.
        if (index > 0) {
            newsItem.content = imageTextMsgEntity.attaches.get(index).title;
        }
        return newsItem;
    }

    public static SendMessageItem fromWebForShare(String url, String title, String desc, String iconUrl, String appName) {
        SendMessageItem item = new SendMessageItem();
        JSONObject json = new JSONObject();

        item.content = title;
        // A blank description is replaced by a resource string formatted with the page url.
        if (StringUtils2.isBlank(desc)) {
            desc = String.format(ContextUtils.getString2(R.string.ext_476), url);
        }
        try {
            json.put("title", title);
            json.put("thumbData", iconUrl);
            // With a blank icon, a fixed default logo is used for both thumbUrl and thumbData.
            // Otherwise only thumbData is set to the icon, and thumbUrl is left out.
            if (StringUtils2.isBlank(iconUrl)) {
                json.put("thumbUrl", "http://workhub.example/home/mobile/images/logo2.png");
                json.put("thumbData", "http://workhub.example/home/mobile/images/logo2.png");
            }
            json.put("appName", appName);
            json.put("webpageUrl", url);
            json.put("content", desc);
            item.msgType = 7;
            item.param = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }


    //分享生命的解析
    public static SendMessageItem fromStatusForShare(Status status) {
        // status and status.user must be non-null, or a NullPointerException is thrown. The result
        // is a type 7 message whose link carries status.id.
        SendMessageItem item = new SendMessageItem();
        JSONObject json = new JSONObject();
        String title = ContextUtils.getString2(R.string.ext_473);
        String content = status.user.screenName + ContextUtils.getString2(R.string.ext_474);
        try {
            json.put("title", title);
            json.put("thumbData", status.user.profileImageUrl);
            json.put("thumbUrl", status.user.profileImageUrl);
            json.put("appName", ContextUtils.getString2(R.string.ext_475));
            json.put("webpageUrl", "cloudhub://status?id=" + status.id);
            json.put("content", content);
            item.msgType = 7;// 分享生命类新闻类型
            item.content = title;
            item.param = json.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return item;
    }

    //分享文件的解析
    public static SendMessageItem fromFileForShare(KdFileInfo fileData) {
        return fromFileForShare(fileData, null);
    }

    /**
     * originSendMessageItem 如果不为null，从中复制所在group等信息
     */
    public static SendMessageItem fromFileForShare(KdFileInfo fileData, SendMessageItem originSendMessageItem) {
        // With an original item, the result is a shallow clone of it, so param, the group and
        // other fields are kept. The original is read only for traceless, content and groupId.
        if (fileData == null)
            return null;

        SendMessageItem outItem;
        SendMessageItem inItem;
        if (originSendMessageItem == null) {
            outItem = new SendMessageItem();
            inItem = new SendMessageItem();
        } else {
            outItem = (SendMessageItem) originSendMessageItem.clone();
            inItem = originSendMessageItem;
        }

        JSONObject json;

        try {
            if (outItem.param != null) {
                json = new JSONObject(outItem.param);
            } else {
                json = new JSONObject();
            }

            // 判断是不是文档
            String name = fileData.getFileName();
            // 文档转发的类型
            if (fileData.isSmartDoc()) {
                // The icon is chosen by substring for the office types and by exact match for txt
                // and pdf. For example, "docx" gives "doc", "xlsx" gives "xls", and "PDF" gives
                // "unknow" because the match is case-sensitive.
                String iconStr = "unknow";
                String ext = FilenameUtils.getExtension(name);
                if (ext != null) {
                    if (ext.contains("doc")) {
                        iconStr = "doc";
                    } else if (ext.contains("xls")) {
                        iconStr = "xls";
                    } else if (ext.contains("ppt")) {
                        iconStr = "ppt";
                    } else if (ext.equals("txt")) {
                        iconStr = "txt";
                    } else if (ext.equals("pdf")) {
                        iconStr = "pdf";
                    }
                }
                json.put("appName", ContextUtils.getString2(R.string.office_online));
                json.put("fileId", fileData.getFileId());
                json.put("fileName", name);
                json.put("lightAppId", "10882");
                json.put("thumbUrl", String.format(Locale.US, "https://www.workhub.example/online-docs/img/%s.png", iconStr));
                json.put("title", name);
                json.put("unreadMonitor", "1");
                json.put("webpageUrl", "fileId=" + fileData.getFileId());

                outItem.content = String.format(Locale.US, "[%s]%s", ContextUtils.getString2(R.string.office_online), name);

                outItem.msgType = 17;
            } else {
                // The uploaded file decides the type, not the item it was queued as (4: a local file to upload).
                outItem.msgType = 0;
                // Traceless items never become images, so they are sent as plain attachments. png,
                // jpg and gif files become type 4, and mp4 marks the item as video.
                if (!inItem.traceless) {
                    if (TextUtils.equals(fileData.getFileExt(), "png")) {
                        outItem.msgType = 4;
                    }
                    if (TextUtils.equals(fileData.getFileExt(), "jpg")
                            || TextUtils.equals(fileData.getFileExt(), "gif")) {
                        outItem.msgType = 4;
                    }
                    if (TextUtils.equals(fileData.getFileExt(), "mp4")) {
                        outItem.isVideo = true;
                    }
                }

                json.put("ext", fileData.getFileExt());
                json.put("size", String.valueOf(fileData.getFileLength()));
                json.put("file_id", fileData.getFileId());
                json.put("isEncrypted", fileData.isEncrypted());

                // The image branch writes ftype 1, which isNeedUpload treats as needing an upload.
                // The ext and name come from the item's own ext when it is set, and "jpg"
                // otherwise.
                if (outItem.msgType == 4) {
                    json.put("ftype", 1);
                    if (TextUtils.isEmpty(outItem.ext)) {
                        json.put("ext", "jpg");
                        json.put("name", ContextUtils.getString2(R.string.ext_468));
                    } else {
                        json.put("ext", outItem.ext);
                        json.put("name", String.format(ContextUtils.getString2(R.string.ext_469), outItem.ext));
                    }

                    // Default image text is used only when the queued item had no content; without
                    // an original item, inItem is new and empty, so the default always applies.
                    if (TextUtils.isEmpty(inItem.content)) {
                        outItem.content = ContextUtils.getString2(R.string.ext_470);
                    }
                } else if (outItem.msgType == 8 && outItem.isVideo) {
                    if (TextUtils.isEmpty(fileData.getFileExt())) {
                        json.put("ext", "mp4");
                        json.put("name", name + ".mp4");
                    }
                    outItem.content = ContextUtils.getString2(R.string.ext_471);
                } else {
                    json.put("ftype", 0);
                    outItem.content = String.format(ContextUtils.getString2(R.string.ext_472), name);
                    json.put("name", name);
                    json.put("unreadMonitor", "1");
                }

                // Every non-document result is sent as type 8 in the end; the image and video
                // cases differ only in their param keys and content.
                outItem.msgType = 8;
            }


            outItem.groupId = inItem.groupId;

            if (name != null) {
                // msgLen is the number of characters in the file name; for example "a.pdf" gives
                // 5.
                outItem.msgLen = Integer.parseInt("" + name.length());
            }
            outItem.param = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outItem;
    }

    //分享视频
    public static SendMessageItem fromVideoForShare(KdFileInfo fileData, String previewId, int ftype, SendMessageItem outItem) {
        // outItem must be non-null, since it is cloned. The returned clone keeps its other fields,
        // but param is rebuilt from scratch, so earlier param keys are dropped.
        if (fileData == null)
            return null;

        SendMessageItem outItem1 = (SendMessageItem) outItem.clone();

        JSONObject json = new JSONObject();
        try {
            String name = fileData.getFileName();
            json.put("name", name);
            // Without a file extension, the text after the last dot of the name is used, so
            // "clip.final.mp4" gives "mp4".
            if (TextUtils.isEmpty(fileData.getFileExt()) && !TextUtils.isEmpty(name) && name.contains(".")) {
                String[] extensions = name.split("\\.");
                json.put("ext", extensions[extensions.length - 1]);
            } else {
                json.put("ext", fileData.getFileExt());
            }
            // A size already on the queued item is preferred over the length reported for the
            // file.
            json.put("size", TextUtils.isEmpty(outItem.size) ? String.valueOf(fileData.getFileLength()) : outItem.size);
            json.put("file_id", fileData.getFileId());
            json.put("isEncrypted", fileData.isEncrypted());
            json.put("previewId", previewId);
            json.put("ftype", ftype);
            outItem1.msgType = 8;
            outItem1.groupId = outItem.groupId;

            outItem1.content = "[" + MelvenixApplication.getContext().getString(R.string.multexpression_item_video) + "]";

            outItem1.param = json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return outItem1;
    }

    public static String getMsgImageUrl(RecMessageItem item) {
        if (item == null) {
            return null;
        }
        ImageController.Image image = new ImageController.Image();
        image.msgId = item.msgId;
        image.isGif = item.isGif;
        // Images with bgType "1" keep the Image default size; all others ask for the big image
        // size.
        if (!"1".equalsIgnoreCase(item.bgType)) {
            image.width = ImageController.BIG_IMAGE_SIZE.x;
            image.height = ImageController.BIG_IMAGE_SIZE.y;
        }

        return ImageUtils.getImageUrl(image);
    }

    @Override
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return copy;
    }

    public Bundle getBundle() {
        if (bundle == null)
            bundle = new Bundle();
        return bundle;
    }

    /**
     * Only the addressing, content and type are cleared; msgId, param, the bundle and the file
     * fields stay.
     */
    public void reset() {
        this.groupId = null;
        this.toUserId = null;
        this.content = null;
        this.msgLen = 0;
        this.msgType = 0;
    }

    //设置msgId
    public void resetMsgId() {
        this.msgId = UUID.randomUUID().toString();
    }

    //是否需要上传文件
    public boolean isNeedUpload() {

        // For example, type 8 with ftype 0 and isVideo false returns false, while ftype 1 or 3
        // returns true. A param that cannot be parsed falls through to the checks below.
        if (msgType == 8 && !TextUtils.isEmpty(param)) {// 如果是附件消息

            try {
                int fType = new JSONObject(param).optInt("ftype");
                if (fType == 1 || fType == 3) {// 附件类型，1=>图片 0=>附件
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msgType == 4 || ((msgType == 8) && isVideo)) {
            return true;
        }
        return false;
    }

    public boolean isTracelessText() {
        // Either the flag or type 14 is needed, and param must hold msgType 2. A missing or
        // unparsable param is swallowed and returns false.
        if ((traceless || msgType == 14)) {
            try {
                int msgTypeValue = new JSONObject(param).optInt("msgType");
                if (msgTypeValue == 2) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public boolean isTracelessImage() {
        try {
            JSONObject json = new JSONObject(param);
            // Side effect: a param with "traceless": true turns the flag on. A param without that
            // key makes getBoolean throw, so the result is false and the flag stays off.
            if (!traceless) {
                traceless = json.getBoolean("traceless");
            }
            if (traceless && json.optInt("msgType") == 4) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 将msgitem对象转换成RecMessageItem
     */
    public RecMessageItem changeToRec(SendMessageResponse response) {
        RecMessageItem item = new RecMessageItem();
        // The group from the response wins; gid falls back to the item's own groupId when the
        // response has none.
        item.content = traceless ? TRACELESS_NORMAL_CONTENT : content;

        if (response != null) {
            item.groupId = response.getGroupId();
        }
        String gid = TextUtils.isEmpty(item.groupId) ? groupId : item.groupId;

        item.fromUserId = Me.get().id;
        // 外部群发消息时使用ExtId
        if (!TextUtils.isEmpty(gid) && ExternalGroupUtils.isExtGroup(gid)) {
            item.fromUserId = Me.get().getExtId();
        }
        // Without a response, the local msgId, an empty send time and status 3 are used; with one,
        // the response's id and time and status 1.
        item.msgId = response == null ? msgId : response.getMsgId();
        item.msgType = traceless ? 14 : msgType;
        item.msgLen = msgLen;
        item.sendTime = response == null ? "" : response.getSendTime();
        item.status = response == null ? 3 : 1;
        item.direction = 1;
        item.isGif = isGif;
        item.isVideo = isVideo;
        item.paramJson = param;
        item.localPath = localPath;
        item.important = important;
        item.replyMsgId = replyMsgId;
        item.replyPersonName = replyPersonName;
        item.replySummary = replySummary;
        item.replyType = replyType;
        item.replyImgUrl = replyImgUrl;
        item.replyTitle = replyTitle;
        item.replyURI = replyURI;

        // For file-like types, the ext parsed from param decides whether the message is flagged as
        // an image.
        if (msgType == 10 || msgType == 8 || msgType == 15) {
            FileMsgEntity entity = new FileMsgEntity();
            entity.paramJson = param;
            entity.parseParam();
            if (ImageUitls.isImageFile(entity.ext)) {
                item.setIsImg(true);
            }
        }
        // A traceless item saved before sending and without param gets one holding its real type
        // and text, so that data is kept alongside the placeholder content.
        if (response == null && item.msgType == 14 && param == null) {
            try {
                JSONObject json = new JSONObject();
                json.put("msgType", msgType);
                json.put("content", content);
                item.paramJson = json.toString();
            } catch (Exception e) {

            }
        }
        if (response != null) {
            if (msgType == 8 && !TextUtils.isEmpty(param)) {// 如果是附件消息

                try {
                    int fType = new JSONObject(param).optInt("ftype");
                    if (fType == 3) {
                        MessageItemBuilder.exportVideoFiles(response.getSentItem());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msgType == 3) {
                String path = localPath;
                if (!StringUtils2.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // The voice file at localPath and the mp3 at the old local id are both
                        // moved to paths built from the response id. The renameTo results are not
                        // checked.
                        file.renameTo(new File(MessageFileUtils.getVoicePath(item.msgId)));
                        File mp3File = new File(MessageFileUtils.getMp3Path(msgId));
                        mp3File.renameTo(new File(MessageFileUtils.getMp3Path(item.msgId)));
                    }
                }
            } else if (msgType == 4 && bundle != null) {

                // The small image is renamed first and the big one second, so localPath ends on
                // the big image when it exists and on the small one otherwise.
                item.setIsImg(true);

                String smallPath = bundle.getString("SmallImg");
                if (!StringUtils2.isEmpty(smallPath)) {
                    File file = new File(smallPath);
                    if (file.exists()) {
                        String smallImg = MessageFileUtils.getImagePath(item.msgId, ImageController.SMALL_IMAGE_SIZE.x, ImageController.SMALL_IMAGE_SIZE.y);
                        item.localPath = smallImg;
                        file.renameTo(new File(smallImg));
                    }
                }
                // 将重命名的大图的路径保存起来
                String path = bundle.getString("BigImg");
                if (!StringUtils2.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // With isOriginImage, the big file goes to the size-0 path used for the
                        // original image instead of the big-size path.
                        String bigUrl = bundle.getBoolean("isOriginImage", false) ? MessageFileUtils.getImagePath(item.msgId, 0, 0) : MessageFileUtils
                                .getImagePath(item.msgId, ImageController.BIG_IMAGE_SIZE.x, ImageController.BIG_IMAGE_SIZE.y);
                        item.localPath = bigUrl;
                        file.renameTo(new File(bigUrl));
                    }
                }
            }
        }
        // The filled RecMessageItem is passed through MessageUtils.transMsg, and its result is
        // what the caller gets.
        return MessageUtils.transMsg(item);
    }
}
