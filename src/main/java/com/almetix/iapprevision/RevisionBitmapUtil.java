/*
 * Builds and combines the bitmaps behind a revision annotation. One shared instance holds
 * text-style settings. createStampBitmap and createStampBitmapWithImage turn those settings into a
 * transparent canvas with a line of text near its bottom, and addStampText overlays that canvas on
 * a handwriting bitmap. Other methods crop all-zero borders, stack two bitmaps top to bottom,
 * overlay them at offsets, and read or write bitmaps as files; overlapStampToFile and
 * overlapBitmapOnFile first merge a new bitmap with whatever the file already holds, then save it
 * as PNG. setupTouchZoom attaches a drag-and-pinch listener to an image view, and some merge
 * methods recycle their inputs.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RevisionBitmapUtil {
	private static final String TAG = "iAppRevisionInnerUtil";
	/**
	 * Created by getInstance and shared by every caller, so setTextStyle or setBottomSpace change
	 * the layout of all later stamps.
	 */
	private static RevisionBitmapUtil instance;

	/**
	 * Lower bound on a stamp's width. It is also the room added beside the image in
	 * createStampBitmapWithImage, and half of it is the gap right of the image in the RIGHT
	 * layout.
	 */
	private int minWidth;
	/**
	 * textHeight and textSpace only add stamp height; the glyph size Paint uses comes from
	 * textSize.
	 */
	private int textHeight;
	private int textSpace;
	private int textSize;
	private int textColor;
	private Align textAlign;
	private int bottomSpace;
	private int extraSpace;

	private RevisionBitmapUtil() {
		// 批注图片时间戳设置
		this.textSize = 20;
		this.textColor = Color.BLACK;
		this.textAlign = Align.CENTER;
		// With these defaults a stamp is at least 250 px wide and gains 10 + 15 + 5 = 30 px of
		// height below its content.
		this.minWidth = 250;
		this.textHeight = 15;
		this.textSpace = 10;
		this.bottomSpace = 5;
		this.extraSpace = 5;
	}

	public static RevisionBitmapUtil getInstance() {
		// Creates the instance on the first call and returns that same object afterwards.
		if (instance == null) {
			instance = new RevisionBitmapUtil();
		}
		return instance;
	}

	// 从assets读取位图
	protected Bitmap loadAssetBitmap(Context context, String fileName) {
		// Returns null when the asset cannot be opened, because the IOException is only printed;
		// decodeStream also yields null for data it cannot decode.
		AssetManager am = context.getResources().getAssets();
		Bitmap image = null;
		try {
			InputStream is = am.open(fileName);

			image = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	public Bitmap createStampBitmap(int width, int height, String drawText) {
		// Sizes a stamp to cover a base bitmap: width is raised to minWidth, and height grows by
		// the three spacing values. With defaults, a 200x400 base gives 250x430, and the text
		// baseline sits at 425, below the base content once both are overlaid at the origin.
		int min_width = minWidth > width ? minWidth : width;
		int min_height = height + textSpace + textHeight + bottomSpace;

		return composeTextBitmap(min_width, min_height, drawText, null);
	}

	public Bitmap createStampBitmapWithImage(int min_width, int min_height, Bitmap bit,
			String drawText) {
		// Leaves room for the image plus minWidth side by side; with defaults, a 40 px wide image
		// and min_width 200 give max(250 + 40, 200) = 290.
		int max_width = minWidth;
		if (bit != null) {
			max_width += bit.getWidth();
		}
		min_width = max_width > min_width ? max_width : min_width;
		min_height = min_height + textSpace + textHeight + bottomSpace;

		return composeTextBitmap(min_width, min_height, drawText, bit);
	}

	private Bitmap composeTextBitmap(int min_width, int min_height, String drawText, Bitmap bit) {
		// Returns null for a non-positive size; callers such as addStampText then receive null for
		// the stamp.
		if (min_width <= 0 || min_height <= 0) return null;

		Bitmap bitmap = Bitmap.createBitmap(min_width, min_height, Config.ARGB_8888);
		// 创建一个透明的背景
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		// 创建时间
		Paint paint = new Paint();
		// 去锯齿
		paint.setAntiAlias(true);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(textAlign);

		// x is the anchor Paint interprets by textAlign (start, centre or end of the text); y is
		// measured up from the bottom edge.
		float x = 0;
		int y = 0;

		// y为文字基线到位图底边的距离
		if (textAlign == Align.LEFT) {
			if (bit != null) {
				// The image sits bottomSpace above the bottom edge, and the baseline is lifted by
				// half its height so the text lines up with the image's middle.
				canvas.drawBitmap(bit, 0, min_height - bottomSpace - bit.getHeight(), paint);
				x = bit.getWidth();
				y = bottomSpace;
				y += bit.getHeight() / 2;
			}
			else {
				y = bottomSpace;
			}
		}
		else if (textAlign == Align.CENTER) {
			// Integer division happens before widening to float, so an odd width such as 251 gives
			// 125.
			x = min_width / 2;
			y = bottomSpace;
			if (bit != null) {
				// The image ends at the centre line and the text centre moves right by the image
				// width; e.g. min_width 290 and a 40 px image put the image at 105–145 and centre
				// the text at 185.
				canvas.drawBitmap(bit, x - bit.getWidth(), min_height - bottomSpace - bit.getHeight(),
						paint);
				x += bit.getWidth();
				y = bottomSpace;
				y += bit.getHeight() / 2;
			}
		}
		else if (textAlign == Align.RIGHT) {
			x = min_width;
			y = bottomSpace;
			if (bit != null) {
				// The image's right edge sits minWidth / 2 from the right border, 125 px with
				// defaults, while the right-aligned text ends at the border.
				canvas.drawBitmap(bit, min_width - bit.getWidth() - minWidth / 2, min_height
						- bottomSpace - bit.getHeight(), paint);
				y = bottomSpace;
				y += bit.getHeight() / 2;
			}
		}
		else {
			// Reached only when textAlign is null, since Paint.Align has just three values; the
			// stamp then stays blank.
			return bitmap;
		}

		// Draws the whole string as a single run at the baseline min_height - y in canvas
		// coordinates.
		canvas.drawText(drawText, x, min_height - y, paint);

		return bitmap;
	}

	/**
	 * 把两个位图覆盖合成为一个位图，新位图的长宽取两者中的较大值(各元素位置依赖于offsetBase,offsetUp)
	 * 
	 * @param baseBitmap   底层位图
	 * @param upBitmap     上层位图
	 * @param isBasePortr  合成位图是否要绘制白色背景
	 * @param offsetBase   基准图左上角偏移位置
	 * @param offsetUp     上层图左上角偏移位置
	 * @return 合成位图
	 */
	protected Bitmap mergeBitmapsAt(Bitmap baseBitmap, Bitmap upBitmap, boolean isBasePortr,
			float[] offsetBase, float[] offsetUp) {
		int baseW = baseBitmap.getWidth();
		int upW = upBitmap.getWidth();
		int baseH = baseBitmap.getHeight();
		int upH = upBitmap.getHeight();
		// The result is the larger width by the larger height, so anything offset past that is
		// clipped; neither input is recycled, unlike in mergeBitmapsVertically.
		Bitmap newBitmap = Bitmap.createBitmap(baseW > upW ? baseW : upW, baseH > upH ? baseH : upH,
				Config.ARGB_8888);// 创建一个能容纳两个位图的新位图
		Canvas cv = new Canvas(newBitmap);
		// The fill comes before both draws, so transparent areas of either input end up white.
		if (isBasePortr) cv.drawColor(Color.WHITE);
		// Each offset array must hold at least two values, x then y, in pixels.
		cv.drawBitmap(baseBitmap, offsetBase[0], offsetBase[1], null);
		cv.drawBitmap(upBitmap, offsetUp[0], offsetUp[1], null);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		return newBitmap;
	}

	/**
	 * 把两个位图纵向拼接成一个新位图(baseBmp在upBmp下方)，两个源位图会被回收
	 * 
	 * @param upBmp         上方位图
	 * @param baseBmp       下方位图
	 * @param whiteBGround  合成位图是否要绘制背景
	 * @return
	 */
	public Bitmap mergeBitmapsVertically(Bitmap upBmp, Bitmap baseBmp, boolean whiteBGround) {
		int upW = upBmp.getWidth();
		int baseW = baseBmp.getWidth();
		int upH = upBmp.getHeight();
		int baseH = baseBmp.getHeight();
		// e.g. 300x100 over 200x50 gives 300x150, with the narrower bitmap left-aligned and
		// baseBmp starting at y = upH.
		int newW = upW > baseW ? upW : baseW;
		int newH = upH + baseH;
		Bitmap newBmp = Bitmap.createBitmap(newW, newH, Config.ARGB_8888);// 创建一个能容纳两个位图的新位图
		Canvas cv = new Canvas(newBmp);
		if (whiteBGround) cv.drawColor(Color.WHITE);
		cv.drawBitmap(upBmp, 0.0f, 0.0f, null);
		cv.drawBitmap(baseBmp, 0.0f, upH, null);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();
		// Both sources are recycled here, so callers must not use them after this returns.
		upBmp.recycle();
		baseBmp.recycle();

		return newBmp;
	}

	/*
	 * 去除源图片的白边
	 */
	protected Bitmap cropToContent(Bitmap mSrcBitmap, boolean whiteBGround) {
		if (mSrcBitmap.getWidth() <= 0 || mSrcBitmap.getHeight() <= 0) {
			return null;
		}
		int i, j;
		int top = 0, left = 0, right = mSrcBitmap.getWidth() - 1, bottom = mSrcBitmap.getHeight() - 1;
		// Each of the four scans walks inward from one edge and stops at the first column or row
		// holding a non-zero pixel, so only fully transparent black counts as empty. The bound
		// keeps the last empty line passed, or 0 or the far index if the edge line has content;
		// e.g. content in columns 5–9 of a 20 px bitmap gives left 4, right 10, width 6.
		for (i = 0; i < mSrcBitmap.getWidth(); i++) {
			int colorValue = 0;
			for (j = 0; j < mSrcBitmap.getHeight(); j++) {
				if (mSrcBitmap.getPixel(i, j) != 0) {
					colorValue = mSrcBitmap.getPixel(i, j);
					break;
				}
			}
			if (colorValue != 0) break;
			left = i;
		}
		for (i = 0; i < mSrcBitmap.getHeight(); i++) {
			int colorValue = 0;
			for (j = 0; j < mSrcBitmap.getWidth(); j++) {
				if (mSrcBitmap.getPixel(j, i) != 0) {
					colorValue = mSrcBitmap.getPixel(j, i);
					break;
				}
			}
			if (colorValue != 0) break;
			top = i;
		}
		for (i = mSrcBitmap.getWidth() - 1; i >= 0; i--) {
			int colorValue = 0;
			for (j = 0; j < mSrcBitmap.getHeight(); j++) {
				if (mSrcBitmap.getPixel(i, j) != 0) {
					colorValue = mSrcBitmap.getPixel(i, j);
					break;
				}
			}
			if (colorValue != 0) break;
			right = i;
		}
		for (i = mSrcBitmap.getHeight() - 1; i >= 0; i--) {
			int colorValue = 0;
			for (j = 0; j < mSrcBitmap.getWidth(); j++) {
				if (mSrcBitmap.getPixel(j, i) != 0) {
					colorValue = mSrcBitmap.getPixel(j, i);
					break;
				}
			}
			if (colorValue != 0) break;
			bottom = i;
		}

		int width = right - left;
		int height = bottom - top;
		// A bitmap with no non-zero pixel ends with right below left and bottom below top, so a
		// 1x1 copy of its top-left pixel is returned.
		if (width <= 0 || height <= 0) {
			return Bitmap.createBitmap(mSrcBitmap, 0, 0, 1, 1);
		}
		// The cropped region is returned directly; the source is never recycled here.
		if (!whiteBGround) return Bitmap.createBitmap(mSrcBitmap, left, top, width, height);
		Bitmap bitmap = Bitmap.createBitmap(mSrcBitmap, left, top, width, height);
		// Drawing the crop onto a white canvas turns its transparent pixels white; the
		// intermediate crop is then recycled.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		bitmap.recycle();
		return newBitmap;
	}

	public Bitmap addStampText(Bitmap baseBmp, String stampStr, boolean whiteBGround) {
		Bitmap upBmp = null;
		Bitmap outBmp = null;

		// A null base gives null. Because the stamp is at least as wide and tall as the base, the
		// result takes the stamp's size, and both the base and the stamp are recycled.
		if (baseBmp != null) {
			upBmp = createStampBitmap(baseBmp.getWidth(), baseBmp.getHeight(), stampStr);
			outBmp = mergeBitmapsAt(baseBmp, upBmp, whiteBGround, new float[] { 0, 0 }, new float[] {
					0, 0
			});
			baseBmp.recycle();
			upBmp.recycle();
		}

		return outBmp;
	}

	/**
	 * 把layout内容转成一个Bitmap
	 * 
	 * @param layout
	 * @param bitmapWidth
	 * @return
	 */
	public Bitmap layoutToBitmap(Layout layout, int bitmapWidth) {
		// Height comes from the layout and width from the caller, so text wider than bitmapWidth
		// is clipped.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, layout.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		layout.draw(canvas);
		return bitmap;
	}

	/**
	 * view转bitmap
	 * 
	 * @param addViewContent
	 * @return
	 */
	protected Bitmap viewToBitmap(View addViewContent) {
		// Returns the bitmap held by the view's drawing cache.
		addViewContent.setDrawingCacheEnabled(true);

		Bitmap bitmap = addViewContent.getDrawingCache();

		return bitmap;
	}

	/**
	 * 读取图片文件的时候用
	 * 
	 * @param file
	 *            图片文件
	 * @return 解码后的位图
	 */
	protected Bitmap readBitmapFile(File file) {
		Bitmap bitmap = null;
		// A missing file gives null; read errors are logged and also give null. The file is
		// buffered whole in 1000-byte chunks before decoding.
		if (file.exists()) {
			try {
				FileInputStream fis;
				fis = new FileInputStream(file);

				ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				fis.close();
				bos.close();
				byte[] buffer = bos.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			} catch (IOException e) {
				Log.e(TAG, "getBytesFromFile==" + e.toString());
			}
		}

		return bitmap;
	}

	public Bitmap overlapStampToFile(String filePath, Bitmap mAddViewBMp) {
		// 文件存在时，先与文件中的位图合成一个图片
		File file = new File(filePath);

		// The file's bitmap goes on top and the new one below, and both are recycled. The file is
		// deleted because the non-forced save below writes only when no file exists.
		if (file.exists()) {
			mAddViewBMp = mergeBitmapsVertically(readBitmapFile(file), mAddViewBMp, true);
			file.delete();
		}
		saveBitmapToFile(filePath, mAddViewBMp, Bitmap.CompressFormat.PNG, false);

		return mAddViewBMp;
	}

	public void overlapBitmapOnFile(String filePath, Bitmap mAddViewBMp) {
		// 文件存在时，先与文件中的位图合成一个图片
		File file = new File(filePath);
		Bitmap baseBmp;
		// The new bitmap is overlaid at the origin on a white background, and the file is deleted
		// and rewritten with the merged result, which is then recycled; the caller's bitmap is not
		// recycled.
		if (file.exists()) {
			baseBmp = mergeBitmapsAt(readBitmapFile(file), mAddViewBMp, true, new float[] { 0, 0 },
					new float[] {
							0, 0
			});
			file.delete();
			saveBitmapToFile(filePath, baseBmp, Bitmap.CompressFormat.PNG, false);
			baseBmp.recycle();
		}
		else {
			saveBitmapToFile(filePath, mAddViewBMp, Bitmap.CompressFormat.PNG, false);
		}
	}

	public void saveBitmapToFile(String filePath, Bitmap mAddViewBMp, CompressFormat format,
			boolean forceSave) {
		File file = new File(filePath);

		// Without forceSave an existing file is left untouched and nothing is written. Quality 75
		// is ignored for PNG, which is lossless, but applies to lossy formats.
		if (forceSave && file.exists()) {
			file.delete();
		}

		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);

				mAddViewBMp.compress(format, 75, out);

				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setupTouchZoom(final ImageView lookRevisionImgView) {
		// Each listener keeps its own gesture state: DRAG when the first finger lands, ZOOM when a
		// second finger lands more than 10 px away, and NONE when a finger lifts. Every move
		// starts again from savedMatrix captured at gesture start, so translation and scale are
		// measured from that start rather than added up per event.
		lookRevisionImgView.setOnTouchListener(new OnTouchListener() {
			private static final int MODE_NONE = 0;
			private static final int MODE_DRAG = 1;
			private static final int MODE_ZOOM = 2;

			private int mode = MODE_NONE;
			private float oldDist;
			private PointF midPoint;
			private float imageHeight = 0;
			private float imageWidth;
			private float imageX = 0;
			private float imageY = 0;
			private float[] matrixValues = new float[9];// 图片矩阵数组
			private Matrix currentMatrix = new Matrix();
			private Matrix savedMatrix = new Matrix();
			private PointF startPoint = new PointF();
			private float translateX;
			private float translateY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN: // 按下
						mode = MODE_DRAG;

						savedMatrix.set(lookRevisionImgView.getImageMatrix());
						startPoint.set(event.getX(), event.getY());
						break;
					case MotionEvent.ACTION_UP: // 松开
					// Lifting either of two fingers also stops dragging, so nothing moves until
					// the next first-finger press.
					case MotionEvent.ACTION_POINTER_UP: // 第二个点离开屏幕
						mode = MODE_NONE;
						break;
					case MotionEvent.ACTION_POINTER_DOWN: // 按下
						oldDist = spacing(event);
						// The 10 px threshold keeps a near-zero oldDist from being used as the
						// divisor in the scale ratio.
						if (oldDist > 10f) {
							mode = MODE_ZOOM;
							midPoint = midPointOf(event);
							savedMatrix.set(lookRevisionImgView.getImageMatrix());

						}
						break;
					case MotionEvent.ACTION_MOVE:
						// ImageView applies setImageMatrix only in MATRIX scale type, so the
						// switch happens as soon as the user moves.
						lookRevisionImgView.setScaleType(ScaleType.MATRIX);
						// 单点滑动
						if (mode == MODE_DRAG) {
							currentMatrix.set(savedMatrix);
							currentMatrix.getValues(matrixValues);
							// Matrix value slots 2 and 5 hold the x and y translation, and 0 and 4
							// hold the x and y scale, which together give the image's on-screen
							// box.
							imageX = matrixValues[2];
							imageY = matrixValues[5];
							imageWidth = matrixValues[0]
									* ((ImageView) v).getDrawable().getIntrinsicWidth();
							imageHeight = matrixValues[4]
									* ((ImageView) v).getDrawable().getIntrinsicHeight();
							translateX = event.getX() - startPoint.x;
							translateY = event.getY() - startPoint.y;

							// Clamps translateX and translateY so the image edges stay inside the
							// view; e.g. imageX 0, view width 500, image width 400 and a 150 px
							// drag to the right become a 100 px move.
							checkBounds(v, true);

							currentMatrix.postTranslate(translateX, translateY);

						}
						// 多点缩放
						else if (mode == MODE_ZOOM) {
							if (iAppRevisionView.isRevisionImgCanZoom) {
								float newDist = spacing(event);
								if (newDist > 10f) {
									// e.g. fingers 100 px apart spreading to 150 px give 1.5x
									// about the midpoint recorded at the second finger's press;
									// there is no upper or lower zoom limit.
									float scale = newDist / oldDist;
									currentMatrix.set(savedMatrix);

									currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

								}
							}

						}
						break;
				}

				lookRevisionImgView.setImageMatrix(currentMatrix);
				return true;
			}

			/**
			 * 检查边界
			 * 
			 * @param v
			 */
			private boolean checkBounds(View v, boolean isMove) {

				// isPass turns false for each side that would leave the view; with isMove, that
				// side's translation is replaced by the one that puts the edge exactly on the view
				// border.
				boolean isPass = true;

				// 左
				if (imageX + translateX < 0) {
					if (isMove == true) {
						translateX = -imageX;
					}

					isPass = false;
				}
				// 右
				if (imageX + translateX + imageWidth > v.getWidth()) {
					if (isMove == true) {
						translateX = v.getWidth() - imageX - imageWidth;
					}
					isPass = false;
				}
				// 上
				if (imageY + translateY < 0) {
					if (isMove == true) {
						translateY = -imageY;
					}
					isPass = false;
				}
				// 下
				if (imageY + translateY + imageHeight > v.getHeight()) {
					if (isMove == true) {
						translateY = v.getHeight() - imageY - imageHeight;
					}
					isPass = false;
				}

				if (imageX + translateX == 0 || imageY + translateY == 0) {
					isPass = true;
				}

				return isPass;

			}

			/**
			 * 两点的距离
			 * 
			 * @param event
			 * @return
			 */
			private float spacing(MotionEvent event) {
				// Fewer than two pointers gives 0, which both 10 px thresholds treat as too small.
				if (event.getPointerCount() >= 2) {
					float x = event.getX(1) - event.getX(0);
					float y = event.getY(1) - event.getY(0);
					return (float) Math.sqrt(x * x + y * y);
				}
				return 0;
			}

			/**
			 * 两点的中点
			 * 
			 * @param event
			 * @return
			 */
			private PointF midPointOf(MotionEvent event) {
				// Averages pointers 0 and 1; it is called only after spacing has seen at least two
				// pointers.
				float x = event.getX(1) + event.getX(0);
				float y = event.getY(1) + event.getY(0);
				return new PointF(x / 2, y / 2);
			}

		});

	}

	/**
	 * bottomSpace feeds both the extra stamp height and the baseline offset, so this moves the
	 * text in every later stamp.
	 */
	public void setBottomSpace(int bottomSpace) {
		this.bottomSpace = bottomSpace;
	}

	public int getBottomSpace() {
		return bottomSpace;
	}

	/**
	 * Replaces all six style values on the shared instance; a null textAlign makes later stamps
	 * blank.
	 */
	public void setTextStyle(int minWidth, int textHeight, int textSpace, int textSize,
			int textColor, Align textAlign) {
		this.minWidth = minWidth;
		this.textHeight = textHeight;
		this.textSpace = textSpace;
		this.textSize = textSize;
		this.textColor = textColor;
		this.textAlign = textAlign;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public Align getTextAlign() {
		return textAlign;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getTextHeight() {
		return textHeight;
	}

	public int getTextSpace() {
		return textSpace;
	}

	public void setExtraSpace(int extraSpace) {
		this.extraSpace = extraSpace;
	}

	public int getExtraSpace() {
		return extraSpace;
	}

}
