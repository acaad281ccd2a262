package com.melvenix.android.dailog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zennonia.yzj.R;

/**
 * NormalDialog with an icon above the title: type 0 shows no icon, any other type shows it.
 */
public class IconDialog extends NormalDialog {

	private ImageView iconView;

	public IconDialog(Context context) {
		super(context);
	}

	public void setup(String title, String subTitle, int type, String leftButtonText, DialogClickListener leftListener,
			String rightButtonText, DialogClickListener rightListener) {
		setupTwoButtons(title, subTitle, leftButtonText, leftListener, rightButtonText, rightListener);
		if (iconView != null) {
			iconView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.ui_dialog_icon;
	}

	@Override
	public void initViews() {
		super.initViews();
		iconView = (ImageView) findViewById(R.id.mydialog_icon);
	}
}
