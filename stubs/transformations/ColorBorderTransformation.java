/* Stand-in for the product's int-colour border transformation kept beside glide-transformations (not served here), written against Glide 3.7's API. */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws a border of the given width (px) and colour along the image's edge: round when the image is a
 * circle (the output of a circle crop), square otherwise.
 */
public class ColorBorderTransformation extends BitmapTransformation {
    private final int borderWidth;
    private final int color;

    public ColorBorderTransformation(Context context, int borderWidth, int color) {
        super(context);
        this.borderWidth = borderWidth;
        this.color = color;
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
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        float half = borderWidth / 2f;
        RectF rect = new RectF(half, half, width - half, height - half);
        if (width == height && Color.alpha(source.getPixel(0, 0)) == 0) {
            canvas.drawOval(rect, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        return "ColorBorderTransformation(width=" + borderWidth + ", color=" + color + ")";
    }
}
