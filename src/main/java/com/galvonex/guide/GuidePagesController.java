/*
 * Builds the layered images of five guide pages into one container and moves them as the user
 * drags. buildAllPages creates each page's items in a fixed order, adds their views to the content
 * view and records them as one group per page index. After bindTouchHelper, scroll callbacks slide
 * the current and neighbouring groups by the drag offset, using the width set by setWidth.
 * Touch-down and selection callbacks call showPage, which shows one group and hides its direct
 * neighbours. The hidden flag changes how the last page is treated, and setting it hides every
 * item.
 */
package com.galvonex.guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.galvonex.language.LanguageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页图片操作控制准备，整合了图片的构造以及逻辑控制
 */
public class GuidePagesController extends GuideBaseController {

    private static final String TAG = "a";

    /**
     * Receives every item view; its height is set by setWidth.
     */
    private ViewGroup contentView;
    //按页码分组的引导图片
    private List<List<GuideItem>> pageGroups = new ArrayList<>();

    //引导页固定宽度
    private int width;
    /**
     * Passed to createView when each item's view is built.
     */
    private Activity activity;

    //是否自动播放狗动画（默认未播放）
    private boolean autoPlay = false;

    //狗的动画
    private GuideItem dogItem;

    /**
     * Only looks up the container; pageGroups stays empty until buildAllPages runs, so
     * showFirstPage and the listeners must not be used before then.
     */
    public GuidePagesController(Activity activity) {
        contentView = (ViewGroup) activity.findViewById(R.id.act_main_content);
        this.activity = activity;
    }

    /**
     * 延时停止播放动画
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Receives the what=1 message queued by scheduleAnimation and stops the frame animation of
        // the item carried in obj.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GuideItem item = (GuideItem) msg.obj;
            stopAnimation(item);
        }
    };

    /**
     * 停止播放动画
     *
     * @param item
     */
    private void stopAnimation(GuideItem item) {
        // Drops every pending delayed stop (what=1), for any item, before stopping this one.
        handler.removeMessages(1);
        // Only an AnimationDrawable has frames to stop; any other drawable is left as it is.
        if (item.getImageView().getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) item.getImageView().getDrawable();
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }

    /**
     * 执行引导页中缩放、位移以及序列帧的动画方法
     *
     * @param item
     * @param frameResourceId 资源id
     */
    private void scheduleAnimation(final GuideItem item, int frameResourceId) {
        // Posted to the view's queue, so the stop-then-start runs after the current call returns
        // rather than inside it.
        item.getImageView().post(new Runnable() {
            @Override
            public void run() {
                item.getAnimation().stop();
                item.getAnimation().start();
            }
        });
        // Queues a stop 4000 ms later, so each play ends after about four seconds unless
        // stopAnimation removes the message first.
        Message message = new Message();
        message.obj = item;
        message.what = 1;
        handler.sendMessageDelayed(message, 4000);
    }

    /**
     * 引导页移动监听对象
     *
     * @return
     */
    private GuideTouchHelper.ScrollListener getScrollListener() {
        // The offset is measured against the page at lastKnownIndex: negative while the next page
        // is being pulled in from the right, positive while the previous page comes in from the
        // left.
        return new GuideTouchHelper.ScrollListener() {
            @Override
            public void onScroll(int lastKnownIndex, float offset) {
                // When hidden and on the last page, only the previous group moves. For a positive
                // offset it slides back in at offset - width; for example, width 1080 and offset
                // 270 give -810.
                if (lastKnownIndex == pageGroups.size() - 1 && isHidden()) {

                    //最后一页已经消失，则将前一页移动到初始位置
                    if (offset > 0) {
                        for (GuideItem item : pageGroups.get(lastKnownIndex - 1)) {
                            item.translateOut(offset - width);
                        }
                    }
                } else {
                    // A settled page puts the current group back at its rest position.
                    if (offset == 0) {
                        for (GuideItem item : pageGroups.get(lastKnownIndex)) {
                            item.translateIn(0);
                        }
                    } else if (offset < 0) {
                        //当前页面在往左移动
                        if (pageGroups.size() <= lastKnownIndex + 1) {
                            return;
                        }
                        // Example: width 1080, offset -300: the current group goes to -300 and the
                        // next group to 780, so the two stay exactly one width apart.
                        for (GuideItem item : pageGroups.get(lastKnownIndex)) {
                            item.translateOut(offset);
                        }
                        for (GuideItem item : pageGroups.get(lastKnownIndex + 1)) {
                            item.translateIn(width + offset);
                        }
                    } else {
                        //当前页面在往右移动
                        if (lastKnownIndex > 0) {
                            for (GuideItem item : pageGroups.get(lastKnownIndex - 1)) {
                                item.translateOut(offset - width);
                            }
                            for (GuideItem item : pageGroups.get(lastKnownIndex)) {
                                item.translateIn(offset);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * 引导页状态监听对象
     */
    private GuideTouchHelper.PageStateListener getStateListener() {
        return new GuideTouchHelper.PageStateListener() {
            @Override
            public void onTouchStateChanged(boolean up, int lastKnownIndex) {
                // On touch-down (up false) the current page is shown without animation, which
                // resets its translation and alpha before the drag begins.
                if (!up) {
                    showPage(false, lastKnownIndex);
                }
            }
        };
    }

    /**
     * 引导页选择监听对象
     */
    private GuideTouchHelper.SelectListener getSelectListener() {
        return new GuideTouchHelper.SelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                // A finished selection shows the chosen page with anim true, and that value is
                // passed to setSelected on its items.
                showPage(true, selectedIndex);
            }
        };
    }

    /**
     * 开始执行狗动画
     */
    private void startDogAnimation() {
        scheduleAnimation(dogItem, R.drawable.guide_anim_view0_dog);
    }

    /**
     * 停止执行狗动画
     */
    private void stopDogAnimation() {
        stopAnimation(dogItem);
    }

    /**
     * 飞机创建初始化
     */
    private void buildPlanePage() {
        // Each createItem call gives width, height, image and parallax offset, and setX/setY then
        // place the item. The man also gets a PositionRange built from four values.
        List<GuideItem> items = new ArrayList<>();
        items.add(createItem(486, 896, R.drawable.guide_v10_view2_wall, 195).setX(124).setY(504));
        items.add(createItem(455, 921, R.drawable.guide_v10_view2_clock, 292).setX(123).setY(62));
        items.add(createItem(890, 391, R.drawable.guide_v10_view2_cup, 554).setX(497).setY(31));
        items.add(createItem(923, 347, R.drawable.guide_v10_view2_bottle, 475).setX(542).setY(59));
        items.add(createItem(748, 561, R.drawable.guide_v10_view2_tea_table, 596).setX(462).setY(163));
        items.add(createItem(628, 732, R.drawable.guide_v10_view2_sofa, 468).setX(166).setY(264));
        items.add(createItem(798, 518, R.drawable.guide_v10_view2_trunk, 584).setX(246).setY(125));
        // Items created with image resource 0 get their content by name instead; the English name
        // is used when LanguageConfig.isChinese is false.
        GuideItem guidePlane = createItem(375, 375, 0, 0).setName(LanguageConfig.isChinese() ? "guide_2_plane" : "guide_2_plane_en");
        items.add(guidePlane);
        GuideItem man = createItem(0, 0, 0, 0).setName(LanguageConfig.isChinese() ? "guide_2_man" : "guide_2_man_en");
        items.add(man);
        man.setRange(new PositionRange(man, 305, 375, 280, 377));
        addPage(items);
    }

    /**
     * 纸创建初始化
     */
    private void buildPaperPage() {
        List<GuideItem> items = new ArrayList<>();
        items.add(createItem(483, 639, R.drawable.guide_v10_view1_screen, 254).setX(164).setY(158));
        items.add(createItem(650, 479, R.drawable.guide_v10_view1_trash_can, 397).setX(397).setY(158));
        items.add(createItem(658, 397, R.drawable.guide_v10_view1_street_lamp, 171).setX(515).setY(103));
        items.add(createItem(346, 937, R.drawable.guide_v10_view1_clock, 246).setX(465).setY(62));
        items.add(createItem(382, 856, R.drawable.guide_v10_view1_road, 597).setX(129).setY(492));
        items.add(createItem(353, 697, R.drawable.guide_v10_view1_line1, 685).setX(338).setY(117));
        items.add(createItem(600, 450, R.drawable.guide_v10_view1_line2, 655).setX(405).setY(117));
        items.add(createItem(693, 335, R.drawable.guide_v10_view1_line3, 625).setX(472).setY(117));
        GuideItem guidePaper = createItem(375, 375, 0, 0).setName(LanguageConfig.isChinese() ? "guide_1_paper" : "guide_1_paper_en");
        items.add(guidePaper);
        guidePaper.setRange(new PositionRange(guidePaper,300,375,305,375));
        addPage(items);
    }

    /**
     * 吠创建初始化
     */
    private void buildDogPage() {
        List<GuideItem> items = new ArrayList<>();
        // The dog is kept in a field so that startDogAnimation and stopDogAnimation can reach it
        // from its state listener.
        dogItem = createItem(450, 535, R.drawable.guide_anim_view0_dog, 591).setX(474).setY(115).useAnimation();
        dogItem.setStateListener(new GuideItem.ItemStateListener() {
            @Override
            public boolean onStateChanged(boolean visible) {
                // The dog plays only after enableAutoPlay, but it is stopped every time it leaves
                // view, whether or not autoPlay is set.
                if (visible) {
                    if (autoPlay) {
                        startDogAnimation();
                    }
                } else {
                    stopDogAnimation();
                }
                return false;
            }
        });
        items.add(dogItem);
        items.add(createItem(298, 418, R.drawable.guide_v10_view0_windows, 293).setX(281).setY(315));
        items.add(createItem(205, 476, R.drawable.guide_v10_view0_cup, 441).setX(460).setY(44));
        items.add(createItem(321, 660, R.drawable.guide_v10_view0_chair, 449).setX(216).setY(160));
        items.add(createItem(253, 338, R.drawable.guide_v10_view0_desktop, 513).setX(352).setY(200));
        items.add(createItem(363, 516, R.drawable.guide_v10_view0_clock, 310).setX(158).setY(62));
        items.add(createItem(216, 324, 0, 0).setName("guide_0_pop"));
        items.add(createItem(375, 375, 0, 0).setOffsetX(99.0F).setY(750).setOffsetY(163).setName(LanguageConfig.isChinese() ? "guide_0_barrage" : "guide_0_barrage_en"));
        GuideItem man = createItem(0, 0, 0, 0).setName("guide_0_man");
        items.add(man);
        man.setRange(new PositionRange(man,300,375,300,375));
        // This page's position in pageGroups is index 1, right after the room page.
        addPage(items);
    }

    /**
     * 家初始化
     */
    private void buildRoomPage() {
        List<GuideItem> items = new ArrayList<>();

        items.add(createItem(450, 283, R.drawable.guide_v10_view00_background, 283).setX(117).setY(402));
        items.add(createItem(450, 316, R.drawable.guide_v10_view00_bottle, 363).setX(499).setY(90));
        items.add(createItem(450, 360, R.drawable.guide_v10_view00_bed, 463).setX(63).setY(596));
        items.add(createItem(450, 330, R.drawable.guide_v10_view00_clock, 283).setX(562).setY(62));

        GuideItem man = createItem(450, 0, R.drawable.guide_v10_view00_man, 323).setX(196).setY(380);
        items.add(man);
        man.setRange(new PositionRange(man,0,0,300,375));

        //向上展开文字区域图片
        items.add(createItem(216, 324, 0, 0).setName("guide_00_erp"));
        addPage(items);
    }

    /**
     * 走创建初始化
     */
    private void buildWalkPage(Animator.AnimatorListener listener) {
        List<GuideItem> items = new ArrayList<>();
        // Only this background item carries the AnimatorListener passed to buildAllPages.
        items.add(
                createItem(375, 375, 0, 0)
                        .setName(LanguageConfig.isChinese() ? "guide_3_bg" : "guide_3_bg_en")
                        .withListener(listener)
        );

        final GuideItem walkItem = createItem(0, 0, R.drawable.guide_anim_view3_man, 266).setX(224).setY(304).useAnimation();
        walkItem.setRange(new PositionRange(walkItem,280,377,375,375));
        // The walker slides 858 px divided by GuideItem's scale over 1800 ms, starting 2200 ms
        // after start(). For example, with a scale of 2 it travels 429 px.
        final ObjectAnimator walkAnimator = ObjectAnimator.ofFloat(walkItem.getImageView(), "translationX", 0, 858.0f / GuideItem.getScale()).setDuration(1800);
        walkAnimator.setStartDelay(2200);
        walkItem.setStateListener(new GuideItem.ItemStateListener() {
            @Override
            public boolean onStateChanged(boolean visible) {
                // Each time the walker becomes visible, its frames restart, its translation resets
                // to 0 and the slide plays again. setTarget rebinds the animator to the item's
                // current view.
                if (visible) {
                    scheduleAnimation(walkItem, R.drawable.guide_anim_view3_man);
                    walkItem.getImageView().setTranslationX(0);
                    walkAnimator.setTarget(walkItem.getImageView());
                    walkAnimator.start();
                } else {
                    // isStarted is also true during the 2200 ms start delay, so a slide that has
                    // not yet moved is cancelled too.
                    if (walkAnimator.isStarted() || walkAnimator.isRunning()) {
                        walkAnimator.cancel();
                    }
                    stopAnimation(walkItem);
                }
                return false;
            }
        });
        items.add(walkItem);
        addPage(items);
    }

    /**
     * 根据以上参数构造指定区域的图片
     *
     * @param width      图片宽度
     * @param height     图片高度
     * @param imageRes   图片id
     * @param parallaxPx 视差偏移量
     */
    private GuideItem createItem(float width, int height, int imageRes, int parallaxPx) {
        // Only size, image and parallax are set here; callers chain position, name or range onto
        // the returned item.
        return new GuideItem()
                .setWidth(width).setHeight(height).setImageRes(imageRes).setOffsetX(parallaxPx);
    }

    /**
     * 将指定页面的所有元素添加到容器中
     *
     * @param items
     */
    private void addPage(List<GuideItem> items) {
        // Views are added to contentView in list order, so later items, and later pages, are drawn
        // above earlier ones.
        for (GuideItem item : items) {
            contentView.addView(item.createView(activity));
        }
        // The group's position in pageGroups becomes its page index for showPage and the scroll
        // listener.
        pageGroups.add(items);
    }

    /**
     * 统一图片显示逻辑
     */
    private void showPage(boolean anim, int selectedIndex) {
        // When hidden and an animated selection lands on the last page, only the page before it is
        // hidden. The last page's own items are not shown in this case.
        if (isHidden() && anim && selectedIndex == pageGroups.size() - 1) {

            //最后一页进入界面
            for (GuideItem item : pageGroups.get(selectedIndex - 1)) {
                item.hide();
            }
        } else {
            // Otherwise the selected group is shown with translation 0 and alpha 1, clearing any
            // drag offsets, and setSelected receives the anim flag.
            for (GuideItem item : pageGroups.get(selectedIndex)) {
                item.show();
                item.getRootView().setTranslationX(0);
                item.getRootView().setAlpha(1);
                item.setSelected(anim);
            }
            // Only direct neighbours are hidden. These bounds checks skip the previous page at
            // index 0 and the next page at the last index.
            if (selectedIndex > 0) {
                for (GuideItem item : pageGroups.get(selectedIndex - 1)) {
                    item.hide();
                }
            }
            if (selectedIndex < pageGroups.size() - 1) {
                for (GuideItem item : pageGroups.get(selectedIndex + 1)) {
                    item.hide();
                }
            }
        }

    }

    //--------------------------------------对外公开方法

    /**
     * 为GuideTouchHelper绑定监听对象
     *
     * @param touchHelper
     */
    public void bindTouchHelper(GuideTouchHelper touchHelper) {
        // All three listeners go on the same helper; the chain relies on each add method returning
        // the helper.
        touchHelper.addScrollListener(getScrollListener())
                .addPageStateListener(getStateListener())
                .addSelectListener(getSelectListener());
    }

    public void showFirstPage() {
        // Shows the room page with anim true and hides page 1, its only neighbour.
        showPage(true, 0);
    }

    public void enableAutoPlay() {
        // Only sets the flag; the dog animation starts on the dog's next visible state change, not
        // now.
        if (autoPlay) {
            return;
        }
        autoPlay = true;
    }

    public void buildAllPages(Animator.AnimatorListener listener) {
        // Build order fixes the page indices: room 0, dog 1, paper 2, plane 3, walk 4.
        buildRoomPage();
        buildDogPage();
        buildPaperPage();
        buildPlanePage();
        buildWalkPage(listener);
        //默认显示第一页
        for (GuideItem item : pageGroups.get(0)) {
            item.show();
            item.setSelected(true);
        }
    }


    //------------------------------------------对外暴露的接口

    @Override
    public void setHidden(boolean hidden) {
        super.setHidden(hidden);
        // Clearing the flag leaves items as they are; only hiding sweeps every page.
        if (hidden) {
            for (List<GuideItem> page : pageGroups) {
                for (GuideItem item : page) {
                    item.hide();
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * 配置图标的原大小为375 * 375的前提下，对图标大小以及相对于屏幕顶部的偏移量重新缩放计算
     * 引导页固定宽度高度为375 * 367等比缩放
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
        // Keeps the 375:367 ratio with integer division. For example, width 1080 gives
        // 1080*367/375 = 1056, because 1056.96 is truncated.
        int height = width * 367 / 375;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        contentView.setLayoutParams(params);
        // GuideItem receives the same width and height through static setters rather than through
        // each item.
        GuideItem.setScreenWidth(width);
        GuideItem.setScreenHeight(height);
    }
}
