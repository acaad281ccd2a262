/*
 * Starts view animations for the login screens. These are a vertical slide that ends by moving the
 * view through its top margin, alpha animations on companion views, and staggered entrances whose
 * start offsets mostly step by 300 ms. Every method gets its context from ContextUtils and loads
 * animation resources through AnimationUtils, starting each animation right away with
 * startAnimation. The object holds no state, so the shared instance from getInstance only groups
 * the methods. Where a method checks a view's visibility, the unchecked views are skipped and the
 * later view takes the freed slot in the stagger.
 */
package com.galvonex.account.login.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;

public class LoginAnimator {

    /**
     * Lazily created by getInstance and never reset.
     */
    private static LoginAnimator instance;

    private LoginAnimator() {
    }

    /**
     * Creates the instance under the class lock, so concurrent first calls share one object; later
     * calls still take the lock before returning it.
     */
    public static LoginAnimator getInstance() {
        synchronized (LoginAnimator.class) {
            if (instance == null) {
                instance = new LoginAnimator();
            }
        }
        return instance;
    }

    /**
     * Slides the target up by 40 dp and then gives it a -40 dp top margin, so it stays where the
     * slide ended; second and third are handled as in slideInView.
     */
    public void slideInViews(View target, View second, View third) {
        slideInView(target, second, third, -40, -40);
    }

    /**
     * Runs a 200 ms vertical translation of baseMargin dp. The view then jumps back because
     * fill-after is off, and the end listener moves it by a top margin of toMargin dp. When the
     * two values are equal, as slideInViews passes, the view appears to stay put. Left, right and
     * bottom margins are overwritten with 0. Null second or third views are ignored, and only
     * visible ones get the alpha0 resource animation.
     */
    public void slideInView(final View target, View second, View third, int baseMargin, int toMargin) {
        // Passing true makes the set share its interpolator with the child translation.
        AnimationSet slideAnimation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtils.dpToPx(ContextUtils.getContext(), baseMargin));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sets a zero-distance translation as the target's animation, replacing the
                // finished slide, before the margin is changed; it moves nothing itself.
                TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, 0);
                target.setAnimation(translateAnimation2);

                // Only LinearLayout and RelativeLayout targets get the margin; the params follow
                // the parent's type, so they are set through the common margin params.
                if (target instanceof LinearLayout) {
                    // The cast throws ClassCastException if the parent gave params without
                    // margins; views of other types keep their layout untouched.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                    // Only the top margin carries toMargin; slideInViews gives -40 dp, pulling the
                    // view up by the same distance it just slid.
                    layoutParams.setMargins(0, DensityUtils.dpToPx(ContextUtils.getContext(), toMargin), 0, 0);
                    target.setLayoutParams(layoutParams);
                } else if (target instanceof RelativeLayout) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtils.dpToPx(ContextUtils.getContext(), toMargin), 0, 0);
                    target.setLayoutParams(layoutParams);
                }
            }

        });
        // The slide lasts 200 ms. With fill-after off, the offset is dropped at the end, which is
        // why the listener applies the margin.
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(false);

        slideAnimation.addAnimation(translateAnimation);

        // startAnimation attaches and schedules the set; startNow then stamps its start time with
        // the current time.
        target.startAnimation(slideAnimation);

        slideAnimation.startNow();

        // Companion views run the alpha0 resource at the same moment as the slide, but only when
        // visible; a null or hidden view is left alone.
        if (second != null) {
            if (second.getVisibility() == View.VISIBLE) {
                Animation alphaAnimation = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_alpha0);
                second.startAnimation(alphaAnimation);
            }
        }

        if (third != null) {
            if (third.getVisibility() == View.VISIBLE) {
                Animation alphaAnimation = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_alpha0);
                third.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * Staggers the views by 300 ms with the common_checkcode resource: first at 0, second at 300.
     * first, second and next must be non-null. When third is non-null and second is visible, third
     * starts at 600 and next at 900; otherwise third gets no animation and next takes 600. The
     * visibility tested is second's, not third's.
     */
    public void staggerFadeIn3(View first, View second, View third, View next) {
        Animation fadeIn1, fadeIn2, fadeIn3;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        first.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        second.startAnimation(fadeIn2);

        if (third != null) {
            if (second.getVisibility() == View.VISIBLE) {
                fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn2.setStartOffset(600);
                third.startAnimation(fadeIn2);

                fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn3.setStartOffset(900);
                next.startAnimation(fadeIn3);
            } else {
                fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn3.setStartOffset(600);
                next.startAnimation(fadeIn3);
            }
        } else {
            fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
            fadeIn3.setStartOffset(600);
            next.startAnimation(fadeIn3);
        }
    }

    /**
     * Same stagger as staggerFadeIn3 with a fifth view. With third present and second visible, the
     * order is third at 600, next at 900 and nextNext at 1200. Otherwise third is skipped, and
     * nextNext comes before next, at 600 and 900.
     */
    public void staggerFadeIn4(View first, View second, View third, View next, View nextNext) {
        Animation fadeIn1, fadeIn2, fadeIn3, fadeIn4;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        first.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        second.startAnimation(fadeIn2);

        if (third != null) {
            if (second.getVisibility() == View.VISIBLE) {
                fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn2.setStartOffset(600);
                third.startAnimation(fadeIn2);

                fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn3.setStartOffset(900);
                next.startAnimation(fadeIn3);

                fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn4.setStartOffset(1200);
                nextNext.startAnimation(fadeIn4);
            } else {
                // Here nextNext is started first and at the earlier offset, reversing its order
                // relative to next.
                fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn3.setStartOffset(600);
                nextNext.startAnimation(fadeIn3);

                fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn4.setStartOffset(900);
                next.startAnimation(fadeIn4);
            }
        } else {
            fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
            fadeIn3.setStartOffset(600);
            nextNext.startAnimation(fadeIn3);

            fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
            fadeIn4.setStartOffset(900);
            next.startAnimation(fadeIn4);
        }
    }

    /**
     * Starts the four images with the top_circles resource at offsets 0, 500, 800 and 300 ms, so
     * they begin in the order image1, image4, image2, image3.
     */
    public void animateCircles(ImageView image1, ImageView image2, ImageView image3, ImageView image4) {
        Animation fadeIn1, fadeIn2, fadeIn3, fadeIn4;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_top_circles);
        image1.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_top_circles);
        fadeIn2.setStartOffset(500);
        image2.startAnimation(fadeIn2);

        fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_top_circles);
        fadeIn3.setStartOffset(800);
        image3.startAnimation(fadeIn3);

        fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_top_circles);
        fadeIn4.setStartOffset(300);
        image4.startAnimation(fadeIn4);
    }

    /**
     * Five views in 300 ms steps from 0 to 1200 ms; only the button uses the btn resource.
     */
    public void animateFormIn(LinearLayout layout1, TextView hint, LinearLayout layout2, LinearLayout layout3, Button button) {
        Animation fadeIn1, fadeIn2, fadeIn3, fadeIn4, fadeIn5;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        layout1.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        hint.startAnimation(fadeIn2);

        fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn3.setStartOffset(600);
        layout2.startAnimation(fadeIn3);

        fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn4.setStartOffset(900);
        layout3.startAnimation(fadeIn4);

        fadeIn5 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_btn);
        fadeIn5.setStartOffset(1200);
        button.startAnimation(fadeIn5);
    }

    /**
     * Three views at 0, 300 and 600 ms; unlike the other form methods, the button here uses the
     * common_checkcode resource, not btn.
     */
    public void animateSmallForm(TextView hint, LinearLayout layout, Button button) {
        Animation fadeIn1, fadeIn2, fadeIn3;
        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        hint.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        layout.startAnimation(fadeIn2);

        fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn3.setStartOffset(600);
        button.startAnimation(fadeIn3);
    }

    /**
     * Six views in 300 ms steps from 0 to 1500 ms, the button last with the btn resource; it
     * always returns true.
     */
    public boolean animateLoginForm6(TextView hint, LinearLayout layout1, LinearLayout layout2, View bg, LinearLayout bottomlayout, Button button) {
        Animation fadeIn1, fadeIn2, fadeIn3, fadeIn4, fadeIn5, fadeIn6;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        hint.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        layout1.startAnimation(fadeIn2);

        fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn3.setStartOffset(600);
        layout2.startAnimation(fadeIn3);

        fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn4.setStartOffset(900);
        bg.startAnimation(fadeIn4);

        fadeIn5 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn5.setStartOffset(1200);
        bottomlayout.startAnimation(fadeIn5);

        fadeIn6 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_btn);
        fadeIn6.setStartOffset(1500);
        button.startAnimation(fadeIn6);

        return true;
    }

    /**
     * The five-view form of animateLoginForm6 without bg, ending at 1200 ms; it always returns
     * true.
     */
    public boolean animateLoginForm5(TextView hint, LinearLayout layout1, LinearLayout layout2, LinearLayout bottomlayout, Button button) {
        Animation fadeIn1, fadeIn2, fadeIn3, fadeIn4, fadeIn5;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        hint.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        layout1.startAnimation(fadeIn2);

        fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn3.setStartOffset(600);
        layout2.startAnimation(fadeIn3);

        fadeIn4 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn4.setStartOffset(900);
        bottomlayout.startAnimation(fadeIn4);

        fadeIn5 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_btn);
        fadeIn5.setStartOffset(1200);
        button.startAnimation(fadeIn5);

        return true;
    }

    /**
     * Sets all four margins of a LinearLayout or RelativeLayout target back to 0, clearing the top
     * margin slideInView set, without animating the target. Non-null second and third views then
     * go from alpha 0 to 1 over 200 ms. That animation is built in code rather than loaded, and it
     * runs regardless of the views' visibility.
     */
    public void fadeInWithReset(final View target, View second, View third) {
        if (target instanceof LinearLayout) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            target.setLayoutParams(layoutParams);
        } else if (target instanceof RelativeLayout) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            target.setLayoutParams(layoutParams);
        }

        if (second != null) {
            // Each view gets its own AlphaAnimation, and startNow stamps its start time right
            // after it is attached.
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            second.startAnimation(alphaAnimation);
            alphaAnimation.startNow();
        }

        if (third != null) {
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(200);
            third.startAnimation(alphaAnimation);
            alphaAnimation.startNow();
        }
    }

    /**
     * Starts second at 0 and third at 300 ms. When button is non-null and third is visible, button
     * follows at 600 and next at 900 with the btn resource; otherwise button is skipped and next
     * starts at 600. second, third and next must be non-null.
     */
    public void staggerFadeInButton(View second, View third, View button, View next) {
        Animation fadeIn1, fadeIn2, fadeIn3;

        fadeIn1 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        second.startAnimation(fadeIn1);

        fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
        fadeIn2.setStartOffset(300);
        third.startAnimation(fadeIn2);

        if (button != null) {
            if (third.getVisibility() == View.VISIBLE) {
                fadeIn2 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_common_checkcode);
                fadeIn2.setStartOffset(600);
                button.startAnimation(fadeIn2);

                fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_btn);
                fadeIn3.setStartOffset(900);
                next.startAnimation(fadeIn3);
            } else {
                fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_btn);
                fadeIn3.setStartOffset(600);
                next.startAnimation(fadeIn3);
            }
        } else {
            fadeIn3 = AnimationUtils.loadAnimation(ContextUtils.getContext(), R.anim.anim_contact_login_btn);
            fadeIn3.setStartOffset(600);
            next.startAnimation(fadeIn3);
        }
    }

}
