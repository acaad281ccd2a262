package com.almetix.iapprevision_iwebrevision;

/**
 * 服务器文档列表中的一条记录
 */
public class RecordEntity {
    private final String docId;
    private final String fileName;
    private final String userName;
    private final String lastModifyTime;

    public RecordEntity(String docId, String fileName, String userName, String lastModifyTime) {
        this.docId = docId;
        this.fileName = fileName;
        this.userName = userName;
        this.lastModifyTime = lastModifyTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUserName() {
        return userName;
    }
}
