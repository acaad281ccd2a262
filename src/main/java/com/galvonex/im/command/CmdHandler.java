package com.galvonex.im.command;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * 每个实现类对应一个指令的分发处理，处理指令数据
 */

public interface CmdHandler {

    /**
     * 返回对应指令名称
     */
    @NonNull
    String getCmdName();

    /**
     * 分发数据
     */
    void dispatch(JSONObject jsonObject);

    /**
     * 释放资源，取消任务
     */
    void cancel();
}
