/*
 * Holds one int style code, 1 or 2 per its comment; Lombok generates accessors.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

import lombok.Data;

@Data
public class ChangeNavBarStyleJsData implements IProguard {
    /**
     * 1隐藏 2显示
     */
    private int style;

}
