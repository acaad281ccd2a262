package com.dornemex.eas.eclite.ui.invites.display;

import android.graphics.Bitmap;

/**
 * The invite QR code screen as its presenter drives it.
 */
public interface InviteQrCodeDisplay {

    void setHeaderInfo(String photoUrl, String name, String description);

    void setDescription(String description);

    void setQrCode(Bitmap qrCode);

    /**
     * type 1 shares to WeChat, 3 saves the picture.
     */
    void setActionButton(String text, int type);

    void setShareType(int shareType);
}
