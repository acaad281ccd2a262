package com.galvonex.account;

import com.melvenix.android.data.prefs.UserSettings;
import com.dornemex.eas.eclite.support.net.BaseRequest;
import com.dornemex.eas.eclite.support.net.RequestParam;

public class DeviceTokenRequest extends BaseRequest{

    private boolean preferenceBuiltin;
    //设备的token
    private String deviceToken ="";
    //用户的手机型号
    private String phoneModel;
    private String deviceTokenType;
    private String appClientId;
    private String deviceId;
    private String openToken;

    private String getPassThrough(){
        return "false";
    }

    @Override
    public void initRequest(){
        setActionPath(1,"/registerAndroidDeviceToken.action");
    }

    @Override
    public RequestParam[] getParams() {
        return RequestParam.of("openToken",openToken)
                .add("appClientId",appClientId)
                .add("deviceId",deviceId)
                .add("deviceToken",deviceToken)
                .addBoolean("preferenceBuiltin",preferenceBuiltin)
                .addInt("deviceTokenVer",1)
                .add("phoneModel",phoneModel)
                .add("isPassThrough",getPassThrough())
                .add("deviceTokenType",deviceTokenType)
                .add("isForegroundNotice",UserSettings.isNotifyVoice()+"")
                .add("isForegroundVibrate",UserSettings.isNotifyVibration()+"")
                .build();
    }

    public void setPreferenceBuiltin(boolean preferenceBuiltin) {
        this.preferenceBuiltin = preferenceBuiltin;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setDeviceTokenType(String deviceTokenType) {
        this.deviceTokenType = deviceTokenType;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }
}
