/*
 * A scroll view wrapping one AlmeTixEditText, into which handwriting bitmaps are inserted and from
 * which the finished annotation is exported. Stamp styling is delegated to the shared
 * RevisionBitmapUtil, so the style setters here affect stamps made anywhere through that instance.
 * saveRevisionImage and saveRevisionValidImage take the edit text's rendered bitmap, with the
 * second also cropping it, then either stamp it with a prefix and date or pass it through
 * Bitmap.createBitmap. insertScaleBitmap sets a flag that the next draw uses to scroll down.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.almetix.kinggridsign.AlmeTixEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于手工编辑批注的
 */

public class iAppRevisionEditView extends ScrollView {
	private AlmeTixEditText editText;
	private RevisionBitmapUtil revisionHelper;

	/**
	 * Null until a save with isHasTime builds it or setEditStampText sets it; later saves reuse it
	 * while it is non-empty.
	 */
	private String stampText;
	private int lineCount = 1;
	/**
	 * Set by insertScaleBitmap and cleared by the next onDraw, so each insertion scrolls at most
	 * once.
	 */
	private boolean pendingScroll = false;

	public iAppRevisionEditView(Context context) {
		super(context);
		initView(context);
	}

	public iAppRevisionEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public iAppRevisionEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		revisionHelper = RevisionBitmapUtil.getInstance();
		createEditText(context);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setEnabled(false);
		this.setVerticalScrollBarEnabled(false);
	}

	private void drawBorder(Canvas canvas) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The clip bounds follow the scroll offset, so the 5 px gray stroke frames the visible
		// area rather than the whole content.
		Rect rect = canvas.getClipBounds();
		p.setColor(Color.GRAY);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(5);
		canvas.drawRect(rect, p);
	}

	private void createEditText(Context context) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		editText = new AlmeTixEditText(context);
		this.addView(editText, param);

		editText.setFocusable(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBorder(canvas);
		if (pendingScroll) {
			pendingScroll = false;
			// e.g. 3 lines at 40 px line height scroll by 40 × 4 = 160 px, unless the line count
			// is exactly one less than the stored lineCount.
			if (editText.getLineCount() + 1 != lineCount) {
				lineCount = editText.getLineCount();
				this.scrollBy(0, editText.getLine_height() * (editText.getLineCount() + 1));
			}
		}
	}

	public void addSourceBitmap(Bitmap sourceBitmap) {
		// This static flag is shared by all edit texts and is only ever set to true through
		// setAddSourceManually.
		if (AlmeTixEditText.isNeedAddManually) {
			AlmeTixEditText.addInputBitmap(sourceBitmap);
		}
	}

	public void clearEditText() {
		editText.clearEditText();
	}

	public void enterEditText() {
		editText.enterEditText();
	}

	public String getEditStampText() {
		return stampText;
	}

	public int getEditTimeTextHeight() {
		return revisionHelper.getTextHeight();
	}

	public int getEditTimeTextSpace() {
		return revisionHelper.getTextSpace();
	}

	public int getEditTimeTextWidth() {
		return revisionHelper.getMinWidth();
	}

	public Align getEditTime_textAlign() {
		return revisionHelper.getTextAlign();
	}

	public int getEditTime_textColor() {
		return revisionHelper.getTextColor();
	}

	public int getEditTime_textSize() {
		return revisionHelper.getTextSize();
	}

	public int getLineHeight() {
		return editText.getLine_height();
	}

	public Bitmap getSourceRevisionBitmap(int index) {
		return editText.getSourceRevisionResult(index);
	}

	public int getTotalCount() {
		return editText.getText().length();
	}

	public void insertScaleBitmap(Bitmap bitmap) {
		pendingScroll = true;
		editText.insertScaleBitmap(bitmap);
	}

	public boolean isEmpty() {
		return editText.isEmpty();
	}

	public Bitmap saveRevisionImage(String prefixText, boolean isHasTime) {
		Bitmap retResult = null;
		Bitmap editResult = editText.saveEditText();
		// A null bitmap from the edit text makes the method return null.
		if (editResult != null) {
			if (isHasTime) {
				// The stamp is built once: prefixText plus today's date, e.g. prefixText +
				// "\r\n2024-01-31"; later calls reuse it until setEditStampText resets it.
				if (TextUtils.isEmpty(stampText)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					stampText = prefixText + "\r\n" + sdf.format(new Date());
				}
				// whiteBGround is true so the stamped result has a white background; addStampText
				// recycles editResult.
				retResult = revisionHelper.addStampText(editResult, stampText, true);
			}
			else {
				retResult = Bitmap.createBitmap(editResult);
			}
		}

		return retResult;
	}

	public Bitmap saveRevisionValidImage(String prefixText, boolean isHasTime) {
		Bitmap retResult = null;
		Bitmap editResult = editText.saveEditText();

		if (editResult != null) {
			// Crops away all-zero borders first, so the stamp is sized to the drawn content rather
			// than the whole edit area; a null crop makes the result null.
			editResult = revisionHelper.cropToContent(editResult, false);

			if (editResult != null) {
				if (isHasTime) {
					if (TextUtils.isEmpty(stampText)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						stampText = prefixText + "\r\n" + sdf.format(new Date());
					}
					retResult = revisionHelper.addStampText(editResult, stampText, true);
				}
				else {
					retResult = Bitmap.createBitmap(editResult);
				}
			}
		}

		return retResult;
	}

	public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		return editText.scaleBitmap(bitmap, scale);
	}

	public void setAddSourceManually(boolean isDownSort) {
		// Only ever turns the shared flag on; passing false leaves it unchanged.
		if (isDownSort == true) {
			AlmeTixEditText.isNeedAddManually = true;
		}
	}

	public void setEditStampText(String editStampText) {
		stampText = editStampText;
	}

	public void setEditStampTextBottomSpace(int bottomSpace) {
		revisionHelper.setBottomSpace(bottomSpace);
	}

	public void setEditTimeTextInfo(int width, int textHeight, int textSpace, int textSize,
			int textColor, Align textAlign) {
		// Writes to the shared util, so the width, spacing and text style apply to every later
		// stamp made through it.
		revisionHelper.setTextStyle(width, textHeight, textSpace, textSize, textColor, textAlign);
	}

	public void setLineHeight(int height) {
		editText.setLine_height(height);
	}

	public void setSpaceSize(int space_size) {
		// A static field, so the new size applies to every AlmeTixEditText, not just this view's.
		AlmeTixEditText.blank_size = space_size;
	}

	public void spaceEditText() {
		editText.spaceEditText();
	}

	public void undoEditText() {
		editText.undoEditText();
	}
}
