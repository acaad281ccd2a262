package com.galvonex.ui.view;

import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.PersonInfo;

/** The profile card screen. */
public interface IProfileCardView {

    void showCard(PersonInfo personInfo, String officialPhone);

    void showQrCodeBitmap(Bitmap bitmap);

    void setCanAdd(boolean canAdd);

    void showLoading();

    void hideLoading();
}
