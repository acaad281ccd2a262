package com.galvonex.ui.contract;

import android.content.Intent;
import android.view.View;

import com.galvonex.ui.view.IProfileCardView;

/** The own profile card: QR code, sharing and saving it. */
public interface IProfileCardPresenter {

    void setView(IProfileCardView view);

    void start();

    void shareQrCode(View shareView);

    void saveQrCode(View saveView);

    void shareQrToWeChat(View shareView);

    void showActionMenu(View shareView);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
