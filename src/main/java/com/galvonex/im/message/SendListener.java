/*
 * Receives status changes, progress, and completion or failure of a message send, keyed by the
 * message's local id.
 */
package com.galvonex.im.message;

/**
 * 消息发送监听器
 */
public interface SendListener {
    void onStatusChanged(int status, String mess);
    /**
     * 发送完成
     */
    void onSendComplete(boolean success, String localId);
    
    /**
     * 发送失败
     */
    void onSendFailed(String localId);
    
    /**
     * 发送进度更新
     */
    void onProgress(int progress, String localId);
}
