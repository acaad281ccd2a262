/*
 * Serializable holder for one entry of an image-text message. ImageTextMsgEntity.parseParam fills
 * it from one element of its "list" array.
 */
package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.ModelButton;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import java.io.Serializable;
import java.util.List;

/**
 * 图文消息属性
 *
 */
public class ImageTextMsgAttach implements Serializable {

    private static final long serialVersionUID = 236082967848215820L;
    public String title;
    public String date;
    public String text;// 纯文本描述内容
    public String url;
    public String imageUrl;// 多图地址
    /**
     * Set from the entry's "name" key; when non-empty, it is also copied into imageUrl.
     */
    public String picUrl;// 多图图片名
    public List<ModelButton> buttons;//按钮

    public String appid;
    public ImageUitls.ImageStatus imageStatus;

    public String imageID;
}
