/*
 * Holds one chat message as a serializable model. `parse` builds it from a server JSON object, and
 * `copy` merges a newer copy's core fields into an existing item. The predicates classify the
 * message by `msgType`, `ftype`, `direction` and the reply fields. Details from the JSON "param"
 * object are kept both as the raw `paramJson` text and as separate fields. `parseParam` later
 * derives `ftype` from `paramJson` for `msgType` 8, and `isShowCloudDisk` and `isVideoMsg` read
 * that value. `equals` treats the server `msgId` and the `clientMsgId` as interchangeable keys.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.json.JsonFieldUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecMessageItem implements Serializable {
    private static final long serialVersionUID = -8729135065071879174L;
    public static final int NOTIFY_TYPE_APP = 3;
    public static final int MSG_SINGLE_MAX_LEN = 500;
    public static final int NOTIFY_TYPE_TASK = 2;
    public static final int NOTIFY_TYPE_MENTION = 1;

    public static final String CLIENT_IOS = "10200";
    public static final String CLIENT_ANDROID = "10201";
    public static final String CLIENT_WEB = "10203";
    public static final String CLIENT_DESKTOP = "10204";
    public static final String CLIENT_WEIXIN = "10205";

    //消息翻译状态
    /*
     * 未翻译
     */
    public static final int NOT_TRANSLATED = 0;
    /*
    正在翻译
     */
    public static final int TRANSLATING = 1;
    /*
    翻译成功
     */
    public static final int TRANSLATE_SUCCESS = 2;
    /*
    翻译失败
     */
    public static final int TRANSLATE_FAIL = 3;

    public String msgId;
    public String groupId;
    public String fromUserId;
    public String sendTime = "";
    public int msgLen;
    public String content; // 文本显示内容
    public int msgType;
    public int status;
    public int direction;
    public String bgType = "0";
    public String sourceMsgId; //公共号消息携带源消息id
    public RecMessageTodoItem mTodoStatusItem;
    public String clientMsgId;//消息唯一的id标识
    public String fromClientId;//发送端ID

    public String nickname; // 发消息人名字
    public int notifyStatus = 1; // @、分派、提醒 的执行状态
    public String paramJson; // param的json
    public int notifyType; // 1 @ 2 分派任务 3 提醒
    public String notifyDesc; // @、分派、提醒 具体字段信息
    public boolean important; //是否重要消息，默认false
    public int syncFlag;
    public boolean isVideo = false;//是否视频

    public String replyMsgId;//被回复消息的msgId
    public String replySummary;//被回复消息的不带回复的文本,人名
    public String replyPersonName;//被回复消息的人名
    public int replyType;//被回复消息的类型
    public String replyTitle;//被回复公文消息标题
    public String replyImgUrl;//被回复公文消息图片uri
    public String replyURI;//被回复消息中文件的uri
    public String type;

    public String localPath;//图片和视频需要的本地地址
    public int ftype;
    public String translation;//消息翻译内容
    public int translationState;//text translate state 消息翻译状态
    public String translationExtra;//消息翻译额外字段

    public int isGif; // 是否是gif图片
    public int percent; // 上传的进度
    public int effectiveDuration;//音频可以自动播放的时长
    public int mCompressPercent;
    public boolean isMiddle;
    public boolean bCompressing;
    public int preFetchFlag;

    /**
     * Bit 0 of the person status value means read, bit 1 means notified by message and bit 2 means
     * notified by phone; for 5 (binary 101), read and phone are true and message is false.
     */
    public static boolean isHasRead(int replyPersonInfo) {
        return (replyPersonInfo & 1) == 1;
    }

    /**
     * Sets bit 0 and keeps the other bits, so 4 becomes 5 and 5 stays 5.
     */
    public static int resetUnReadStatus(int replyPersonInfo) {
        return replyPersonInfo | 1;
    }

    public static boolean isHasNotifyByMessage(int replyPersonInfo) {
        return (replyPersonInfo >> 1 & 1) == 1;
    }

    public static boolean isHasNotifyByPhone(int replyPersonInfo) {
        return (replyPersonInfo >> 2 & 1) == 1;
    }

    public int unReadUserCount = 0;

    public boolean isImg = false;

    public RecMessageItem() {
        mTodoStatusItem = new RecMessageTodoItem();
        syncFlag = 1;
    }

    /**
     * 消息是否是指定的收藏类型
     *
     * @return 是否是收藏消息
     */
    public boolean ifFavoriteMsg() {
        // Type 9 alone is not enough; the `type` field taken from param must also be exactly
        // "favorite".
        if (msgType == 9) {
            if (TextUtils.equals("favorite", type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息是否是文件类型
     *
     * @return 是否是文件消息
     */
    public boolean isFileMsg() {
        return msgType == 4 || msgType == 8 || msgType == 15;
    }

    /**
     * 是否显示云盘入口
     *
     * @return
     */
    public boolean isShowCloudDisk() {
        // `ftype` is filled only by `parseParam`; before that it is 0, so any `msgType` 8 item
        // passes this check.
        return msgType == 8 && (ftype == 0 || ftype == 1);
    }


    /**
     * 消息是否是视频类型
     *
     * @return 是否是视频消息
     */
    public boolean isVideoMsg() {
        // Video needs file-like `msgType` 8 or 15 plus `ftype` 3; `msgType` 4 counts as a file in
        // `isFileMsg` but never as video here.
        if (msgType != 8 && msgType != 15) {
            return false;
        }
        return ftype == 3;
    }



    /**
     * Top-level fields are read through `JsonFieldUtils`, while `sourceMsgId` and `fromClientId`
     * use `optString`; `groupId`, `localPath` and `ftype` are not set here.
     */
    public static RecMessageItem parse(JSONObject jb) throws Exception {
        RecMessageItem item = new RecMessageItem();

        item.msgId = JsonFieldUtils.getString(jb, "msgId");
        item.clientMsgId = JsonFieldUtils.getString(jb, "clientMsgId");
        item.fromUserId = JsonFieldUtils.getString(jb, "fromUserId");
        item.nickname = JsonFieldUtils.getString(jb, "nickname");
        item.sendTime = JsonFieldUtils.getString(jb, "sendTime");
        item.content = JsonFieldUtils.getString(jb, "content");
        item.msgLen = JsonFieldUtils.getInt(jb, "msgLen");
        item.msgType = JsonFieldUtils.getInt(jb, "msgType");
        item.status = JsonFieldUtils.getInt(jb, "status");
        item.direction = JsonFieldUtils.getInt(jb, "direction");
        item.sourceMsgId = jb.optString("sourceMsgId");
        item.fromClientId = jb.optString("fromClientId");
        if (!StringUtils2.isBlank(item.sourceMsgId)) {
            item.mTodoStatusItem.msgId = item.sourceMsgId;
            item.mTodoStatusItem.msgFrom = RecMessageTodoItem.FROM_PUBACC;
        } else {
            item.mTodoStatusItem.msgId = item.msgId;
            item.mTodoStatusItem.msgFrom = RecMessageTodoItem.FROM_OTHER;
        }

        // The param fields and `bgType` are read only when a non-null param is present; otherwise
        // they keep their defaults, such as `notifyStatus` 1 and `bgType` "0".
        if (jb.has("param") && !jb.isNull("param")) {
            JSONObject paramObject = jb.optJSONObject("param");
            item.paramJson = paramObject.toString();
            item.notifyDesc = jb.optJSONObject("param").optString("notifyDesc");
            item.notifyType = jb.optJSONObject("param").optInt("notifyType");
            // An empty `notifyDesc` means there is no @, task or reminder, so the status is fixed
            // at 1; otherwise the message status is used, e.g. a set `notifyDesc` with status 3
            // gives 3.
            item.notifyStatus = StringUtils2.isEmpty(item.notifyDesc) ? 1 : item.status;
            item.important = jb.optJSONObject("param").optBoolean("important", false);
            item.replyMsgId = jb.optJSONObject("param").optString("replyMsgId");
            item.replySummary = jb.optJSONObject("param").optString("replySummary");
            item.replyPersonName = jb.optJSONObject("param").optString("replyPersonName");
            item.replyType = jb.optJSONObject("param").optInt("replyType");
            item.replyTitle = jb.optJSONObject("param").optString("replyTitle");
            item.replyImgUrl = jb.optJSONObject("param").optString("replyImgUrl");
            item.replyURI = jb.optJSONObject("param").optString("replyURI");
            item.type = jb.optJSONObject("param").optString("type");
            // `bgType` is read from the top-level object, not from param.
            item.bgType = (jb.has("bgType") && !jb.isNull("bgType")) ? jb.getString("bgType") : "0";
        }

        return item;
    }

    /**
     * Copies only the core fields; `sendTime` and `localPath` are overwritten only by non-empty
     * values, so a local path already known here survives an incoming copy without one.
     * `clientMsgId`, `nickname`, reply and translation fields stay as they are.
     */
    public void copy(RecMessageItem item) {
        this.msgId = item.msgId;
        this.groupId = item.groupId;
        this.fromUserId = item.fromUserId;
        if(!StringUtils2.isEmpty(item.sendTime)){
            this.sendTime = item.sendTime;
        }
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.content = item.content;
        this.status = item.status;
        this.direction = item.direction;
        this.important = item.important;
        this.syncFlag = item.syncFlag;
        this.paramJson = item.paramJson;
        if (!TextUtils.isEmpty(item.localPath)) {
            this.localPath = item.localPath;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        RecMessageItem other = (RecMessageItem) obj;
        // Two items match when any pairing of `msgId` and `clientMsgId` across them is equal, so a
        // locally sent item with only a `clientMsgId` matches the server echo that carries it; the
        // `clientMsgId` pair counts only when non-empty.
        return (TextUtils.equals(this.msgId, other.msgId) || TextUtils.equals(this.msgId, other.clientMsgId)) ||
                (TextUtils.equals(this.clientMsgId, other.msgId) || (!TextUtils.isEmpty(this.clientMsgId) && TextUtils.equals(this.clientMsgId, other.clientMsgId)));
    }

    public boolean isImg() {
        return isImg;
    }

    public void setIsImg(boolean isImg) {
        this.isImg = isImg;
    }

    public String getMsgContentForShowing() {
            return content;
    }

    public String getMsgReplyForShowing() {
        if (isReplyMsg()) {
            StringBuilder replySummary = new StringBuilder();
            // A missing person name is replaced in the field itself with "**", so later calls and
            // readers of `replyPersonName` see that value.
            if(replyPersonName==null)
                replyPersonName="**";
            if(replyPersonName!=null)
            {
                replySummary.append(replyPersonName);
                replySummary.append("：");
            }
            if(this.replySummary!=null)
            {
                // Newlines in the quoted text are removed so the preview stays on one line, e.g.
                // "a\nb" from "Li" shows as "Li：ab".
                replySummary.append(this.replySummary.replaceAll("\\n",""));
            }
            return replySummary.toString();
        } else {
                return content;
        }
    }

    public boolean isReplyMsg() {
        if(TextUtils.isEmpty(replyMsgId))//被回复消息
        {
            return false;
        }else {
            return true;
        }
    }

    public String getSendReplySummary(){

       return content;
    }

    public boolean isVoiceMsg() {
        return msgType == 3;
    }

    public boolean isLeftShow() {
        return direction == 0;
    }

    /**
     * Checks the given status argument, not the field; e.g. `msgType` 2 with status 2 gives true,
     * while `msgType` 1 or 17 gives false for any status.
     */
    public boolean isCanMerge(int status) {
        if (msgType == 1 || msgType == 17) {
            return false;
        }
        return status == 1 ||
                status == 2;
    }

    public boolean isOriginalEmoji() {
        return false;
    }

    @Override
    public String toString() {
        return "msgId:" + msgId + " status:" + status;
    }

    /**
     * Only `msgType` 8 items take their `ftype` from `paramJson`; a missing key gives -1, which
     * fails both the cloud disk and the video checks.
     */
    public void parseParam() {
        if (msgType != 8) {
            return;
        }
        if(TextUtils.isEmpty(paramJson))
            return;
        try {
            JSONObject paramObj = new JSONObject(paramJson);
            ftype = paramObj.optInt("ftype", -1);
        } catch (JSONException e) {
            // Malformed `paramJson` leaves `ftype` at its previous value.
            e.printStackTrace();
        }

    }
}
