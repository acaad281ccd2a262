/*
 * Holds one picture URL string in a public field.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

public class DownloadPicData implements IProguard {
    /**
     * 图片url
     */
    public String picUrl;
}
