/*
 * A header view for a pull-to-refresh frame that switches among three visual states: a pull hint
 * (arrow animation plus text), a refreshing state (looping Lottie animation plus text) and a
 * success state (image plus text). PtrFrameLayout drives it through the PtrUIHandler callbacks.
 * Construction and reset show the first hint, and crossing the refresh offset while dragging
 * changes the hint text. Refresh begin starts the loop, and completion shows success. Each show
 * method sets the visibility of all six views, so any state can follow any other.
 */
package com.galvonex.utils.pullfresh;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zennonia.yzj.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrV9TopLoadingHeader extends FrameLayout implements PtrUIHandler {

    /**
     * All six views are filled in initViews from the inflated layout before any show method runs.
     * The show methods use them without checks.
     */
    private LottieAnimationView arrowAnimation;
    private TextView arrowText;
    private LottieAnimationView refreshAnimation;
    private TextView refreshText;
    private ImageView successImage = null;
    private TextView successText = null;

    public PtrV9TopLoadingHeader(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PtrV9TopLoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrV9TopLoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Text changes only on the move that crosses the threshold, so the hint is set once per
        // crossing, not on every frame.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // This branch handles falling back below the offset: with offset 100, last 105 and current
        // 95, v9loading_text1 is shown again. A current position exactly equal to the offset
        // satisfies neither strict comparison.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // The text changes only while the finger is down and the frame is still in PREPARE.
            // Scrolling after release and an active refresh leave the text alone.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    showPullHint(getContext().getString(R.string.v9loading_text1));
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // This branch handles rising past the offset: with last 98 and current 102,
            // v9loading_text2 replaces the hint.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                showPullHint(getContext().getString(R.string.v9loading_text2));
            }
        }
    }

    public void showRefreshSuccess(){
        // Stops the looping refresh animation so it does not keep running while hidden.
        refreshAnimation.cancelAnimation();
        refreshAnimation.setVisibility(GONE);
        refreshText.setVisibility(GONE);
        arrowAnimation.setVisibility(GONE);
        arrowText.setVisibility(GONE);
        successImage.setVisibility(View.VISIBLE);
        successText.setVisibility(View.VISIBLE);
        refreshAnimation.cancelAnimation();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Restores the initial hint so the next pull starts from the same state as a freshly built
        // header.
        showPullHint(getContext().getString(R.string.v9loading_text1));
    }

    /**
     * Makes no visual change at prepare; the hint shown at construction or reset stays.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showRefreshing(getContext().getString(R.string.v9loading_text3));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showRefreshSuccess();
    }

    protected void initViews() {
        // Inflating with this as the root attaches the layout's views to this FrameLayout, and the
        // lookups below search that tree.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.v9_layout_refresh_header, this);

        arrowAnimation = (LottieAnimationView) headerView.findViewById(R.id.lt_pulldown_arrow);
        arrowText = (TextView) headerView.findViewById(R.id.tv_pulldown_arrow);
        refreshText = (TextView) headerView.findViewById(R.id.tv_pulldown_refresh);
        refreshAnimation = (LottieAnimationView) headerView.findViewById(R.id.lt_pulldown_refresh);
        successImage = (ImageView) headerView.findViewById(R.id.iv_refresh_success);
        successText = (TextView) headerView.findViewById(R.id.tv_refresh_success);
        // Starts in the pull-hint state, with the refresh and success views hidden.
        showPullHint(getContext().getString(R.string.v9loading_text1));
    }

    public void showRefreshing(String prompt){
        refreshAnimation.setVisibility(View.VISIBLE);
        refreshText.setVisibility(View.VISIBLE);
        arrowAnimation.setVisibility(GONE);
        arrowText.setVisibility(GONE);
        successImage.setVisibility(GONE);
        successText.setVisibility(GONE);
        refreshText.setText(prompt);
        // Loads the named asset each time refreshing begins. It then loops until showPullHint or
        // showRefreshSuccess cancels it.
        refreshAnimation.setAnimation("top_data.json");
        refreshAnimation.loop(true);
        refreshAnimation.playAnimation();


    }

    public void showPullHint(String prompt){
        // Cancels first so that a refresh loop interrupted by a reset does not keep playing behind
        // the hidden view.
        refreshAnimation.cancelAnimation();
        refreshAnimation.setVisibility(GONE);
        refreshText.setVisibility(GONE);
        arrowAnimation.setVisibility(View.VISIBLE);
        arrowText.setVisibility(View.VISIBLE);
        successImage.setVisibility(GONE);
        successText.setVisibility(GONE);
        arrowText.setText(prompt);
    }
}
