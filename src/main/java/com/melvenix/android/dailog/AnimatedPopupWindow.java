/*
 * A PopupWindow that, each time it is shown at a location, makes five layouts visible and starts
 * one animation on each. It also reports its shown state to StatusBarHelper for the owning
 * activity, setting it true on show and false on dismiss. All five layouts, all five animations
 * and the activity must be set before showAtLocation.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.melvenix.android.ui.StatusBarHelper;

/**
 * 弹出时依次显示五个布局并播放各自的动画
 */
public class AnimatedPopupWindow extends PopupWindow {
	private LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout,
			fifthLayout;
	private Animation firstAnim,secondAnim,thirdAnim,fourthAnim,fifthAnim;
	private Activity activity;

	@Override
	public void dismiss() {
		// The window is dismissed first and the shown flag is then cleared.
		super.dismiss();
		StatusBarHelper.setPopupShown(activity, false);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		firstLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.VISIBLE);
		thirdLayout.setVisibility(View.VISIBLE);
		fourthLayout.setVisibility(View.VISIBLE);
		fifthLayout.setVisibility(View.VISIBLE);
		firstLayout.startAnimation(firstAnim);
		secondLayout.startAnimation(secondAnim);
		thirdLayout.startAnimation(thirdAnim);
		fourthLayout.startAnimation(fourthAnim);
		fifthLayout.startAnimation(fifthAnim);
		StatusBarHelper.setPopupShown(activity, true);
	}
}
