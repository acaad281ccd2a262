/*
 * Wraps a publicly mutable string-keyed map of HybridSpItem entries that starts null.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity;

import com.galvonex.request.IProguardKeeper;

import java.util.Map;

/**
 * 配置转化类
 */
public class HybridSP implements IProguardKeeper {

    public Map<String, HybridSpItem> mAppInfoMap;
}
