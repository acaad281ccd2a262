package com.galvonex.camera.business;

/**
 * 功能：拍照结束后确认的类型<br>
 */
public enum ShootCommitType {
    /**
     * What happens after a shot is confirmed.
     */
    none,       // 无动作
    photo_edit,    // 照片编辑
    send,       // 发送事件

}
