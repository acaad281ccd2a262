/*
 * Contract between the QR code screen and its presenter: loading from an intent, then save, share
 * and caption parsing.
 */
package com.dornemex.eas.eclite.ui.invites.share;

import android.content.Intent;
import android.view.View;

import com.melvenix.android.base.BasePresenter;
import com.dornemex.eas.eclite.ui.invites.display.InviteQrCodeDisplay;

public interface InviteQrCodeView  extends BasePresenter {

    void shareQrCode(View detailLayout);

    void saveQrCode(View detailLayout);

    void setDisplay(InviteQrCodeDisplay display);

    /**
     * 分享二维码图片
     */
    void shareQrCodeImage(View detailLayout, int sharePlantform);

    /**
     * Returns [time or count, group name] parsed from a caption, or null for empty input.
     */
    String[] parseGroupInfo(String pointgroup);

    void setIntent(Intent intent);

}
