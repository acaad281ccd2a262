/* Stand-in for jp.wasabeef glide-transformations 2.x (the Glide 3 line, not served here): RoundedCornersTransformation, written against Glide 3.7's API. */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Rounds the chosen corners with the radius, inside a margin left transparent. */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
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
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Corners that stay square are painted back over the rounded ones.
        float mid = radius;
        if (!rounds(CornerType.TOP_LEFT)) {
            canvas.drawRect(margin, margin, margin + mid, margin + mid, paint);
        }
        if (!rounds(CornerType.TOP_RIGHT)) {
            canvas.drawRect(right - mid, margin, right, margin + mid, paint);
        }
        if (!rounds(CornerType.BOTTOM_LEFT)) {
            canvas.drawRect(margin, bottom - mid, margin + mid, bottom, paint);
        }
        if (!rounds(CornerType.BOTTOM_RIGHT)) {
            canvas.drawRect(right - mid, bottom - mid, right, bottom, paint);
        }
        return bitmap;
    }

    private boolean rounds(CornerType corner) {
        switch (cornerType) {
            case ALL:
                return true;
            case TOP:
                return corner == CornerType.TOP_LEFT || corner == CornerType.TOP_RIGHT;
            case BOTTOM:
                return corner == CornerType.BOTTOM_LEFT || corner == CornerType.BOTTOM_RIGHT;
            case LEFT:
                return corner == CornerType.TOP_LEFT || corner == CornerType.BOTTOM_LEFT;
            case RIGHT:
                return corner == CornerType.TOP_RIGHT || corner == CornerType.BOTTOM_RIGHT;
            default:
                return corner == cornerType;
        }
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
