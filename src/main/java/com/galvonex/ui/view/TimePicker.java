package com.galvonex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A wheel of items, one of them selected in the middle row between two divider lines, with an
 * optional unit label beside it. Dragging by one row's height moves the selection by one item; a
 * looping wheel wraps around its ends, one that doesn't stops there and shows blank rows past them.
 * The listener hears of each new selected position.
 */
public class TimePicker extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static abstract class ItemAdapter {
        public abstract void bindItem(TextView textView, int position);

        public abstract int getItemCount();
    }

    /** How the wheel looks and what it holds; sizes in dp (heights) and sp (text). */
    public static class Params {
        int dividerHeight = 1;
        int visibleCount = 5;
        int itemHeight = 44;
        int textColor = 0xFF888888;
        int selectedTextColor = 0xFF000000;
        int textSize = 16;
        int selectedTextSize = 20;
        boolean loop;
        int unitText;
        ItemAdapter adapter;
        OnItemSelectedListener listener;

        public void setDividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
        }

        public void setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setSelectedTextSize(int selectedTextSize) {
            this.selectedTextSize = selectedTextSize;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        /** A string resource shown beside the wheel (0 for none). */
        public void setUnitText(int unitText) {
            this.unitText = unitText;
        }

        public void setAdapter(ItemAdapter adapter) {
            this.adapter = adapter;
        }

        public void setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }
    }

    private Params params = new Params();
    private final LinearLayout column;
    private final TextView unit;
    private final Paint dividerPaint = new Paint();
    private int selected;
    private float lastY;
    private float dragged;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        unit = new TextView(context);
        unit.setVisibility(GONE);
        addView(unit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setParams(Params params) {
        this.params = params == null ? new Params() : params;
    }

    /** Rebuilds the rows from the params and selects the first item. */
    public void reset() {
        column.removeAllViews();
        int rows = Math.max(1, params.visibleCount);
        int height = dp(params.itemHeight);
        for (int i = 0; i < rows; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            column.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        if (params.unitText != 0) {
            unit.setText(params.unitText);
            unit.setTextColor(params.selectedTextColor);
            unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.textSize);
            unit.setVisibility(VISIBLE);
        } else {
            unit.setVisibility(GONE);
        }
        dividerPaint.setColor(params.textColor);
        selected = 0;
        bindRows();
    }

    public int getSelectedPos() {
        return selected;
    }

    /** Selects the item (wrapped on a looping wheel, clamped otherwise) and tells the listener if it changed. */
    public void scrollToPosition(int position) {
        select(position);
    }

    /** As scrollToPosition; the wheel moves a whole row at a time. */
    public void smoothScrollToPosition(int position) {
        select(position);
    }

    private int count() {
        return params.adapter == null ? 0 : params.adapter.getItemCount();
    }

    private void select(int position) {
        int count = count();
        if (count == 0) {
            return;
        }
        int pos = params.loop ? ((position % count) + count) % count : Math.max(0, Math.min(count - 1, position));
        if (pos == selected) {
            return;
        }
        selected = pos;
        bindRows();
        if (params.listener != null) {
            params.listener.onItemSelected(pos);
        }
    }

    private void bindRows() {
        int rows = column.getChildCount();
        int middle = rows / 2;
        int count = count();
        for (int i = 0; i < rows; i++) {
            TextView row = (TextView) column.getChildAt(i);
            int pos = selected + i - middle;
            if (params.loop && count > 0) {
                pos = ((pos % count) + count) % count;
            }
            boolean isSelected = i == middle;
            row.setTextColor(isSelected ? params.selectedTextColor : params.textColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? params.selectedTextSize : params.textSize);
            if (pos >= 0 && pos < count) {
                params.adapter.bindItem(row, pos);
            } else {
                row.setText("");
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                int height = Math.max(1, dp(params.itemHeight));
                // Dragging up brings the next items into the middle.
                while (Math.abs(dragged) >= height) {
                    int step = dragged > 0 ? -1 : 1;
                    dragged += step * height;
                    select(selected + step);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = column.getChildCount();
        if (rows == 0 || params.dividerHeight <= 0) {
            return;
        }
        int height = dp(params.itemHeight);
        int top = column.getTop() + (rows / 2) * height;
        int line = Math.max(1, dp(params.dividerHeight));
        canvas.drawRect(column.getLeft(), top, column.getRight(), top + line, dividerPaint);
        canvas.drawRect(column.getLeft(), top + height - line, column.getRight(), top + height, dividerPaint);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
