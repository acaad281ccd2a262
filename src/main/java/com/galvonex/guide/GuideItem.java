package com.galvonex.guide;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;

/**
 * One picture on a guide page. Positions and sizes are in the guide's design units (a 375-wide
 * canvas), scaled to the screen by getScale(). An item shows either a drawable (imageRes, a frame
 * animation with useAnimation) or, when named, the Lottie animation assets/NAME.json. While its
 * page is dragged it follows the finger, shifted by its parallax offset.
 */
public class GuideItem {

    /** Width of the design canvas the item coordinates refer to. */
    static final float DESIGN_WIDTH = 375f;

    private static int screenWidth = (int) DESIGN_WIDTH;
    private static int screenHeight = (int) DESIGN_WIDTH;

    /** Told when the item's page is shown or hidden; the return value is not used. */
    public interface ItemStateListener {
        boolean onStateChanged(boolean visible);
    }

    private float width;
    private int height;
    private int imageRes;
    private float offsetX;
    private float offsetY;
    private int x;
    private int y;
    private String name;
    private boolean animated;
    private Animator.AnimatorListener animatorListener;
    private PositionRange range;
    private ItemStateListener stateListener;

    private FrameLayout rootView;
    private ImageView imageView;
    private boolean visible;

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    /** Screen pixels per design unit. */
    public static float getScale() {
        return screenWidth / DESIGN_WIDTH;
    }

    public GuideItem setWidth(float width) {
        this.width = width;
        return this;
    }

    public GuideItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public GuideItem setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    /** Parallax: how much further than the page the item moves while dragged. */
    public GuideItem setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public GuideItem setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public GuideItem setX(int x) {
        this.x = x;
        return this;
    }

    public GuideItem setY(int y) {
        this.y = y;
        return this;
    }

    public GuideItem setName(String name) {
        this.name = name;
        return this;
    }

    /** The drawable is a frame animation (AnimationDrawable), started by the page's controller. */
    public GuideItem useAnimation() {
        this.animated = true;
        return this;
    }

    /** Listens to the item's Lottie animation. */
    public GuideItem withListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
        return this;
    }

    public void setRange(PositionRange range) {
        this.range = range;
    }

    public void setStateListener(ItemStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getRootView() {
        return rootView;
    }

    public AnimationDrawable getAnimation() {
        Drawable drawable = imageView != null ? imageView.getDrawable() : null;
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : new AnimationDrawable();
    }

    /** Builds the item's view (full-page frame holding the picture), hidden until show(). */
    public View createView(Context context) {
        float scale = getScale();
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (name != null && hasAsset(context, name + ".json")) {
            LottieAnimationView lottie = new LottieAnimationView(context);
            lottie.setAnimation(name + ".json");
            if (animatorListener != null) {
                lottie.addAnimatorListener(animatorListener);
            }
            imageView = lottie;
        } else {
            imageView = new ImageView(context);
            if (imageRes != 0) {
                imageView.setImageResource(imageRes);
            } else if (name != null) {
                int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (id != 0) {
                    imageView.setImageResource(id);
                }
            }
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int w = width > 0 ? Math.round(width * scale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = height > 0 ? Math.round(height * scale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.leftMargin = Math.round(x * scale);
        params.topMargin = Math.round((y + offsetY) * scale);
        rootView.addView(imageView, params);
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    private static boolean hasAsset(Context context, String file) {
        try {
            context.getAssets().open(file).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Places the item for a page position that is entering (0 = at rest). */
    public void translateIn(float pagePosition) {
        move(pagePosition);
    }

    /** Places the item for a page position that is leaving. */
    public void translateOut(float pagePosition) {
        move(pagePosition);
    }

    private void move(float pagePosition) {
        if (rootView == null) {
            return;
        }
        if (rootView.getVisibility() != View.VISIBLE) {
            show();
        }
        rootView.setTranslationX(pagePosition);
        imageView.setTranslationX(screenWidth == 0 ? 0 : pagePosition * offsetX * getScale() / screenWidth);
    }

    public void show() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        if (!visible) {
            visible = true;
            if (stateListener != null) {
                stateListener.onStateChanged(true);
            }
        }
    }

    public void hide() {
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(View.INVISIBLE);
        if (visible) {
            visible = false;
            if (stateListener != null) {
                stateListener.onStateChanged(false);
            }
        }
    }

    /**
     * A selected Lottie item plays its enter segment (with anim) or rests on its rest segment;
     * an unselected one stops.
     */
    public void setSelected(boolean anim) {
        if (!(imageView instanceof LottieAnimationView)) {
            return;
        }
        LottieAnimationView lottie = (LottieAnimationView) imageView;
        lottie.cancelAnimation();
        if (!visible) {
            return;
        }
        if (anim) {
            if (range != null && range.hasEnter()) {
                lottie.setMinAndMaxFrame(range.enterStart, range.enterEnd);
            }
            lottie.playAnimation();
        } else if (range != null && range.hasRest()) {
            lottie.setFrame(range.restStart);
        }
    }
}
