package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list with a letter index down its right edge (when fast scroll is on): touching a letter jumps
 * to its section, given by the adapter as a SectionIndexer.
 */
public class IndexableListView extends ListView {

    /** The index bar: its sections and the touch that picks one. */
    public class IndexScroller {
        private String[] sections = new String[0];
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexScroller() {
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        }

        public void setSections(String[] sections) {
            this.sections = sections != null ? sections : new String[0];
            invalidate();
        }

        float barWidth() {
            return 24 * getResources().getDisplayMetrics().density;
        }

        boolean contains(float x) {
            return sections.length > 0 && x >= getWidth() - barWidth();
        }

        /** The section under y, or -1. */
        int sectionAt(float y) {
            if (sections.length == 0 || getHeight() <= 0) {
                return -1;
            }
            int index = (int) (y / ((float) getHeight() / sections.length));
            return Math.max(0, Math.min(sections.length - 1, index));
        }

        void draw(Canvas canvas) {
            if (sections.length == 0) {
                return;
            }
            float cell = (float) getHeight() / sections.length;
            float x = getWidth() - barWidth() / 2;
            for (int i = 0; i < sections.length; i++) {
                canvas.drawText(sections[i], x, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
            }
        }
    }

    private IndexScroller mScroller;
    private boolean indexTouch;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexScroller getmScroller() {
        return mScroller;
    }

    /** Shows (with the adapter's sections) or removes the letter index. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            if (mScroller == null) {
                mScroller = new IndexScroller();
                updateSections();
            }
        } else {
            mScroller = null;
        }
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        updateSections();
    }

    private void updateSections() {
        if (mScroller == null) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            String[] names = new String[sections == null ? 0 : sections.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf(sections[i]);
            }
            mScroller.setSections(names);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScroller != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                indexTouch = mScroller.contains(ev.getX());
            }
            if (indexTouch) {
                jumpTo(mScroller.sectionAt(ev.getY()));
                if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    indexTouch = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void jumpTo(int section) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (section >= 0 && adapter instanceof SectionIndexer) {
            setSelection(((SectionIndexer) adapter).getPositionForSection(section) + getHeaderViewsCount());
        }
    }
}
