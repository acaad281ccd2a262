/* Stand-in for the product's border transformation kept beside glide-transformations (not served here), written against Glide 3.7's API. */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws a border of the colour ("#RRGGBB" or "#AARRGGBB") and width around the image, inset by the
 * margins; a circular image (the output of a circle crop) gets a round border.
 */
public class BorderTransformation extends BitmapTransformation {
    private final int color;
    private final int borderWidth;
    private final int marginX;
    private final int marginY;

    public BorderTransformation(Context context, String color, int borderWidth, int marginX, int marginY) {
        super(context);
        this.color = Color.parseColor(color);
        this.borderWidth = borderWidth;
        this.marginX = marginX;
        this.marginY = marginY;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(color);
        float half = borderWidth / 2f;
        float left = marginX + half;
        float top = marginY + half;
        float right = bitmap.getWidth() - marginX - half;
        float bottom = bitmap.getHeight() - marginY - half;
        Canvas canvas = new Canvas(bitmap);
        if (bitmap.getWidth() == bitmap.getHeight() && Color.alpha(bitmap.getPixel(0, 0)) == 0) {
            canvas.drawOval(left, top, right, bottom, paint);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
        }
        return bitmap;
    }

    @Override
    public String getId() {
        return "BorderTransformation(color=" + color + ", width=" + borderWidth + ", margin=" + marginX + "," + marginY + ")";
    }
}
