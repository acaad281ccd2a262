/*
 * Static rules that decide which actions a chat message allows, plus transMsg, which turns a raw
 * RecMessageItem into the entity subclass for its kind. Nearly every rule branches on the integer
 * msgType. For file-like types it also checks the ftype, emojiType or ext that a freshly built
 * FileMsgEntity reads from the message. The withdraw and re-edit rules parse sendTime as a GMT+8
 * "yyyy-MM-dd HH:mm:ss" string and compare it with SdkConfig's server time. No state is shared
 * between calls; each check builds its own wrapper entities from the message it is given.
 */
package com.dornemex.eas.eclite.model.mapper;

import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.EventMsgEntity;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.ImageMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.im.chat.entity.JrmfRpMsgEntity;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.galvonex.im.chat.entity.MultiImageTextMsgEntitiy;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;
import com.galvonex.im.chat.entity.SmartDocumentEntity;
import com.galvonex.im.chat.entity.SystemMsgEntity;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.TracelessMsgEntity;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;
import com.galvonex.im.chat.entity.VideoMsgEntity;
import com.galvonex.im.chat.entity.YZJCallMsgEntity;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;
import com.galvonex.im.chat.entity.replyMsg.ReplyImageMsgEntity;
import com.galvonex.im.chat.entity.replyMsg.ReplyLinkMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.galvonex.im.chat.entity.voice.VoiceMsgWithTextEntity;
import com.galvonex.networksdk.SdkConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageUtils {

    /**
     * The id a message is known by in the todo-status table: its server msgId, else the
     * clientMsgId it was sent with; null when it has neither.
     */
    public static String generateMsgId(RecMessageItem msg) {
        if (msg == null) {
            return null;
        }
        if (!TextUtils.isEmpty(msg.msgId)) {
            return msg.msgId;
        }
        // An empty clientMsgId also gives null, so the result is either a non-empty id or null.
        return TextUtils.isEmpty(msg.clientMsgId) ? null : msg.clientMsgId;
    }

    /**
     * Reply messages get a localized label, the replied-to name and a full-width colon in front of
     * the content; for example, name "Ann" and content "ok" become label + "Ann：ok". Any other
     * message returns its content unchanged.
     */
    public static String getMsgContentForShowing(RecMessageItem msg) {

        if (msg.isReplyMsg()) {
            StringBuilder builder = new StringBuilder();
            // The "**" fallback is written back onto msg, so this read also changes the message
            // object.
            if (msg.replyPersonName == null) {
                msg.replyPersonName = "**";
            }
            if (msg.replyPersonName != null) {
                builder.append(ContextUtils.getString2(R.string.ext_466)).append(msg.replyPersonName).append("：");
            }
            builder.append(msg.content);
            return builder.toString();
        } else {
            return msg.content;
        }
    }

    /**
     * Only types 2, 7 and 8 can be marked. Type 8 is further refused when it is an original emoji
     * or a file with ftype 3.
     */
    public static boolean ifCanMark(RecMessageItem msg) {
        switch (msg.msgType) {
            case 2:
            case 7:
            case 8:
                break;
            default:
                return false;
        }
        if (msg.msgType == 8) {
            FileMsgEntity fileMsgEntity = new FileMsgEntity(msg);
            if (TextUtils.equals("original", fileMsgEntity.emojiType)) {
                //表情
                return false;
            }
            if (fileMsgEntity.ftype == 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Type 16 is allowed first. Types 1, 3, 4 and 5 are refused. Type 10 is refused only for an
     * original emoji, and type 15 only when encrypted. Every other type, including ones not
     * listed, falls through to true.
     */
    public static boolean ifCanRelay(RecMessageItem msg) {
        if (msg.msgType == 16) {
            return true;
        }
        if (msg.msgType == 1) {
            return false;
        }
        if (msg.msgType == 3
                || msg.msgType == 4
                || msg.msgType == 5) {
            return false;
        } else if (msg.msgType == 10) {
            ImageMsgEntity entity = new ImageMsgEntity(msg);
            return !TextUtils.equals(entity.emojiType, "original");
        } else if (msg.msgType == 15) {
            FileMsgEntity entity = new FileMsgEntity(msg);
            if (entity.isEncrypted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sharing is turned off in personal space. Otherwise only types 10, 2 and 6 qualify.
     */
    public static boolean ifCanShare(RecMessageItem msg) {
        if (UserSettings.isPersonalSpace()) {
            return false;
        }
        if (msg.msgType != 10 &&
                msg.msgType != 2 &&
                msg.msgType != 6) {
            return false;
        }

        // The emoji and ftype 3 checks run only when msg is itself a FileMsgEntity, using a new
        // wrapper built from it.
        if (msg instanceof FileMsgEntity) {
            FileMsgEntity fileMsgEntity = new FileMsgEntity(msg);
            if (TextUtils.equals(fileMsgEntity.emojiType, "original")) {
                return false;
            }
            if (fileMsgEntity.ftype == 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the absolute gap between server time and send time is at most availableMinute
     * minutes. For example, availableMinute 2 gives a 120000 ms limit: a gap of 120000 is allowed
     * and 120001 is refused. Call messages (type 1), a null sendTime and an unparsable sendTime
     * are always refused.
     */
    public static boolean ifMsgCanWithdraw(RecMessageItem msg, int availableMinute) {
        if (msg.msgType == 1) {
            return false;
        }
        // 撤回规定时间内限制
        String time = msg.sendTime;
        if (time == null) {
            return false;
        }
        // A new formatter per call avoids sharing one SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The send time string carries no zone, so it is read as GMT+8 wall-clock time to get
            // an absolute instant.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date sendTime = dateFormat.parse(time);
            // Math.abs makes a send time ahead of server time count by its distance as well.
            long spanTime = Math.abs(SdkConfig.getInstance().getServerTime() - sendTime.getTime());
            if (spanTime > (availableMinute * 60 * 1000)) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Matches messages that are themselves withdraw notices: event-type 9 with type "withdrawMsg".
     */
    public static boolean ifWithdrawMsg(RecMessageItem msg) {
        return msg.msgType == 9 && TextUtils.equals("withdrawMsg", msg.type);
    }

    /**
     * Status 5 and types 0, 5, 6, 9 and 15 are refused first. Types 2 and 16 are allowed, and any
     * other type is refused except 8. Type 8 passes unless it is an original emoji or its ftype is
     * 2 or 4; for example, type 8 with ftype 1 gives true.
     */
    public static boolean isCanCollection(RecMessageItem msg) {
        int msgType = msg.msgType;
        if (msg.status == 5
                || msgType == 5
                || msgType == 6
                || msgType == 15
                || msgType == 9
                || msgType == 0) {
            return false;
        }
        if (msgType == 2
                || msgType == 16) {
            return true;
        } else if (msgType == 8) {
            if (isOriginalEmoji(msg)) {
                return false;
            }
            FileMsgEntity fme = new FileMsgEntity(msg);
            if (fme.ftype == 2
                    || fme.ftype == 4) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies to types 8 and 15 only. The ftype is read from msg itself and the extension from the
     * FileMsgEntity, and the file qualifies when ftype is 0 and ImageUitls does not treat the
     * extension as an image.
     */
    public static boolean isCanMoveFile(RecMessageItem msg) {
        if (msg.msgType == 8 ||
                msg.msgType == 15) {
            FileMsgEntity file = new FileMsgEntity(msg);
            return msg.ftype == 0 && !ImageUitls.isImageFile(file.ext);
        }
        return false;
    }

    /**
     * Gives the same answer as isOriginalEmoji: only type 8 with emojiType "original" is true.
     */
    public static boolean isEmojiOriginal(RecMessageItem msg) {
        if (msg.msgType == 8) {
            FileMsgEntity entity = new FileMsgEntity(msg);
            return TextUtils.equals(entity.emojiType, "original");
        }
        return false;
    }

    /**
     * Re-editing needs a non-empty originContent in paramJson. A JSON error, such as a missing
     * key, is printed and leaves originContent null, which gives false.
     */
    public static boolean isMsgCanReEdit(RecMessageItem msg) {

        String originContent = null;
        try {
            JSONObject jsonObject = new JSONObject(msg.paramJson);
            originContent = jsonObject.getString("originContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(originContent)) {
            return false;
        }
        // 发送后五分钟内可重新编辑
        long future = 300000;
        String time = msg.sendTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date sendTime = dateFormat.parse(time);
            long spanTime = Math.abs(SdkConfig.getInstance().getServerTime() - sendTime.getTime());
            if (spanTime > future) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    public static boolean isOriginalEmoji(RecMessageItem msg) {
        if (msg.msgType == 8) {
            FileMsgEntity entity = new FileMsgEntity(msg);
            return TextUtils.equals("original", entity.emojiType);
        }
        return false;
    }

    /**
     * For type 3 this is the exact opposite of isVoiceCanCopy: true while no recognized text
     * exists or transcription is turned off. Every other type gives false.
     */
    public static boolean isShowVoiceTrans(RecMessageItem msg) {
        switch (msg.msgType) {
            case 3:
                VoiceMsgEntity voiceMsgEntity = new VoiceMsgEntity(msg);
                return TextUtils.isEmpty(voiceMsgEntity.recognizedText) || !TeamCache.isVoiceTransferEnabled();
            default:
                return false;
        }
    }

    /**
     * 是否支持工作计划
     */
    public static boolean isShowWorkPlan(RecMessageItem msg) {
        // A voice message counts only once it has recognized text and transcription is on. Type 8
        // with ftype 0 or 1 also qualifies, as do types 2 and 7.
        if (isVoiceCanCopy(msg)) {
            return true;
        }
        switch (msg.msgType) {
            case 8:
                return msg.ftype == 0 || msg.ftype == 1;
            case 2:
            case 7:
                return true;
        }
        return false;
    }

    /**
     * 是否允许回复
     */
    public static boolean isSupportReply(RecMessageItem msg) {
        // && binds tighter than ||, so types 2, 7 and 17 always qualify. Type 3 qualifies with
        // transcription on and recognized text. Types 8 and 15 qualify when not an original emoji
        // and ftype is 0 or 1, or the extension is an image with ftype other than 2. For example,
        // ftype 3 with an image extension gives true, while ftype 2 gives false.
        if (msg.msgType == 2
                // 语音是否包含文字，是否开通语音转化功能
                || ((msg.msgType == 3) && TeamCache.isVoiceTransferEnabled() && !TextUtils.isEmpty(new VoiceMsgEntity(msg).recognizedText))
                || (msg.msgType == 8 || msg.msgType == 15) && !MessageUtils.isOriginalEmoji(msg)
                && (msg.ftype == 1 || msg.ftype == 0
                || ImageUitls.isImageFile(new FileMsgEntity(msg).ext) && msg.ftype != 2)
                || msg.msgType == 7
                || msg.msgType == 17
        ) {
            return true;
        }
        return false;
    }

    /**
     * A voice message can be copied only when the team has transcription on and the message
     * already has recognized text.
     */
    public static boolean isVoiceCanCopy(RecMessageItem msg) {
        if (msg.msgType != 3) {
            return false;
        }
        VoiceMsgEntity entity = new VoiceMsgEntity(msg);
        if (TeamCache.isVoiceTransferEnabled()
                && !TextUtils.isEmpty(entity.recognizedText)) {
            return true;
        }
        return false;
    }

    /**
     * A null input gives null. Otherwise every branch returns a new entity built from msg, or from
     * an intermediate entity parsed from it.
     */
    public static RecMessageItem transMsg(RecMessageItem msg) {
        if (msg == null) {
            return null;
        }
        msg.parseParam();
        // isMiddle is cleared on msg. Only the branches for types 9, 0, 6 and 5 set it true on the
        // entity they return.
        msg.isMiddle = false;
        switch (msg.msgType) {
            case 2:
                TextMsgEntity textMsgEntity = new TextMsgEntity(msg);
                // Replies with replyType 3 become link replies and those with replyType 2 image
                // replies. replyType 1, other reply types and plain text all stay TextMsgEntity.
                if (!TextUtils.isEmpty(textMsgEntity.replyMsgId) && textMsgEntity.replyType != 1) {//回复消息
                    if (textMsgEntity.replyType == 3) {
                        return new ReplyLinkMsgEntity(msg);
                    } else if (textMsgEntity.replyType == 2) {
                        return new ReplyImageMsgEntity(msg);
                    }
                }
                return textMsgEntity;

            case 9:
                EventMsgEntity eventMsgEntity = new EventMsgEntity(msg);
                eventMsgEntity.isMiddle = true;
                return eventMsgEntity;
            case 0:
                SystemMsgEntity systemMsgEntity = new SystemMsgEntity(msg);
                systemMsgEntity.isMiddle = true;
                return systemMsgEntity;
            case 3:
                VoiceMsgEntity entity = new VoiceMsgEntity(msg);
                // 语音消息 已转化 转化开通 轉為VoiceMsgWithTextEntity
                if (!TextUtils.isEmpty(entity.recognizedText) && TeamCache.isVoiceTransferEnabled()) {
                    return new VoiceMsgWithTextEntity(msg);
                }
                return entity;
            case 4:
            case 10:
                return new ImageMsgEntity(msg);
            case 16:
                return new MergeMsgEntitiy(msg);
            case 6:
                ImageTextMsgEntity imageTextMsgEntity = new ImageTextMsgEntity(msg);
                // A multi-item news message is wrapped from the parsed ImageTextMsgEntity rather
                // than from msg.
                if (imageTextMsgEntity.isTypeNewsMutil()) {
                    MultiImageTextMsgEntitiy multiImageTextMsgEntity = new MultiImageTextMsgEntitiy(imageTextMsgEntity);
                    multiImageTextMsgEntity.isMiddle = true;
                    return multiImageTextMsgEntity;
                } else {
                    imageTextMsgEntity.isMiddle = true;
                    return imageTextMsgEntity;
                }
            case 1:
                return new YZJCallMsgEntity(msg);
            case 14:
                return new TracelessMsgEntity(msg);
            case 7:
                AppShareMsgEntity shareMsgEntity = new AppShareMsgEntity(msg);
                // customStyle 3 marks an app share as a business card.
                if (shareMsgEntity.customStyle == 3) {
                    return new BusinessCardMsgEntity(msg);
                }
                return shareMsgEntity;
            case 13:
                return new RedPacketMsgEntity(msg);
            case 19:
                return new JrmfRpMsgEntity(msg);
            case 8:
            case 15:
                FileMsgEntity fileMsg = new FileMsgEntity(msg);
                // The ftype chooses the entity: 1 or 2 gives an image, 3 a video and 4 a voice
                // message. Only ftype -1 is checked by extension, so ftype 0 with an image
                // extension stays a FileMsgEntity.
                if (fileMsg.ftype == 1
                        || fileMsg.ftype == 2) {
                    return new ImageMsgEntity(fileMsg);
                }
                if (fileMsg.ftype == 3) {
                    return new VideoMsgEntity(fileMsg);
                }
                if (fileMsg.ftype == 4) {
                    return new VoiceMsgEntity(fileMsg);
                }
                if (fileMsg.ftype == -1 && ImageUitls.isImageFile(fileMsg.ext)) {//其他类型中 图片后缀的文件则转为图片消息
                    return new ImageMsgEntity(fileMsg);
                }
                return fileMsg;
            case 5:
                TextLinkMsgEntity textLinkMsgEntity = new TextLinkMsgEntity(msg);
                textLinkMsgEntity.isMiddle = true;
                return textLinkMsgEntity;
            case 17:
                return new SmartDocumentEntity(msg);
            // Any type without a branch above, such as 11, 12 or 18, becomes UnKnowMsgEntitiy.
            default:
                return new UnKnowMsgEntitiy(msg);
        }

    }
}
