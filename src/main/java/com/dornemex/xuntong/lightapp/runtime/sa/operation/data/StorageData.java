/*
 * Key-value pair plus a shared flag; its default, false, means local storage per the comment.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

/**
 * 简单的key-value存储实体
 */
public class StorageData implements IProguard {

    public String key;
    public String value;
    /**
     * false 本地保存值
     * true  云端保存值
     */
    public boolean shared = false;
}
