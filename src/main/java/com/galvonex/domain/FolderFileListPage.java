/*
 * Adds a parent folder id, set by the constructor, to the inherited file paging state.
 */
package com.galvonex.domain;

/**
 * 文件夹的分页列表
 */
public class FolderFileListPage extends FileListPage {

    public String pFolderId;

    public FolderFileListPage(String pFolderId) {
        this.pFolderId = pFolderId;
    }


}
