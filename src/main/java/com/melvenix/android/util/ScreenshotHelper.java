/*
 * Produces bitmaps of an activity window and blurred, shrunken copies of them. captureScreenshot
 * crops the decor view's drawing cache below the status bar, and if that throws it falls back to
 * drawing the view onto a new bitmap. blurBitmap scales its input down to a tenth and blurs it,
 * then recycles the input.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class ScreenshotHelper {

	/**
	 * Screenshot
	 * 
	 * @param a
	 * @return bitmap
	 */
	public static Bitmap captureScreenshot(Activity a) {
		Bitmap screenShot = null;
		View tempView = a.getWindow().getDecorView();
		try {
			tempView.setDrawingCacheEnabled(true);
			tempView.buildDrawingCache();
			Bitmap bitmap = tempView.getDrawingCache();
			Rect frame = new Rect();
			a.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible frame is taken as the status bar height, so the crop starts
			// there and its height is screen height minus that, e.g. 1920 - 72 = 1848 rows.
			int statusBarHeight = frame.top;
			screenShot = Bitmap.createBitmap(bitmap, 0, statusBarHeight, DensityUtil.getScreenWidth(a), DensityUtil.getScreenHeight(a) - statusBarHeight);

			tempView.destroyDrawingCache();
			tempView.setDrawingCacheEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			//采用第二种截屏方式
			screenShot = captureView(tempView);
		}

		return screenShot;
	}
	
	/**
	 * 将view绘制到新的bitmap上
	 * @param view
	 * @return
	 */
	public static Bitmap captureView(View view){
		Bitmap screenShot = null;
		try {
			// RGB_565 has no alpha channel, so transparent areas come out opaque; any failure
			// returns null.
			screenShot = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.RGB_565);
			Canvas can = new Canvas(screenShot);
			view.draw(can);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenShot;
	}

	/**
	 * blurBitmap
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap blurBitmap(Bitmap bitmap) {
		Bitmap newBitmap = null;
		try {
			// scale down to a tenth of the size before blurring
			newBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.1f), Math.round(bitmap.getHeight() * 0.1f), false);
			// A 1080x1920 input is blurred at 108x192, so the blur works on a hundredth of the
			// pixels.
			newBitmap = BitmapUtils2.blur(newBitmap, 20, true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The input is recycled in finally, so callers must not use it afterwards, whatever is
			// returned.
			recycleBitmap(bitmap);
		}
		return newBitmap;
	}

	/**
	 * recycleBitmap
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		try {
			if (null != bitmap) {
				bitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
