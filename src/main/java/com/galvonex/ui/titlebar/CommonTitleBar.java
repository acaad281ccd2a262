/*
 * Title bar that chooses one of three layouts by an integer type, inflates it into itself and
 * hands the views to a matching title holder, to which most public methods then forward. The type
 * comes from the CommonTitleBar_type XML attribute, or is 1 for a bar created in code, and must be
 * set before initTitleHolder runs, since the layout is inflated once per construction. The typed
 * holder getters return null unless the holder's type matches.
 */
package com.galvonex.ui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.StatusBarHelper;
import com.galvonex.ui.titlebar.holder.BaseTitleHolder;
import com.galvonex.ui.titlebar.holder.HomeMainTitleHolder;
import com.galvonex.ui.titlebar.holder.HomeMainFeatureFellowTitleHolder;
import com.galvonex.ui.titlebar.holder.TitleHolder;
import com.galvonex.ui.titlebar.holder.NormalTitleHolder;

/**
 * @Descr TitlebarView 总分管理
 */

public class CommonTitleBar extends RelativeLayout {
    private Context mContext;
    private TitleHolder titleHolder;
    /**
     * Layout selector: 0 home main, 1 normal, 2 feature fellow; initTitleHolder treats any other
     * value as normal.
     */
    private int type = 1;

    public CommonTitleBar(Context context) {
        super(context);
        this.mContext = context;
        this.resetDefaultType();
        // No XML attributes exist here, so the holder gets null to apply.
        initTitleHolder(null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        readTypeAttribute(mContext, attrs);
        initTitleHolder(attrs);
    }

    private void resetDefaultType() {
        type = 1;
    }

    /**
     * Inflates with this view as the parent, so the layout's views become children of the title
     * bar; the holder then applies the given attributes.
     */
    private void initTitleHolder(AttributeSet attrs) {
        BaseTitleHolder temp;
        switch (type) {
            case 0: {
                View titlebar = LayoutInflater.from(mContext).inflate(R.layout.titlebar_homemain, this);
                temp = new HomeMainTitleHolder(mContext, type, titlebar);
                break;
            }
            case 1: {
                View titlebar = LayoutInflater.from(mContext).inflate(R.layout.titlebar_normal, this);
                temp = new NormalTitleHolder(mContext, type, titlebar);
                break;
            }
            case 2: {
                View titlebar = LayoutInflater.from(mContext).inflate(R.layout.titlebar_homemain_feature_fellow, this);
                temp = new HomeMainFeatureFellowTitleHolder(mContext, type, titlebar);
                break;
            }
            default: {
                View titlebar = LayoutInflater.from(mContext).inflate(R.layout.titlebar_normal, this);
                // Unknown types use the normal layout, and the holder is built with type 1 rather
                // than the unknown value.
                temp = new NormalTitleHolder(mContext, 1, titlebar);
                break;
            }
        }
        titleHolder = temp;
        titleHolder.applyAttributes(attrs);
    }

    private void readTypeAttribute(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        // A missing attribute gives type 1, the normal bar.
        type = ta.getInteger(R.styleable.CommonTitleBar_type, 1);
        ta.recycle();
    }


    /**
     * Below API 23 the height is the title bar height alone with the shorter background; from 23
     * on the status bar height is added and the taller background is used. Exceptions are printed
     * and swallowed.
     */
    public void setTitleBarLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        try {
            if (layoutParams == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < 23) {
                layoutParams.height = StatusBarHelper.getTitleBarHeight(mContext);
                setLayoutParams(layoutParams);
                titleHolder.getBackgroundView().setImageResource(R.drawable.v10_titlebar_bg_112);
            } else {
                layoutParams.height = StatusBarHelper.getStatusBarHeight(mContext)
                        + StatusBarHelper.getTitleBarHeight(mContext);
                setLayoutParams(layoutParams);
                titleHolder.getBackgroundView().setImageResource(R.drawable.v10_titlebar_bg_160);
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startArrowAnimation(Animation animation) {
        titleHolder.getArrowView().startAnimation(animation);
    }

    public View getDivideLine() {
        return titleHolder.getDivideLine();
    }

    /**
     * 获取首页管理者
     */
    public HomeMainTitleHolder getHomeMainTitleHolder() {
        // Null unless the holder was built with type 0; the feature-fellow and normal getters
        // below do the same for types 2 and 1.
        return (titleHolder.getType() == 0) ? ((HomeMainTitleHolder) titleHolder) : null;
    }

    /**
     * 获取首页管理者
     */
    public HomeMainFeatureFellowTitleHolder getHomeMainTitleHolderFeatureFellow() {
        return (titleHolder.getType() == 2) ? ((HomeMainFeatureFellowTitleHolder) titleHolder) : null;
    }


    /**
     * 获取普通页面title管理者
     */
    public NormalTitleHolder getNormalTitleHolder() {
        return (titleHolder.getType() == 1) ? ((NormalTitleHolder) titleHolder) : null;
    }

    public CharSequence getTitle() {
        // Returns an empty string when the holder has no title view.
        return (getTitleView() != null) ? (getTitleView().getText()) : ("");
    }

    public ImageView getTitleIcon() {
        return titleHolder.getTitleIcon();
    }

    public TextView getTitleView() {
        return titleHolder.getTitleView();
    }

    public Toolbar getToolbar() {
        return titleHolder.getToolbar();
    }

    public void setArrowVisibility(int visibility) {
        titleHolder.getArrowView().setVisibility(visibility);
    }

    public void setTitle(@StringRes int resId) {
        // The title setters and listener setters do nothing when the holder has no title view or
        // icon.
        if (getTitleView() != null) {
            getTitleView().setText(resId);
        }
    }

    public void setTitle(String title) {
        if (getTitleView() != null) {
            getTitleView().setText(title);
        }
    }

    public void setTitleClickListener(OnClickListener listener) {
        if (getTitleView() != null) {
            getTitleView().setOnClickListener(listener);
        }
    }

    public void setTitleIcon(Bitmap titleIcon) {
        if (getTitleIcon() != null) {
            getTitleIcon().setImageBitmap(titleIcon);
        }
    }

    public void setTitleIconClickListener(OnClickListener listener) {
        if (getTitleIcon() != null) {
            getTitleIcon().setOnClickListener(listener);
        }
    }
}
