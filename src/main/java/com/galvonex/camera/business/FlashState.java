/*
 * Lists the flash modes: on, off, auto and torch.
 */
package com.galvonex.camera.business;

/**
 * 功能：闪光灯状态<br>
 */
public enum FlashState {
    on,
    off,
    auto,
    torch
}
