package com.melvenix.android.ui.view.emotion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.DensityUtil;
import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon grid of one page. A tap on a cell goes to the ItemClickCallback. With previews on,
 * a long press shows the cell's animated picture (gifUrls, index-aligned with the cells; null for
 * none) above the cell, following the finger from cell to cell until it is lifted; the preview
 * listener hears it open and close.
 */
public class EmotionRecyclerView extends RecyclerView {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private ItemClickCallback itemClickCallback;
    private EmotionPreviewListener previewListener;
    private List<String> gifUrls = new ArrayList<>();
    private boolean showPreView;
    private boolean previewing;
    private int previewPosition = NO_POSITION;
    private PopupWindow previewWindow;
    private ImageView previewImage;
    private final GestureDetector gestureDetector;

    public EmotionRecyclerView(Context context) {
        this(context, null);
    }

    public EmotionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickCallback != null) {
                    int position = getChildAdapterPosition(child);
                    if (position != NO_POSITION) {
                        itemClickCallback.onItemClick(child, position);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return;
                }
                int position = getChildAdapterPosition(child);
                if (position == NO_POSITION) {
                    return;
                }
                if (itemClickCallback != null) {
                    itemClickCallback.onItemLongClick(child, position);
                }
                if (showPreView) {
                    previewing = true;
                    if (previewListener != null) {
                        previewListener.onPreviewChanged(true);
                    }
                    showPreview(child, position);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setPreViewListener(EmotionPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setGifUrls(List<String> gifUrls) {
        this.gifUrls = gifUrls == null ? new ArrayList<String>() : gifUrls;
    }

    public void setShowPreView(boolean showPreView) {
        this.showPreView = showPreView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        if (previewing) {
            handlePreviewTouch(e);
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (previewing) {
            handlePreviewTouch(e);
            return true;
        }
        gestureDetector.onTouchEvent(e);
        super.onTouchEvent(e);
        return true;
    }

    private void handlePreviewTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                View child = findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
                if (position != NO_POSITION && position != previewPosition) {
                    showPreview(child, position);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                previewing = false;
                previewPosition = NO_POSITION;
                if (previewWindow != null) {
                    previewWindow.dismiss();
                }
                if (previewListener != null) {
                    previewListener.onPreviewChanged(false);
                }
                break;
        }
    }

    private void showPreview(View cell, int position) {
        previewPosition = position;
        String url = position < gifUrls.size() ? gifUrls.get(position) : null;
        if (TextUtils.isEmpty(url)) {
            if (previewWindow != null) {
                previewWindow.dismiss();
            }
            return;
        }
        int size = DensityUtil.dpToPx(getContext(), 120);
        if (previewWindow == null) {
            previewImage = new ImageView(getContext());
            previewImage.setBackgroundResource(R.drawable.bg_gifexpression_item_image);
            previewWindow = new PopupWindow(previewImage, size, size);
        }
        previewImage.setImageResource(R.drawable.common_img_place_pic);
        ImageLoaderUtils.displayImage(getContext(), url, previewImage);
        int[] location = new int[2];
        cell.getLocationInWindow(location);
        int x = location[0] + cell.getWidth() / 2 - size / 2;
        int y = location[1] - size;
        if (previewWindow.isShowing()) {
            previewWindow.update(x, y, size, size);
        } else {
            previewWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }
}
