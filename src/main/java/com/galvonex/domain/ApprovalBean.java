/*
 * Holds approval data attached to another item. The outer object keeps identifiers and a follow
 * flag, and the nested ApplyMsgInfo keeps the text and image shown for the approval. Both are
 * plain mutable holders with no checks, and every field starts as null or false until a setter
 * runs. The outer object keeps a reference to the nested one rather than a copy, so changes made
 * through getApplyMsgInfo reach every holder of that instance.
 */
package com.galvonex.domain;

/**
 * 审批数据
 */

public class ApprovalBean {

    /**
     * Display fields for one approval, filled through setters; any field that is never set stays
     * null.
     */
    public static class ApplyMsgInfo{
        private String title;
        private String content;
        // 用于调起审批界面的，保持统一，目前审批是抄送，审批，跟进都在使用
        private String urlParam;
        private String appId;
        // 应用图像
        private String logoUrl;


        public String getAppId() {
            return appId;
        }

        public String getContent() {
            return content;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrlParam() {
            return urlParam;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrlParam(String urlParam) {
            this.urlParam = urlParam;
        }
    }

    /** 审批信息的外键，群公告、动态对应审批信息 */
    private String approvalPId;
    /** 审批订单id */
    private String approvalOid;
    /** 审批应用申请id */
    private String applyOid;
    /** 点击“跟进”动作， 置为true */
    private boolean hasFollowed;
    /** 需要显示的审批信息,具体业务根据自己需求配置 */
    private ApplyMsgInfo applyMsgInfo;

    public ApplyMsgInfo getApplyMsgInfo() {
        return applyMsgInfo;
    }

    public String getApplyOid() {
        return applyOid;
    }

    public String getApprovalOid() {
        return approvalOid;
    }

    public String getApprovalPId() {
        return approvalPId;
    }

    /**
     * Reads the hasFollowed field; it returns false until setHasFollowed(true) is called.
     */
    public boolean isHasFollowed() {
        return hasFollowed;
    }

    /**
     * Stores the reference as given; passing null removes the display info.
     */
    public void setApplyMsgInfo(ApplyMsgInfo applyMsgInfo) {
        this.applyMsgInfo = applyMsgInfo;
    }

    public void setApplyOid(String applyOid) {
        this.applyOid = applyOid;
    }

    public void setApprovalOid(String approvalOid) {
        this.approvalOid = approvalOid;
    }

    public void setApprovalPId(String approvalPId) {
        this.approvalPId = approvalPId;
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
    }
}
