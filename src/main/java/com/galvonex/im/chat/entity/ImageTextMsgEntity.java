package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.ModelButton;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.ImageIdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图文消息
 *
 */
public class ImageTextMsgEntity extends RecMessageItem implements Serializable {

    private static final long serialVersionUID = -5041990078704197194L;

    /**
     * Layout number taken from the JSON: 3 is the case tested by isTypeNewsMutil, and 4 enables
     * per-entry buttons.
     */
    public int model;
    public List<ImageTextMsgAttach> attaches;
    public boolean todoNotify;//待办消息通知
    public boolean openAd;

    public ImageTextMsgEntity() {
    }

    public ImageTextMsgEntity(RecMessageItem item) {
        this.content = item.content;
        this.direction = item.direction;
        this.fromClientId = item.fromClientId;
        this.fromUserId = item.fromUserId;
        this.msgId = item.msgId;
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.nickname = item.nickname;
        this.sendTime = item.sendTime;
        this.sourceMsgId = item.sourceMsgId;
        this.status = item.status;
        this.paramJson = item.paramJson;
        this.ftype = item.ftype;
        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        this.notifyStatus = item.notifyStatus;
        this.important = item.important;
        this.unReadUserCount = item.unReadUserCount;
        this.clientMsgId = item.clientMsgId;
        this.groupId = item.groupId;
        this.isImg = item.isImg;
        this.isGif = item.isGif;
        this.syncFlag = item.syncFlag;
        // Set to true whatever the source item holds, unlike every other copied field.
        this.isMiddle = true;
        this.localPath = item.localPath;
        if (this.paramJson != null) {
            parseParam();
        }
    }

    /**
     * Acts only when picUrl is non-empty. In that case both imageUrl and imageID come from picUrl;
     * otherwise both stay null.
     */
    private static void makeAsynImageSupport(ImageTextMsgAttach att) {
        if (!StringUtils2.isEmpty(att.picUrl)) {
            att.imageID = ImageIdUtils.getImageId(att.picUrl);
            att.imageUrl = att.picUrl;
        }


    }

    public boolean isTypeNewsMutil() {
        // True only for msgType 6 with a parsed model of 3. For example, msgType 6 with model 4
        // gives false.
        return msgType == 6 && paramJson != null && model == 3;
    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        // A fresh list replaces any earlier one on each parse that passes the guard. A failure
        // below therefore leaves it holding only the entries added before the failure.
        attaches = new ArrayList<ImageTextMsgAttach>();
        try {
            JSONObject dataObj = new JSONObject(paramJson);
            model = dataObj.optInt("model");
            todoNotify = dataObj.optBoolean("todoNotify");
            openAd = dataObj.optBoolean("openAd");
            // A missing or JSON-null "list" leaves attaches empty but non-null.
            if (dataObj.has("list") && !dataObj.isNull("list")) {
                JSONArray attachesArr = dataObj.getJSONArray("list");
                int size = attachesArr.length();
                for (int si = 0; si < size; si++) {
                    JSONObject attObj = attachesArr.getJSONObject(si);
                    String title = attObj.optString("title");
                    String date = attObj.optString("date");
                    String text = attObj.optString("text");
                    String url = attObj.optString("url");
                    String name = attObj.optString("name");
                    String appid = attObj.optString("appid");
                    // An entry with neither text nor url is dropped, so attaches can be shorter
                    // than the array. For example, three elements where one lacks both give two
                    // attachments.
                    if (StringUtils2.isEmpty(text) && StringUtils2.isEmpty(url)) {
                        continue;
                    }
                    ImageTextMsgAttach attObjJ = new ImageTextMsgAttach();
                    attObjJ.title = title;
                    attObjJ.date = date;
                    attObjJ.text = text;
                    attObjJ.url = url;
                    attObjJ.title = title;
                    attObjJ.picUrl = name;
                    attObjJ.appid = appid;
                    makeAsynImageSupport(attObjJ);

                    if (model == 4) {
                        // A model 4 entry with no "button" array is kept without buttons.
                        JSONArray jBtn = attObj.optJSONArray("button");
                        if (jBtn != null && jBtn.length() > 0) {
                            List<ModelButton> btns = new ArrayList<ModelButton>(jBtn
                                    .length());
                            for (int i = 0; i < jBtn.length(); i++) {
                                // Each button object is handed to ModelButton.parse in array
                                // order.
                                ModelButton btn = ModelButton.parse(jBtn.getJSONObject(i));
                                btns.add(btn);
                            }
                            attObjJ.buttons = btns;
                        }
                    }

                    attaches.add(attObjJ);

                }

            }

        } catch (Exception e) {
            // Exception is caught rather than only JSONException, so any failure in an element or
            // a button stops the loop and is only printed.
            e.printStackTrace();
        }
    }
}
