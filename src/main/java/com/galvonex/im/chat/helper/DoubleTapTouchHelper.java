/*
 * Provides one shared touch listener that calls performClick when a finger lifts less than 500 ms
 * after the last press. It then hands every event to the view's parent and grandparent and reports
 * the event consumed.
 */
package com.galvonex.im.chat.helper;

import android.view.MotionEvent;
import android.view.View;

public class DoubleTapTouchHelper {

	public static View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Shared by every view using this static listener, so presses on different views overwrite
		// one another.
		long lastTouchDownTime = 0L;
		long doubleTapTimeout = 500L;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final int eventAction = event.getAction();
			if (eventAction == MotionEvent.ACTION_UP) {
				if (System.currentTimeMillis() - lastTouchDownTime < doubleTapTimeout) {
					v.performClick();
				}
			} else if (eventAction == MotionEvent.ACTION_DOWN) {
				lastTouchDownTime = System.currentTimeMillis();
			}

			// 将触摸事件继续传给父视图及其父视图
			View parentView = (View) v.getParent();
			if (parentView != null) {
				parentView.onTouchEvent(event);
				View pparentView = (View) parentView.getParent();
				if (pparentView != null) {
					pparentView.onTouchEvent(event);
				}
			}
			return true;
		}
	};

}
