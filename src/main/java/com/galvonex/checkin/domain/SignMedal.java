/*
 * Medal and alert data attached to a check-in. Sign.constructJson builds it from the "medal"
 * object. The JSONObject constructor copies each key into its field. A null argument leaves every
 * field at its default, and missing keys give false, 0 or an empty string. The no-arg constructor
 * yields an empty instance.
 */
package com.galvonex.checkin.domain;

import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

import org.json.JSONObject;

public class SignMedal implements IProguardKeeper, Serializable {
    public boolean isAlert;//	是否显示打卡奖章
    public String title;
    public String content;
    public String detailAddress;//具体地址
    public int priority;//优先级
    public String leftBtnText;//按钮靠左
    public String rightBtnText; //按钮靠右
    public String appId;
    public String picUrl;//奖章图片地址
    public int medalLevel;//奖章等级信息
    public int rank;//排名
    public int points;
    public int alertType;

    public SignMedal(JSONObject jsonObject) {
        if(jsonObject==null){
            return;
        }
        // The JSON key is "alert", while the field is isAlert.
        isAlert=jsonObject.optBoolean("alert");
        title=jsonObject.optString("title");
        content=jsonObject.optString("content");
        detailAddress=jsonObject.optString("detailAddress");
        priority=jsonObject.optInt("priority");
        leftBtnText=jsonObject.optString("leftBtnText");
        rightBtnText=jsonObject.optString("rightBtnText");
        picUrl=jsonObject.optString("picUrl");
        medalLevel=jsonObject.optInt("medalLevel");
        rank=jsonObject.optInt("rank");
        points=jsonObject.optInt("points");
        alertType=jsonObject.optInt("alertType");
        appId=jsonObject.optString("appId");
    }

    public SignMedal() {

    }
}
