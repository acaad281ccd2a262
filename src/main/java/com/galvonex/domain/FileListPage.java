/*
 * Paging state for a file list: pageNum starts at 1, the list starts empty and isLoadAll starts
 * false.
 */
package com.galvonex.domain;

import com.melvenix.android.domain.KdFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有文件的分页列表
 */
public class FileListPage {

    public boolean isLoadAll = false;
    public Integer pageNum = 1;
    public List<KdFileInfo> fileInfoList = new ArrayList<>();

}
