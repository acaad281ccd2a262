/*
 * Shows a static picture sign-in recommendation page by loading act_picsign_recommand and setting
 * its title bar.
 */
package com.galvonex.checkin.activity;

import android.os.Bundle;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

public class MobilePicSignRecommand extends SwipeBackActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_picsign_recommand);
		initTitleBar(this);
	}
	
	@Override
	protected void initTitleBar()
	{
		super.initTitleBar();
		// The title comes from resources and the right button is hidden; the rest comes from the
		// base title bar.
		titleBar.setTopTitle(R.string.checkin_pic_sign_title);
		titleBar.setRightBtnStatus(View.INVISIBLE);
		
	}
}
