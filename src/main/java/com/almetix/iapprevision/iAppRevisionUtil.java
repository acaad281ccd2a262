package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 批注工具类
 */

public class iAppRevisionUtil {

	// 默认从底往上排序
	public static boolean isDownSort = true;

	/**
	 * 剪切图片,去除源图片的白边
	 * 
	 * @param bitmap
	 * @param whiteBGround
	 * @return
	 */
	public static Bitmap cutImage(Bitmap bitmap, boolean whiteBGround) {
		return RevisionBitmapUtil.getInstance().cropToContent(bitmap, whiteBGround);
	}

	/**
	 * 读取图片文件,返回bitmap
	 * 
	 * @param file
	 * @return
	 */
	public static Bitmap getBitmapFromFile(File file) {
		return RevisionBitmapUtil.getInstance().readBitmapFile(file);
	}

	/**
	 * 把bitmap压缩为PNG,返回其Base64字符串
	 * 
	 * @param bitmap
	 * @return bitmap的PNG数据的Base64字符串
	 */
	public static String getBitmapString(Bitmap bitmap) {
		// If compression fails the result is an empty string, not null.
		StringBuffer buffer = new StringBuffer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.flush();
			baos.close();
			byte[] bitmapByte = baos.toByteArray();

			// NO_WRAP keeps the Base64 text on one line with no line breaks.
			buffer.append(Base64.encodeToString(bitmapByte, Base64.NO_WRAP));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buffer.toString();
	}

	/**
	 * view转bitmap
	 * 
	 * @param view
	 *            转换的view
	 * @return
	 */

	public static Bitmap getViewBitmap(View view) {
		// The view's drawing cache stays enabled after this call.
		view.setDrawingCacheEnabled(true);
		return RevisionBitmapUtil.getInstance().viewToBitmap(view);
	}

	/**
	 * 把两个位图覆盖合成为一个位图，从0，0的位置开始重叠
	 * 
	 * @param firstBitmap
	 *            第一个bitmap
	 * @param secondBitmap
	 *            第二个bitmap
	 * @param isOrigin
	 *            合成位图是否要绘制白色背景
	 * @return 合成位图
	 */
	public static Bitmap groupBitmap(Bitmap firstBitmap, Bitmap secondBitmap, boolean isOrigin) {
		return RevisionBitmapUtil.getInstance().mergeBitmapsAt(firstBitmap, secondBitmap, isOrigin,
				new float[] { 0, 0 }, new float[] { 0, 0 });
	}

	/**
	 * 批注图片覆盖在文件上
	 * 
	 * @param filePath
	 * @param addBitmaps
	 *            图片
	 */
	public static Bitmap overlapBitmapToFile(String filePath, Bitmap addBitmaps) {
		// An existing file at filePath is replaced by its image stacked above addBitmaps.
		return RevisionBitmapUtil.getInstance().overlapStampToFile(filePath, addBitmaps);
	}

	/**
	 * 保存bitmap到文件
	 * 
	 * @param filePath
	 * @param bitmap
	 * @param format
	 *            保存的格式
	 * @param isCover
	 *            原来文件存在的话是否覆盖
	 */
	public static void saveBitmap2File(String filePath, Bitmap bitmap, CompressFormat format,
			boolean isCover) {
		RevisionBitmapUtil.getInstance().saveBitmapToFile(filePath, bitmap, format, isCover);
	}

	/**
	 * 缩放图片
	 * 
	 * @param bitmap
	 *            需要缩放的位图
	 * @param scale
	 *            放大或者缩小的比例, 小于1为缩小,大于1为放大
	 * @return 放大或者缩小后的位图
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// 得到新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 把两个位图纵向拼接成一个新位图(bottomBmp在topBmp下方)
	 * 
	 * @param topBmp
	 * @param bottomBmp
	 * @param whiteBGround
	 *            合成位图是否要绘制背景
	 * @return
	 */
	public static Bitmap spliceBitmap(Bitmap topBmp, Bitmap bottomBmp, boolean whiteBGround) {
		// Both source bitmaps are recycled by the merge, so callers must not reuse them.
		return RevisionBitmapUtil.getInstance()
				.mergeBitmapsVertically(topBmp, bottomBmp, whiteBGround);
	}

}
