/*
 * Stand-in for the KingGrid handwriting view (a proprietary, licence-checked engine that cannot be had here).
 * The engine's licence check stays in force: a code can only be verified by the vendor's engine, so every code
 * is refused, and an unlicensed view takes no pen input. What is already written can still be cleared, undone
 * and exported.
 */
package com.almetix.kinggridsign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlmeTixView extends View {
    private static final String TAG = "AlmeTixView";

    private static class Stroke {
        final LinkedList<Point> points = new LinkedList<Point>();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private final List<Stroke> undone = new ArrayList<Stroke>();
    private boolean authorized;
    private boolean canDraw = true;
    private boolean locked;
    private boolean erasureMode;
    private int penColor = Color.BLACK;
    private float penSize = 5f;
    private int penType;
    private float adjustiveValue;
    private Stroke current;

    public AlmeTixView(Context context) {
        super(context);
    }

    /** The vendor's engine verifies the code; without it no code can be verified, so each is refused. */
    public void setAuthorization(Context context, Activity activity, String authorization, String type,
                                 String extra1, String extra2) {
        authorized = false;
        Log.w(TAG, "licence not verified: handwriting input stays off");
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    public void setErasureMode(boolean erasureMode) {
        this.erasureMode = erasureMode;
    }

    public void lockView() {
        locked = true;
    }

    public void unLockView() {
        locked = false;
    }

    public void setAdjustiveValue(float value) {
        adjustiveValue = value;
    }

    public void setSupportEbenT7Mode(boolean support) {
    }

    /** Auto-save needs the licensed engine; these settings have no effect here. */
    public void setAutoSaveTime(long millis) {
    }

    public void setCanAutoSaveContent(boolean canAutoSave, Handler handler) {
    }

    public void cancelAutoSaveContent() {
    }

    public boolean isSaveAllAreaInGrid(boolean saveAll, Object grid) {
        return saveAll;
    }

    private boolean acceptsInput() {
        return authorized && canDraw && !locked;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(erasureMode ? penSize * 3 : penSize);
        paint.setColor(erasureMode ? Color.TRANSPARENT : penColor);
        if (erasureMode) {
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!acceptsInput()) {
            return false;
        }
        boolean start = event.getAction() == MotionEvent.ACTION_DOWN;
        redrawPoint(new Point(event.getX(), event.getY(), event.getPressure(), start), 1, true, 0);
        return true;
    }

    /** Adds a point to the writing (a new stroke when the point starts one); y is shifted by offsetY. */
    public void redrawPoint(Point point, int scale, boolean refresh, float offsetY) {
        if (!authorized) {
            return;
        }
        if (point.strokeStart || current == null) {
            current = new Stroke(newPaint());
            strokes.add(current);
            undone.clear();
        }
        current.points.add(new Point(point.x * scale, point.y * scale - offsetY, point.pressure, point.strokeStart));
        if (refresh) {
            invalidate();
        }
    }

    public LinkedList<Point> getWritePoints() {
        LinkedList<Point> all = new LinkedList<Point>();
        for (Stroke stroke : strokes) {
            all.addAll(stroke.points);
        }
        return all;
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        invalidate();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            current = null;
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            current = null;
            invalidate();
        }
    }

    /** The box of all written points, or null when nothing is written. */
    public RectF getCoordinatesRect() {
        RectF rect = null;
        for (Stroke stroke : strokes) {
            for (Point p : stroke.points) {
                if (rect == null) {
                    rect = new RectF(p.x, p.y, p.x, p.y);
                } else {
                    rect.union(p.x, p.y);
                }
            }
        }
        return rect;
    }

    /** The box of the writing widened by the pen (and the adjustive value) times the factor, kept inside the view. */
    public RectF getAdjustiveCoordinatesRect(int factor) {
        RectF rect = getCoordinatesRect();
        if (rect == null) {
            return null;
        }
        float pad = Math.max(penSize, adjustiveValue) * factor;
        rect.inset(-pad, -pad);
        rect.intersect(0, 0, Math.max(getWidth(), rect.right), Math.max(getHeight(), rect.bottom));
        return rect;
    }

    /** The writing inside the area as a transparent bitmap; null for an empty area. */
    public Bitmap exportToBitmapArea(RectF area) {
        if (area == null || area.width() < 1 || area.height() < 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) area.width(), (int) area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-area.left, -area.top);
        drawStrokes(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            Path path = new Path();
            boolean first = true;
            for (Point p : stroke.points) {
                if (first) {
                    path.moveTo(p.x, p.y);
                    path.lineTo(p.x + 0.1f, p.y);
                    first = false;
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, stroke.paint);
        }
    }
}
