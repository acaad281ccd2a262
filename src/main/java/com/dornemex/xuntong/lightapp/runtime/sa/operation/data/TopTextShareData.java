/*
 * Share payload with a share-type code, text lines, a custom image URL and a default image URL.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

public class TopTextShareData implements IProguard {
    public String shareType; //分享类型 0 来自应用，1 来自1对1对话
    public String[] text; //分享类容
    public String imageUrl; //分享自定义icon
    public String defaultImageUrl; //分享应用默认icon
}
