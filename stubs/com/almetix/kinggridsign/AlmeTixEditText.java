/*
 * Stand-in for the KingGrid annotation text box (part of a proprietary handwriting engine that cannot be had
 * here): an EditText that holds handwritten characters as images in its text, one line high each.
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class AlmeTixEditText extends EditText {
    /** When set, the written source bitmaps are added by the caller through {@link #addInputBitmap}. */
    public static boolean isNeedAddManually = false;
    /** Width of a blank, in pixels. */
    public static int blank_size = 20;
    private static final List<Bitmap> sourceBitmaps = new ArrayList<Bitmap>();

    private int line_height = 60;

    public AlmeTixEditText(Context context) {
        super(context);
    }

    public static void addInputBitmap(Bitmap bitmap) {
        sourceBitmaps.add(bitmap);
    }

    /** The written source bitmap at the index, or null. */
    public Bitmap getSourceRevisionResult(int index) {
        return index >= 0 && index < sourceBitmaps.size() ? sourceBitmaps.get(index) : null;
    }

    public int getLine_height() {
        return line_height;
    }

    public void setLine_height(int line_height) {
        this.line_height = line_height;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Inserts the bitmap, scaled to the line height, at the cursor. */
    public void insertScaleBitmap(Bitmap bitmap) {
        if (!isNeedAddManually) {
            sourceBitmaps.add(bitmap);
        }
        Bitmap scaled = bitmap.getHeight() > 0 ? scaleBitmap(bitmap, (float) line_height / bitmap.getHeight()) : bitmap;
        insertImage(scaled);
    }

    private void insertImage(Bitmap bitmap) {
        SpannableString span = new SpannableString("\uFFFC");
        span.setSpan(new ImageSpan(getContext(), bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = Math.max(getSelectionStart(), 0);
        getEditableText().insert(start, span);
    }

    public void spaceEditText() {
        Bitmap blank = Bitmap.createBitmap(Math.max(blank_size, 1), Math.max(line_height, 1), Bitmap.Config.ARGB_8888);
        insertImage(blank);
    }

    public void enterEditText() {
        getEditableText().insert(Math.max(getSelectionStart(), 0), "\n");
    }

    /** Removes what is before the cursor. */
    public void undoEditText() {
        Editable text = getEditableText();
        int end = Math.max(getSelectionStart(), 0);
        if (end > 0) {
            text.delete(end - 1, end);
        }
    }

    public void clearEditText() {
        getEditableText().clear();
        if (!isNeedAddManually) {
            sourceBitmaps.clear();
        }
    }

    public boolean isEmpty() {
        return getText().length() == 0;
    }

    /** The text box content as a bitmap on a transparent ground; null when it is empty. */
    public Bitmap saveEditText() {
        if (isEmpty() || getLayout() == null) {
            return null;
        }
        int width = getLayout().getWidth();
        int height = getLayout().getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        getLayout().draw(canvas);
        return bitmap;
    }
}
