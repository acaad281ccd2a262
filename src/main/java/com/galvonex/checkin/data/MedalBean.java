/*
 * Holds medal prompt data as a Serializable bean: whether to show a prompt window, the image URL,
 * title, content, an app id, a priority, an address, two button labels and the prompt type. It has
 * no logic; unset strings stay null, ints 0 and the boolean false.
 */
package com.galvonex.checkin.data;

import java.io.Serializable;

public class MedalBean implements Serializable {
    /**
     * Defaults to false, so isAlert reports no prompt unless the value is set.
     */
    private boolean alert;// 是否弹出提示窗
    private String picUrl;// 勋章图片
    private String title;// 勋章标题
    private String content;// 勋章内容
    private String appId;
    /**
     * Defaults to 0 when absent. This class does no comparing or sorting on it.
     */
    private int priority;// 优先级
    private String detailAddress;// 详细地址
    private String leftBtnText;// 左button文字
    private String rightBtnText;// 右button文字
    /**
     * An int that defaults to 0 when unset. No types are defined in this class.
     */
    private int alertType;// 提示窗的类型

    public int getAlertType() {
        return alertType;
    }

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPriority() {
        return priority;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
