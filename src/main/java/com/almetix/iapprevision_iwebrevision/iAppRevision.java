package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * iWebRevision 上传的基类：授权信息、保存状态、错误码与错误信息
 */
public abstract class iAppRevision {
    public static boolean isDebug = false;

    /** 是否已经保存过（repeatSaveRevision 只在保存过后重发） */
    protected boolean isSaved = false;
    /** 最后一次请求的错误码，0 为未知错误 */
    public int ERROR_CODE = 0;
    protected WebRevisionInnerUtil webRevisionInnerUtil = new WebRevisionInnerUtil();

    protected Activity activity;
    protected String copyRight;
    protected String userName;

    private final Map<Integer, String> messageMap = new HashMap<Integer, String>();

    public iAppRevision() {
        messageMap.put(0, "未知错误");
        messageMap.put(1, "签名图片为空");
        messageMap.put(2, "当前用户不能签批");
        messageMap.put(3, "连接服务器失败");
        messageMap.put(4, "服务器没有返回数据");
        messageMap.put(5, "连接服务器超时");
        messageMap.put(10, "无法解析服务器地址");
        messageMap.put(11, "数据格式错误");
    }

    /**
     * 设置授权码与当前用户；授权码随请求交给服务器校验
     */
    public void setCopyRight(Activity activity, String copyRight, String userName) {
        this.activity = activity;
        this.copyRight = copyRight;
        this.userName = userName;
        DefaultTexts.userName = userName;
    }

    /**
     * 保存后通知服务器更新文档
     */
    public boolean updateDoc(String url, String userName, String recordId) {
        DefaultTexts.basePath = url;
        DefaultTexts.userName = userName;
        DefaultTexts.revisionCode = recordId;
        RemoteRequest request = new RemoteRequest();
        String result;
        try {
            result = request.send(request, "UPDATEDOC");
        } catch (Exception e) {
            result = "error:" + e.toString();
        }
        return isSuccessAndSetErrorCode(result);
    }

    /**
     * 服务器返回是否成功；返回里有 error 或异常名（请求抛出的异常原样返回时）即失败，按异常名记录错误码
     */
    protected boolean isSuccessAndSetErrorCode(String result) {
        if (TextUtils.isEmpty(result)) {
            ERROR_CODE = 4;
            return false;
        }
        if (!result.contains("error") && !result.contains("Exception")) {
            return true;
        }
        if (result.contains("ConnectException")) {
            ERROR_CODE = 3;
        } else if (result.contains("SocketTimeoutException")) {
            ERROR_CODE = 5;
        } else if (result.contains("UnknownHostException")) {
            ERROR_CODE = 10;
        } else if (result.contains("NumberFormatException")) {
            ERROR_CODE = 11;
        } else if (result.contains("error:current user can not")) {
            ERROR_CODE = 2;
        } else if (result.contains("error:bitmap is null")) {
            ERROR_CODE = 1;
        } else {
            ERROR_CODE = 0;
        }
        if (isDebug) {
            Log.e("iAppRevision", "isSuccessAndSetErrorCode:" + result);
        }
        return false;
    }

    protected void updateMessageMap(int code, String message) {
        messageMap.put(code, message);
    }

    public String getMessageByCode(int code) {
        String message = messageMap.get(code);
        return message == null ? messageMap.get(0) : message;
    }
}
