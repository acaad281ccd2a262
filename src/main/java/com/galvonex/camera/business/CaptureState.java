package com.galvonex.camera.business;

/**
 * 功能：录制状态转换<br>
 */
public enum CaptureState {
    /**
     * Photo capture mode.
     */
    shoot, // 拍照
    showPhoto, // 显示照片
    makeVideo, // 录制视频
    completeVideo // 录制完成
}
