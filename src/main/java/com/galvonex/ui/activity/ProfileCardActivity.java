package com.galvonex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.ui.presenter.ProfileCardPresenter;
import com.galvonex.ui.view.IProfileCardView;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * My card (from the personal settings): the user's name, company, department, job and phone with the QR code
 * others scan to add them; Share sends the card to a chat, More offers save, edit (EditMyNameCardActivity) and
 * scan. ProfileCardPresenter fills it.
 */
public class ProfileCardActivity extends SwipeBackActivity implements IProfileCardView {

    private ProfileCardPresenter presenter;
    private View card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_card_title);
        setContentView(R.layout.act_profile_card);
        card = findViewById(R.id.profile_card);
        findViewById(R.id.profile_card_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.shareQrCode(card);
            }
        });
        findViewById(R.id.profile_card_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showActionMenu(card);
            }
        });
        presenter = new ProfileCardPresenter(this);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /** The row shows "label: value", and is hidden without a value. */
    private void showRow(int id, int label, String value) {
        TextView row = (TextView) findViewById(id);
        row.setText(getString(R.string.profile_card_row, getString(label), value));
        row.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCard(PersonInfo personInfo, String officialPhone) {
        ((TextView) findViewById(R.id.profile_card_name)).setText(personInfo.name);
        // the server's card names the company in eName; the one made on the phone in company
        showRow(R.id.profile_card_company, R.string.profile_card_company,
                TextUtils.isEmpty(personInfo.eName) ? personInfo.company : personInfo.eName);
        showRow(R.id.profile_card_department, R.string.act_userinfo_department_item_contact_text_text, personInfo.department);
        showRow(R.id.profile_card_job, R.string.profile_card_job, personInfo.jobTitle);
        showRow(R.id.profile_card_phone, R.string.profile_card_phone, personInfo.defaultPhone);
        showRow(R.id.profile_card_official_phone, R.string.contact_offical_phone, officialPhone);
    }

    @Override
    public void showQrCodeBitmap(Bitmap bitmap) {
        ((ImageView) findViewById(R.id.profile_card_qrcode)).setImageBitmap(bitmap);
    }

    @Override
    public void setCanAdd(boolean canAdd) {
        findViewById(R.id.profile_card_cannot_add).setVisibility(canAdd ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        findViewById(R.id.profile_card_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.profile_card_loading).setVisibility(View.GONE);
    }
}
