/* Stand-in for the product's corner-mark transformation kept beside glide-transformations (not served here), written against Glide 3.7's API. */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws a text badge in a corner of the image: a pill of height markSize (at least as wide, at most maxWidth)
 * in markColor with the text in textColor. corner: 0 top-right, 1 top-left, 2 bottom-right, 3 bottom-left.
 * offset moves the badge in from the corner edges (negative: out past them); padding is the text's side room.
 * Sizes are in view pixels and are scaled to the bitmap by outWidth.
 */
public class CornerMarkTransformation extends BitmapTransformation {
    private final int corner;
    private final int markSize;
    private final int markColor;
    private final int textColor;
    private final int textSize;
    private final String text;
    private final int padding;
    private final int offset;
    private final int maxWidth;

    public CornerMarkTransformation(Context context, int corner, int markSize, int markColor, int textColor,
                                    int textSize, String text, int padding, int offset, int maxWidth) {
        super(context);
        this.corner = corner;
        this.markSize = markSize;
        this.markColor = markColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.text = text;
        this.padding = padding;
        this.offset = offset;
        this.maxWidth = maxWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, 0, 0, null);
        if (TextUtils.isEmpty(text)) {
            return bitmap;
        }
        float scale = outWidth > 0 ? width / (float) outWidth : 1f;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize * scale);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float markH = markSize * scale;
        float markW = Math.max(markH, textPaint.measureText(text) + 2 * padding * scale);
        if (maxWidth > 0) {
            markW = Math.min(markW, maxWidth * scale);
        }
        float inset = offset * scale;
        float left = (corner == 1 || corner == 3) ? inset : width - inset - markW;
        float top = (corner == 2 || corner == 3) ? height - inset - markH : inset;
        RectF mark = new RectF(left, top, left + markW, top + markH);
        Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(markColor);
        canvas.drawRoundRect(mark, markH / 2, markH / 2, markPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, mark.centerX(), mark.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        return bitmap;
    }

    @Override
    public String getId() {
        return "CornerMarkTransformation(corner=" + corner + ", size=" + markSize + ", color=" + markColor + ","
                + textColor + ", textSize=" + textSize + ", text=" + text + ", padding=" + padding + ", offset=" + offset
                + ", maxWidth=" + maxWidth + ")";
    }
}
