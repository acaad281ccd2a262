/*
 * Fades and slides the title and description text between guide pages as the user drags. Two pairs
 * of TextViews alternate by page parity: the pair matching the current index's parity holds that
 * page's text. The opposite pair is filled with the neighbouring page's strings and faded in as
 * the drag grows. Strings come from two resource arrays, and titles.length serves as the page
 * count. setWidth has to supply the width first, because every weight and translation in the
 * scroll listener is computed from it.
 */
package com.galvonex.guide;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;

/**
 * 引导页上部文字图片操作控制准备
 */
public class GuideTextController extends GuideBaseController {

    private static final String TAG = "c";

    private Activity activity;

    private FrameLayout textContainer;

    //标题文字（分为左标题以及右标题）
    private TextView titleView0;
    private TextView titleView1;

    //详情文字（分为左详情以及右详情）
    private TextView descView0;
    private TextView descView1;

    /**
     * Indexed by page number; titles.length is the page count checked in the scroll listener.
     */
    private String[] titles;
    private String[] descs;

    /**
     * 向上滑动引导页时文字块与文字块间padding间距
     */
    private final int spacing = 40;

    /**
     * 引导页固定宽度
     */
    private int width;

    /**
     * Text moves at one eighth of the drag offset; for example, a drag of -400 px shifts it by
     * -50.
     */
    private float parallaxDivisor = 8;

    public GuideTextController(Activity activity) {
        this.activity = activity;
        // initView runs before loadStrings, and both must finish before showFirstPage reads the
        // views and titles[0].
        initView();
        loadStrings();
    }

    /**
     * 从引导页资源文件中获取标题与详情文字
     */
    private void loadStrings() {
        titles = activity.getResources().getStringArray(R.array.guide_title);
        descs = activity.getResources().getStringArray(R.array.guide_desc);
    }

    /**
     * 从左标题与右标题文字中获取当前显示的标题文字，如果当前页面数为偶数，则返回标题0，
     * 如果当前页面数为奇数，则返回标题1
     *
     * @param indicator 当前页面数
     * @return 当前显示的标题文字
     */
    private TextView titleView(int indicator) {
        return indicator % 2 == 0 ? titleView0 : titleView1;
    }

    /**
     * 引导页移动监听对象
     *
     * @return
     */
    private GuideTouchHelper.ScrollListener getScrollListener() {
        return new GuideTouchHelper.ScrollListener() {
            @Override
            public void onScroll(int lastKnownIndex, float offset) {
                // When hidden on the last page, only the opposite pair is updated: the previous
                // page's text fades in from the left while the current pair is left untouched.
                if (lastKnownIndex == titles.length - 1 && isHidden()) {

                    //最后一页已经消失，则将前一页移动到初始位置
                    if (offset > 0) {
                        // Example: width 1080, offset 270 gives weight (1080-270)/1080 = 0.75, so
                        // the incoming text gets alpha 0.25 and translation (270-1080)/8 =
                        // -101.25.
                        float weight = (width - Math.abs(offset)) / width;
                        oppositeTitleView(lastKnownIndex).setAlpha(1 - weight);
                        oppositeDescView(lastKnownIndex).setAlpha(1 - weight);
                        oppositeTitleView(lastKnownIndex).setTranslationX((offset - width) / parallaxDivisor);
                        oppositeDescView(lastKnownIndex).setTranslationX((offset - width) / parallaxDivisor);
                        oppositeTitleView(lastKnownIndex).setText(titles[lastKnownIndex - 1]);
                        oppositeDescView(lastKnownIndex).setText(descs[lastKnownIndex - 1]);
                    }
                } else {
                    // When settled, the current pair is fully shown in place and the opposite pair
                    // is faded out. No text is set here: after a drag, the new page's strings are
                    // already in the pair that was opposite during the drag.
                    if (offset == 0) {
                        titleView(lastKnownIndex).setAlpha(1);
                        descView(lastKnownIndex).setAlpha(1);
                        titleView(lastKnownIndex).setTranslationX(0);
                        descView(lastKnownIndex).setTranslationX(0);
                        oppositeTitleView(lastKnownIndex).setAlpha(0);
                        oppositeDescView(lastKnownIndex).setAlpha(0);
                    } else {
                        // The current pair fades as |offset| grows and shifts by offset/8; the
                        // opposite pair gets 1 - weight. For example, width 1080 and offset -540
                        // give weight 0.5 for both.
                        float weight = (width - Math.abs(offset)) / width;
                        titleView(lastKnownIndex).setAlpha(weight);
                        descView(lastKnownIndex).setAlpha(weight);
                        titleView(lastKnownIndex).setTranslationX(offset / parallaxDivisor);
                        descView(lastKnownIndex).setTranslationX(offset / parallaxDivisor);
                        oppositeTitleView(lastKnownIndex).setAlpha(1 - weight);
                        oppositeDescView(lastKnownIndex).setAlpha(1 - weight);

                        // Dragging left brings in the next page's text from the right at (width +
                        // offset)/8. Dragging right brings in the previous page's text from the
                        // left at (offset - width)/8.
                        if (offset < 0) {
                            oppositeTitleView(lastKnownIndex).setTranslationX((width + offset) / parallaxDivisor);
                            oppositeDescView(lastKnownIndex).setTranslationX((width + offset) / parallaxDivisor);
                            oppositeTitleView(lastKnownIndex).setText(titles[lastKnownIndex + 1]);
                            oppositeDescView(lastKnownIndex).setText(descs[lastKnownIndex + 1]);
                        } else {
                            oppositeTitleView(lastKnownIndex).setTranslationX((offset - width) / parallaxDivisor);
                            oppositeDescView(lastKnownIndex).setTranslationX((offset - width) / parallaxDivisor);
                            oppositeTitleView(lastKnownIndex).setText(titles[lastKnownIndex - 1]);
                            oppositeDescView(lastKnownIndex).setText(descs[lastKnownIndex - 1]);
                        }
                    }
                }
            }
        };
    }

    /**
     * 初始化文字，包括设置标题文字以及设置标题上、详情文字与图片间距
     */
    private void initView() {
        textContainer = (FrameLayout) activity.findViewById(R.id.act_guide_text);
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        // The top margin comes from one of two dimension resources, chosen by whether the display
        // height is below 1920 px, and is floored to whole pixels.
        int top = (int) Math.floor(activity.getResources().getDimension(screenHeight < 1920 ? R.dimen.guide_text_top_low_1920 : R.dimen.guide_text_top_over_1920));
        params.topMargin = top;
        textContainer.setLayoutParams(params);

        titleView0 = (TextView) activity.findViewById(R.id.act_guide_title_0);
        descView0 = (TextView) activity.findViewById(R.id.act_guide_desc_0);
        titleView1 = (TextView) activity.findViewById(R.id.act_guide_title_1);
        descView1 = (TextView) activity.findViewById(R.id.act_guide_desc_1);
    }

    private TextView descView(int indicator) {
        return indicator % 2 == 0 ? descView0 : descView1;
    }

    /**
     * Returns the pair that titleView does not, so the current and opposite views for any index
     * are always different.
     */
    private TextView oppositeTitleView(int indicator) {
        return indicator % 2 != 0 ? titleView0 : titleView1;
    }

    private TextView oppositeDescView(int indicator) {
        return indicator % 2 != 0 ? descView0 : descView1;
    }

    public void bindTouchHelper(GuideTouchHelper touchHelper) {
        touchHelper.addScrollListener(getScrollListener());
    }

    public void showFirstPage() {
        // Page 0 is even, so pair 0 holds the first strings and pair 1 is faded out.
        titleView(0).setText(titles[0]);
        descView(0).setText(descs[0]);
        titleView(0).setAlpha(1);
        descView(0).setAlpha(1);
        titleView(0).setTranslationX(0);
        descView(0).setTranslationX(0);
        oppositeTitleView(0).setAlpha(0);
        oppositeDescView(0).setAlpha(0);
    }

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // Hiding sets all four views' alpha to 0. Showing restores nothing, leaving that to the
        // next scroll or to showFirstPage.
        if (hidden) {
            titleView0.setAlpha(0);
            descView0.setAlpha(0);
            titleView1.setAlpha(0);
            descView1.setAlpha(0);
        }
    }

    /**
     * Has to match the width that drag offsets are measured against, since the scroll weights
     * divide by it.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
