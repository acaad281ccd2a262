package com.melvenix.android.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.ui.invites.display.InviteQrCodeDisplay;
import com.dornemex.eas.eclite.ui.invites.share.InviteQrCodePresenter;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The invite colleagues screen: the team's invite QR code that InviteQrCodePresenter loads (the company's
 * name and photo, the invite's description, the QR picture and its link), with its action (share the picture
 * or save it) and sending the picture to a chat.
 */
public class InviteColleagueActivity extends SwipeBackActivity implements InviteQrCodeDisplay {

    private InviteQrCodePresenter presenter;
    private View detail;
    private int actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_colleague);
        setTitle(R.string.invite_colleague_title);
        detail = findViewById(R.id.invite_qrcode_detail);
        findViewById(R.id.invite_qrcode_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionType == 3) {
                    presenter.saveQrCode(detail);
                } else {
                    presenter.shareQrCodeImage(detail, 0);
                }
            }
        });
        findViewById(R.id.invite_qrcode_to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareQrCode(detail);
            }
        });
        presenter = new InviteQrCodePresenter(this);
        presenter.setDisplay(this);
        presenter.setIntent(getIntent().putExtra("intent_is_from_invite_qrcode", true));
        presenter.start();
    }

    @Override
    public void setHeaderInfo(String photoUrl, String name, String description) {
        ImageLoaderUtils.loadPlaceholderCached(this, photoUrl, (ImageView) findViewById(R.id.invite_qrcode_photo),
                R.drawable.app_icon);
        ((TextView) findViewById(R.id.invite_qrcode_name)).setText(name);
        ((TextView) findViewById(R.id.invite_qrcode_type)).setText(description);
    }

    @Override
    public void setDescription(String description) {
        ((TextView) findViewById(R.id.invite_qrcode_description)).setText(description);
    }

    @Override
    public void setQrCode(Bitmap qrCode) {
        ((ImageView) findViewById(R.id.invite_qrcode_image)).setImageBitmap(qrCode);
        ((TextView) findViewById(R.id.invite_qrcode_link)).setText(presenter.getQrCodeUrl());
    }

    @Override
    public void setActionButton(String text, int type) {
        actionType = type;
        ((TextView) findViewById(R.id.invite_qrcode_action)).setText(text);
    }

    @Override
    public void setShareType(int shareType) {
    }
}
