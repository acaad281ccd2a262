/*
 * Holds one message string; Lombok @Data generates its getter and setter.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

import lombok.Data;

@Data
public class ToastJsData implements IProguard {
    /**
     * 消息内容
     */
    private String message;
}
