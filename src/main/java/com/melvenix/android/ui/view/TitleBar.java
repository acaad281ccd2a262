/*
 * Implements a title bar as a Toolbar subclass that inflates its own layout and drives its child
 * views: back and action buttons, a centered title, a chat header with avatar and name, a status
 * line, a loading indicator, badges and background colors. Both constructors inflate the layout
 * and then call initViews, which caches every child into a field; each public method then works on
 * those cached views, so none may be called before construction finishes. State shared across
 * calls is the background drawable with its alpha, the lightStyle flag and a lazily created badge.
 * Methods taking an Activity also change window flags and pad the root so the bar sits below or
 * under the system status bar.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvenix.android.dailog.ActionPopupWindow;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.StatusBarHelper;
import com.melvenix.android.util.ImageUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.common.AppContextProvider;
import com.zennonia.yzj.R;
import com.galvonex.contact.status.domain.StatusInfo;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class TitleBar extends Toolbar
{

    /**
     * Kept from construction and used to create the popup window, badges and image loads, and to
     * check whether the bar lives directly in an Activity before styling its status bar.
     */
    private Context context;

    private TextView btnLeft;
    private TextView btnRight;
    private TextView btnRightTwo;
    private TextView btnPopup;
    private TextView btnAdmin;
    private TextView btnClose;
    private TextView appStoreBtn;
    private TextView todoTitle;
    private ImageView redCircle;
    private TextView sendBtn;
    private ImageView groupIcon;
    private View extIcon;
    private TextView groupName;
    private View fetchLayout;
    private View chatTitleLayout;
    private View todoTitleLayout;
    private View announcement;
    private ImageView announcementPic;
    private View titleDivideline;
    private LinearLayout llCommoninviteTitle;
    private TextView btnCommoninviteColleague;
    private TextView btnCommoninviteExtfriend;

    private TextView tvUseradminTip;
    private TextView tvTitle;
    private ImageView imTitleRight;

    private View rlCenter;
    private LinearLayout llBtnAdmin;

    private View leftAvatar;

    private ImageView ivImage;
    /**
     * Set to true by setBtnStyleLight and to false by both setBtnStyleDark overloads; nothing in
     * this class reads it, so callers use it to know which button style was applied last.
     */
    public boolean lightStyle = false;

    /**
     * Created once by setTopRightBadge and then reused; stays null until that call, which is why
     * hideRightBadge checks for null.
     */
    private Badge badgeView;

    private ActionPopupWindow popUpWindow;

    /**
     * Outer container whose background, height and top padding the color, alpha and status-bar
     * methods change; the inner content layout keeps its own height.
     */
    private LinearLayout titlebarRootLl;
    private RelativeLayout titlebarContentRl;

    /**
     * The normal chat name row and the status row below it are shown one at a time:
     * updateStatusTitle swaps to the status row, and setChatTopTitle(Group, ...) swaps back.
     */
    private LinearLayout chatGroupnameNormal;
    private LinearLayout statusChatGrouptopRootLl;
    private TextView statusChatGrouptopTvName;
    private ImageView statusChatGrouptopIvIcon;
    private TextView statusChatGrouptopTvContent;

    public TitleBar(Context context, AttributeSet attrs)
    {
        // The layout is inflated into this Toolbar itself, so all findViewById lookups in
        // initViews search its children; zeroing the relative content insets removes the space
        // Toolbar leaves at the start and end by default.
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.act_titlebar, this);
        setContentInsetsRelative(0, 0);
        // Must run after inflation; before this point every view field is null.
        initViews();
    }

    public TitleBar(Context context)
    {
        // Code-created variant: instead of zeroing insets it gives the bar full width and
        // wrap-content height, since no XML attributes supply layout params.
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.act_titlebar, this);
        setLayoutParams(new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void setTextViewDrawable(TextView textView, int res)
    {
        if (textView == null)
        {
            return;
        }
        // The drawable is placed as the left compound drawable. setCompoundDrawables draws only
        // within the bounds already set, so the bounds are taken from the drawable's minimum size;
        // without them nothing would appear.
        Drawable nav_clear_draw = textView.getContext().getResources()
                .getDrawable(res);
        nav_clear_draw.setBounds(0, 0,
                nav_clear_draw.getMinimumWidth(),
                nav_clear_draw.getMinimumHeight());
        textView.setCompoundDrawables(nav_clear_draw, null, null, null);
    }

    /**
     * 根据状态类型，设置状态
     */
    private void updateStatusTitle(Group group, PersonDetail persondetail, StatusInfo statusInfo, Integer drawable)
    {
        // With no status or an empty emoji the header is left exactly as it was, so a previous
        // status row stays visible until something else resets it.
        if (statusInfo == null || TextUtils.isEmpty(statusInfo.getEmoji()))
        {
            return;
        }

        chatGroupnameNormal.setVisibility(View.GONE);
        // A group name wins over the person's name; if neither applies the name view keeps its old
        // text.
        if (group != null)
        {
            statusChatGrouptopTvName.setText(group.groupName);
        }
        else if (!TextUtils.isEmpty(persondetail.name))
        {
            statusChatGrouptopTvName.setText(persondetail.name);
        }
        statusChatGrouptopRootLl.setVisibility(View.VISIBLE);
        statusChatGrouptopIvIcon.setVisibility(View.GONE);
        statusChatGrouptopTvContent.setText(statusInfo.getStatus());
        // drawable is unboxed here, so callers must pass a non-null value. A positive resource id
        // shows the icon next to the status text; zero or less undoes the swap above and returns
        // to the normal name row, so the status text set just before stays hidden.
        if (drawable > 0)
        {
            statusChatGrouptopIvIcon.setVisibility(View.VISIBLE);
            statusChatGrouptopIvIcon.setBackgroundResource(drawable.intValue());
        }
        else
        {
            statusChatGrouptopRootLl.setVisibility(View.GONE);
            chatGroupnameNormal.setVisibility(View.VISIBLE);
        }
    }

    private void clearTextDrawables(TextView textView)
    {
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Root height becomes the content height plus the offset, e.g. content 144 px and a 72 px
     * status bar give a 216 px root. It reads the content layout's declared height, so it only
     * works when that height is a fixed size rather than MATCH_PARENT or WRAP_CONTENT.
     */
    private void adjustRootHeight(int heightOffset)
    {
        ViewGroup.LayoutParams params = titlebarContentRl.getLayoutParams();
        ViewGroup.LayoutParams rootParams = titlebarRootLl.getLayoutParams();
        rootParams.height = params.height + heightOffset;
        titlebarRootLl.setLayoutParams(rootParams);
    }

    private void initViews()
    {
        titlebarRootLl = (LinearLayout) findViewById(R.id.titlebar_root_ll);
        titlebarContentRl = (RelativeLayout) findViewById(R.id.titlebar_content_rl);
        btnClose = (TextView) findViewById(R.id.btn_close);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRightRegister = (TextView) findViewById(R.id.btn_right_register);
        btnRightTwo = (TextView) findViewById(R.id.btn_right_two);

        announcement = findViewById(R.id.announcement);
        announcementPic = (ImageView) findViewById(R.id.announcement_pic);

        btnPopup = (TextView) findViewById(R.id.btn_popup);
        btnAdmin = (TextView) findViewById(R.id.btn_admin);
        llBtnAdmin = (LinearLayout) findViewById(R.id.ll_btn_admin);
        tvUseradminTip = (TextView) findViewById(R.id.tv_useradmin_tip);
        // The admin tip and admin button start hidden; setUserAdminTipStatus and
        // setRightAdminBtnStatus reveal them.
        tvUseradminTip.setVisibility(View.GONE);
        llBtnAdmin.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imTitleRight = (ImageView) findViewById(R.id.im_title_right);
        rlCenter = findViewById(R.id.titlebar_rl_center);
        todoTitle = (TextView) findViewById(R.id.todo_title);
        groupIcon = (ImageView) findViewById(R.id.groupIcon);
        groupName = (TextView) findViewById(R.id.groupName);
        fetchLayout = findViewById(R.id.fetchLayout);
        chatTitleLayout = findViewById(R.id.chat_title_layout);
        extIcon = findViewById(R.id.ext_icon);
        appStoreBtn = (TextView) findViewById(R.id.tv_app_store_btn);
        todoTitleLayout = findViewById(R.id.todo_title_layout);
        llCommoninviteTitle = (LinearLayout) findViewById(R.id.ll_commoninvite_title);
        btnCommoninviteColleague = (TextView) findViewById(R.id.btn_commoninvite_colleague);
        btnCommoninviteExtfriend = (TextView) findViewById(R.id.btn_commoninvite_extfriend);

        titleDivideline = findViewById(R.id.title_divideline);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        redCircle = (ImageView) findViewById(R.id.red_circle);

        chatGroupnameNormal = (LinearLayout) findViewById(R.id.chat_groupname_normal);
        statusChatGrouptopRootLl = (LinearLayout) findViewById(R.id.status_chat_grouptop_ll_root);
        statusChatGrouptopTvName = (TextView) findViewById(R.id.status_chat_grouptop_tv_name);
        statusChatGrouptopIvIcon = (ImageView) findViewById(R.id.status_chat_grouptop_iv_icon);
        statusChatGrouptopTvContent = (TextView) findViewById(R.id.status_chat_grouptop_tv_content);
        // One popup window is built per bar and returned by getPopUpWindow, so every caller shares
        // the same instance and its dismiss listener.
        popUpWindow = new ActionPopupWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.yzj_titlebar_pop_anim);
        // Only when the bar was created with an Activity context is the status bar colored to
        // match the default background; with any other context this step is skipped.
        if (this.context instanceof Activity) {
            StatusBarHelper.setStatusBarColor((Activity) context, R.color.bg1, true);
        }
        leftAvatar = findViewById(R.id.rl_fellow_avatar);
    }

    private int getStatusBarHeight(Activity activity)
    {
        int result = 0;
        // Looks up the platform's status bar height dimension by name; if the lookup fails the id
        // is 0 and the method returns 0, so callers pad by nothing.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Removes icons and text from both right-hand buttons but keeps their visibility and click
     * listeners.
     */
    public void clearRightButtons()
    {
        btnRight.setCompoundDrawables(null, null, null, null);
        btnRight.setText("");
        btnRightTwo.setCompoundDrawables(null, null, null, null);
        btnRightTwo.setText("");
    }

    public void hideRightBadge()
    {
        // hide(false) removes the badge without its animation; the badge object is kept so
        // setTopRightBadge can show it again.
        if (badgeView != null)
        {
            badgeView.hide(false);
        }
    }

    public void rotateArrowUp()
    {
        ImageView imgv = (ImageView) findViewById(R.id.msg_filter_arrow);

        // Turns the filter arrow from 0 to 180 degrees around its center over 300 ms; fillAfter
        // keeps it at 180 after the animation ends, which is where rotateArrowDown starts.
        RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        imgv.setAnimation(rotate);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imgv.startAnimation(rotate);
    }

    public void rotateArrowDown()
    {
        ImageView imgv = (ImageView) findViewById(R.id.msg_filter_arrow);

        // Continues from 180 to 360 degrees, which looks the same as 0, so each up/down pair
        // returns the arrow to its start while always turning the same way.
        RotateAnimation rotate = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        imgv.setAnimation(rotate);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imgv.startAnimation(rotate);
    }

    public boolean isFetching()
    {
        // True only while setFetchingMode(View.VISIBLE, ...) is in effect.
        return fetchLayout.getVisibility() == View.VISIBLE;
    }

    public void setExpandImage(int defaultImageId, String imageUrl, final View.OnClickListener onClickListener)
    {
        // The stub can be found only before its first inflation, because inflating replaces it in
        // the hierarchy; later calls get null, skip this step and reuse the already inflated image
        // view.
        ViewStub expandViewStub = (ViewStub) findViewById(R.id.viewstub_expand);
        if (expandViewStub != null)
        {
            expandViewStub.inflate();
        }
        ivImage = (ImageView) findViewById(R.id.iv_image);
        if (ivImage != null)
        {
            // A null or empty URL falls back to the default resource; otherwise the image is
            // loaded from the URL with animation.
            if (!TextUtils.isEmpty(imageUrl))
            {
                ImageLoaderUtils.displayImageAnimated(context, imageUrl, ivImage, 0);
            }
            else
            {
                ivImage.setImageResource(defaultImageId);
            }
            // Passing null leaves any listener set by an earlier call in place rather than
            // clearing it.
            if (onClickListener != null)
            {
                ivImage.setOnClickListener(onClickListener);
            }
        }
    }

    public void rotateView(final View view, boolean expanding, float toDegrees)
    {
        // Expanding turns from 0 to toDegrees; collapsing turns back from toDegrees to 0. For
        // example rotateViewBy45 with expanding false animates 45 to 0.
        float fromDegrees = 0f;
        if (expanding)
        {
            fromDegrees = 0;
        }
        else
        {
            fromDegrees = toDegrees;
            toDegrees = 0f;
        }
        // The pivot is 40% across and halfway down the view; fillAfter keeps the final angle after
        // the 150 ms animation.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(150);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // The view is disabled for the length of the animation so it cannot be triggered
                // again mid-turn, and is enabled again when the animation ends.
                view.setEnabled(false);
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                view.setEnabled(true);
            }
        });
        view.startAnimation(rotate);
    }

    /**
     * 更新个人或者群组的状态
     */
    public void updateChatStatus(Group group, PersonDetail persondetail, StatusInfo statusInfo, Integer drawable)
    {

        // Only a group of type 1 or no group at all may show a status; any other group type and a
        // missing person leave the header unchanged.
        if (group != null && group.groupType != 1)
        {
            return;
        }
        if (persondetail == null)
        {
            return;
        }
        updateStatusTitle(group, persondetail, statusInfo, drawable);

    }

    public void rotateViewBy45(View view, boolean expanding)
    {
        rotateView(view, expanding, 45f);
    }

    public void setRightImageVisible(boolean visible)
    {
        if (visible)
        {
            imTitleRight.setVisibility(View.VISIBLE);
        }
        else
        {
            imTitleRight.setVisibility(View.GONE);
        }
    }

    public void setFilterArrowVisible(boolean visible)
    {
        if (visible)
        {
            findViewById(R.id.msg_filter_arrow).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.msg_filter_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * Cached in initViews together with the other buttons and exposed only through
     * getBtnRightRegister.
     */
    private TextView btnRightRegister;

    public TextView getAppStoreBtn()
    {
        return appStoreBtn;
    }

    public TextView getBtnPopUp()
    {
        return btnPopup;
    }

    public TextView getBtnRightRegister()
    {
        return btnRightRegister;
    }

    public TextView getBtn_close()
    {
        return btnClose;
    }

    public View getCenterLayout()
    {
        // Looked up again on every call rather than cached in a field.
        return findViewById(R.id.center_text_layout);
    }

    public TextView getInviteColleagueBtn()
    {
        return btnCommoninviteColleague;
    }

    public TextView getInviteExtfriendBtn()
    {
        return btnCommoninviteExtfriend;
    }

    public View getLeftAvatar()
    {
        return leftAvatar;
    }

    public View getPopUpBtn()
    {
        return btnPopup;
    }

    public ActionPopupWindow getPopUpWindow()
    {
        return popUpWindow;
    }

    public TextView getRightAdmin()
    {
        return btnAdmin;
    }

    public View getRightAdminLayout()
    {
        return llBtnAdmin;
    }

    public TextView getRightBtnIconTwo()
    {
        return btnRightTwo;
    }

    public TextView getSendBtn()
    {
        return sendBtn;
    }

    public View getTopLeftBtn()
    {
        return btnLeft;
    }

    public View getTopRightBtn()
    {
        return btnRight;
    }

    /**
     * 获取标题内容
     *
     * @return
     */
    public String getTopTitle()
    {
        // Returns the title with surrounding whitespace trimmed, so it can differ from the text
        // stored in the view.
        return tvTitle.getText().toString().trim();
    }

    /**
     * 获取标题TextView
     *
     * @return
     */
    public TextView getTopTitleView()
    {
        return tvTitle;
    }

    private int mAlpha = 255;
    private Drawable mDrawable;

    /**
     * 设置标题栏透明度
     *
     * @param alpha
     */
    public void setActionBarAlpha(int alpha)
    {
        // With no background drawable set yet the call does nothing and mAlpha keeps its old
        // value, so the alpha is not applied later either; set the drawable first.
        if (mDrawable == null)
            return;

        // Alpha uses the Drawable range 0 (clear) to 255 (opaque), and is stored so a later
        // background drawable can be given the same alpha.
        mDrawable.setAlpha(alpha);
        mAlpha = alpha;
    }

    public void setActionBarBackgroundDrawable(Drawable drawable)
    {
        setActionBarBackgroundDrawable(drawable, true);
    }

    /**
     * 设置标题栏背景
     *
     * @param drawable
     * @param isMutate 是否抛离
     */
    public void setActionBarBackgroundDrawable(Drawable drawable, boolean isMutate)
    {
        // mutate gives this drawable its own state, so later alpha changes do not show up on other
        // users of the same resource drawable; without it they would.
        mDrawable = isMutate ? drawable.mutate() : drawable;
        if (Build.VERSION.SDK_INT >= 16)
        {
            titlebarRootLl.setBackground(mDrawable);
        }
        else
        {
            titlebarRootLl.setBackgroundDrawable(mDrawable);
        }
        // 255 counts as no alpha chosen yet: on API 19 and later the new drawable's own alpha is
        // read back instead. Any other stored value, e.g. 128 from an earlier setActionBarAlpha,
        // is applied to the new drawable.
        if (mAlpha == 255)
        {
            if (Build.VERSION.SDK_INT >= 19)
                mAlpha = mDrawable.getAlpha();
        }
        else
        {
            setActionBarAlpha(mAlpha);
        }
    }

    public void setActionBarBackgroundDrawableId(int id)
    {
        Drawable drawable = null;
        // On API 21 and later the drawable is resolved against the context theme, so theme
        // attributes in it are filled in.
        if (Build.VERSION.SDK_INT >= 21)
            drawable = context.getResources().getDrawable(id, context.getTheme());
        else
            drawable = context.getResources().getDrawable(id);
        setActionBarBackgroundDrawable(drawable);
    }

    public void setAnnouncementBackgroup(int position)
    {
        announcementPic.setBackgroundResource(position);
    }

    public void setAnnouncementListener(View.OnClickListener listener)
    {
        announcement.setOnClickListener(listener);
    }

    public void setAnnouncementVisibility(int visibility)
    {
        announcement.setVisibility(visibility);
    }

    /**
     * @param resId      资源id
     * @param marginLeft 左边距
     */
    public void setArrow(int resId, int marginLeft)
    {
        ImageView imgv = (ImageView) findViewById(R.id.msg_filter_arrow);
        // The arrow's parent must be a RelativeLayout for this cast; only the left margin changes
        // and the other three are kept.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgv.getLayoutParams();
        params.setMargins(marginLeft, params.topMargin, params.rightMargin, params.bottomMargin);
        imgv.setImageResource(resId);
    }

    public void setBtnClose(int visibility)
    {
        btnClose.setVisibility(visibility);
    }

    /**
     * Sets lightStyle and delegates; the two-argument overload sets it again, so the first line
     * has no further effect.
     */
    public void setBtnStyleDark(boolean iconAsId)
    {
        lightStyle = false;
        setBtnStyleDark(iconAsId,false);
    }

    public void setBtnStyleDark(boolean iconAsId, boolean needsReset)
    {
        lightStyle = false;
        if (iconAsId)
        {
            // Replaces the back icon with the dark version and keeps the current text.
            setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, btnLeft.getText().toString());
        }
        // The setTextAppearance overload that takes a Context is used here, which is deprecated on
        // newer API levels but still works.
        btnLeft.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle);
        btnRight.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle);
        btnPopup.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle);
        tvTitle.setTextAppearance(getContext(), R.style.YzjTitleBarTitleStyle);
    }

    public void setBtnStyleLight(boolean iconAsId)
    {
        lightStyle = true;
        if (iconAsId)
        {
            setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_light, btnLeft.getText().toString());
        }
        // In the light style the title also gets the light button appearance rather than a
        // separate title style, and the divider line is hidden; the dark style does not show it
        // again.
        btnLeft.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle_Light);
        btnRight.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle_Light);
        btnPopup.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle_Light);
        tvTitle.setTextAppearance(getContext(), R.style.YzjTitleBarBtnStyle_Light);
        titleDivideline.setVisibility(View.GONE);
    }


    public void setChatTopTitle(final Group group, final PersonDetail person, final OnClickListener listener)
    {
        // Without a group nothing changes, not even the title visibility.
        if (group == null)
        {
            return;
        }
        if (chatTitleLayout.getVisibility() == View.GONE)
        {
            chatTitleLayout.setVisibility(View.VISIBLE);
        }
        tvTitle.setVisibility(View.GONE);
        String imageUrl = group.headerUrl;
        // Type 1 avatars get ImageUtils.addSpec180Param applied to the URL and type 2 avatars get
        // "/2" appended; other types load the URL as given.
        if (group.groupType == 1)
        {
            imageUrl = ImageUtils.addSpec180Param(imageUrl);
        } else if (group.groupType == 2)
        {
            imageUrl = imageUrl + "/2";
        }
        // Fallback image while loading or on failure: a group placeholder for type 2, a person
        // placeholder for all others.
        int resId = R.drawable.common_img_people;
        if (group.groupType == 2)
        {
            resId = R.drawable.common_img_group;
        }

        ImageLoaderUtils.loadDrawable(AppContextProvider.getAppContext(), imageUrl, groupIcon, resId);
        groupIcon.setOnClickListener(listener);
        // Link-space and business groups both show the ext icon with the same label and
        // background, but only when the ext view is a TextView; otherwise its visibility is left
        // as it was. Other groups show it just when isExtGroup is true.
        if(group.isLinkSpaceGroup()) {
            if(extIcon instanceof TextView){
                extIcon.setVisibility(VISIBLE);
                TextView tvExt = (TextView) extIcon;
                tvExt.setText(R.string.ext_business);
                tvExt.setBackgroundResource(R.drawable.bg_linkspace_group_icon);
            }
        }else if(group.isBusinessGroup()) {
            if(extIcon instanceof TextView){
                extIcon.setVisibility(VISIBLE);
                TextView tvExt = (TextView) extIcon;
                tvExt.setText(R.string.ext_business);
                tvExt.setBackgroundResource(R.drawable.bg_linkspace_group_icon);
            }
        }
        else {
            extIcon.setVisibility(group.isExtGroup() ? View.VISIBLE : View.GONE);
        }
        if (!StringUtils2.isEmpty(group.groupName)) {
            groupName.setText(group.groupName);
        }
        groupName.requestLayout();
        if (!StringUtils2.isEmpty(group.groupName)) {
            groupName.setText(group.groupName);
        }
        // 正常titlebar
        chatGroupnameNormal.setVisibility(View.VISIBLE);
        statusChatGrouptopRootLl.setVisibility(View.GONE);
    }

    public void setChatTopTitle(final PersonDetail person, OnClickListener listener)
    {
        if (chatTitleLayout.getVisibility() == View.GONE)
        {
            chatTitleLayout.setVisibility(View.VISIBLE);
        }
        tvTitle.setVisibility(View.GONE);
        // The person's photo always gets addSpec180Param, like a type 1 group; unlike the group
        // overload there is no null check, so person must not be null.
        String imageUrl = person.photoUrl;
        imageUrl = ImageUtils.addSpec180Param(imageUrl);
        int resId = R.drawable.common_img_people;
        ImageLoaderUtils.loadDrawable(AppContextProvider.getAppContext(), imageUrl, groupIcon, resId);
        groupIcon.setOnClickListener(listener);
        groupName.setText(person.name);
        extIcon.setVisibility(person.isExtPerson() ? View.VISIBLE : View.GONE);
    }

    public void setCommmonInviteTitleVisible(int visibility)
    {
        llCommoninviteTitle.setVisibility(visibility);
    }

    public void setFetchingMode(int mode, boolean extIconVisible)
    {
        // Only VISIBLE and GONE change anything; INVISIBLE or any other value is ignored.
        switch (mode)
        {
            case View.VISIBLE:
                groupName.setVisibility(View.GONE);
                extIcon.setVisibility(View.GONE);
                fetchLayout.setVisibility(View.VISIBLE);
                // Showing the loader hides the name and ext icon and starts the Lottie animation
                // held in the fetch layout.
                LottieAnimationView waitingBar = (LottieAnimationView) fetchLayout
                        .findViewById(R.id.fetch_loading);
                waitingBar.playAnimation();
                break;
            case View.GONE:
                groupName.setVisibility(View.VISIBLE);
                groupName.requestLayout();
                // The ext icon is shown again only when asked; with false it stays hidden from the
                // fetching state, whatever it was before.
                if (extIconVisible)
                {
                    extIcon.setVisibility(View.VISIBLE);
                }
                fetchLayout.setVisibility(View.GONE);
                LottieAnimationView waitingBar1 = (LottieAnimationView) fetchLayout
                        .findViewById(R.id.fetch_loading);
                // Stops the Lottie animation so it does not keep running while hidden.
                waitingBar1.cancelAnimation();
                break;
            default:
                break;
        }
    }

    public void setFullScreenBar(Activity activity)
    {
        // Below API 23 nothing happens. On API 23 and later the layout extends under the status
        // bar, the root grows by the status bar height and the same height is added as top
        // padding, e.g. 144 px content plus 72 px gives a 216 px root with its content starting at
        // 72 px.
        if (Build.VERSION.SDK_INT >= 23)
        {
            int statusHeight = getStatusBarHeight(activity);
            int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
            adjustRootHeight(statusHeight);
            titlebarRootLl.setPadding(0, statusHeight, 0, 0);
        }
    }

    public void setLeftBtnEnable(boolean enable)
    {
        btnLeft.setEnabled(enable);
    }

    public void setLeftBtnIcon(int rid)
    {
        // Icon-only: bounds come from the drawable's minimum size and any text is cleared.
        Drawable left = getResources().getDrawable(rid);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        btnLeft.setCompoundDrawables(left, null, null, null);
        btnLeft.setText("");
    }

    public void setLeftBtnIconAndText(int rid, String text)
    {
        Drawable left = getResources().getDrawable(rid);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        btnLeft.setCompoundDrawables(left, null, null, null);
        btnLeft.setText(text);
    }

    public void setLeftBtnStatus(int visibility)
    {
        btnLeft.setVisibility(visibility);
    }

    public void setLeftBtnText(int text)
    {
        // Clearing the compound drawables makes this a text-only button.
        btnLeft.setCompoundDrawables(null, null, null, null);
        btnLeft.setText(text);
    }

    public void setLeftBtnText(String text)
    {
        btnLeft.setCompoundDrawables(null, null, null, null);
        btnLeft.setText(text);
    }

    public void setLeftBtnTextColor(int textColor)
    {
        // Takes a color resource id, not a color value.
        btnLeft.setTextColor(getResources().getColor(textColor));
    }

    public void setLeftTextSize(float size)
    {
        btnLeft.setTextSize(size);
    }

    public void setPopUpBtnEnable(boolean enable)
    {
        btnPopup.setEnabled(enable);
    }

    public void setPopUpBtnIcon(int rid)
    {
        Drawable left = getResources().getDrawable(rid);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        // The popup icon sits to the right of the empty text, so it appears at the button's end.
        btnPopup.setCompoundDrawables(null, null, left, null);
        btnPopup.setText("");
    }

    public void setPopUpBtnStatus(int visibility)
    {
        btnPopup.setVisibility(visibility);
        // Also stops any running animation on the button, such as a rotation from rotateView,
        // which drops the angle kept by fillAfter.
        btnPopup.clearAnimation();
    }

    public void setPopUpBtnText(int text)
    {
        btnPopup.setCompoundDrawables(null, null, null, null);
        btnPopup.setText(text);
    }

    public void setPopUpBtnText(String text)
    {
        btnPopup.setCompoundDrawables(null, null, null, null);
        btnPopup.setText(text);
    }

    public void setPopUpBtnTextSize(float size)
    {
        // Changing the size also removes the button's icon.
        btnPopup.setCompoundDrawables(null, null, null, null);
        btnPopup.setTextSize(size);
    }

    public void setPopUpDismissListener(PopupWindow.OnDismissListener listener)
    {
        popUpWindow.setOnDismissListener(listener);
    }

    public void setRighBtnBackgroundAndTextColor(int backGround, int textColor)
    {
        // The resource is applied as the button background and the second id is resolved to a
        // color for the text.
        if (btnRight != null)
        {
            btnRight.setBackgroundResource(backGround);
            btnRight.setTextColor(getResources().getColor(textColor));
        }
    }

    public void setRightAdminBtnStatus(int visibility)
    {
        llBtnAdmin.setVisibility(visibility);
    }

    public void setRightBtnEnable(boolean enable)
    {
        btnRight.setEnabled(enable);
    }

    public void setRightBtnIcon(int rid)
    {
        Drawable right = getResources().getDrawable(rid);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        // The icon goes on the right side of the button and the text is cleared.
        btnRight.setCompoundDrawables(null, null, right, null);
        btnRight.setText("");
    }

    public void setRightBtnIconAndText(int rid, String txt)
    {
        Drawable right = getResources().getDrawable(rid);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, right, null);
        btnRight.setText(txt);
    }

    public void setRightBtnIconAndTextIconLeft(int rid, String txt, int offX, int offY)
    {
        Drawable right = getResources().getDrawable(rid);
        // offX and offY stretch the drawable beyond its minimum size, e.g. a 48 by 48 icon with
        // offX 8 and offY 0 is drawn 56 by 48.
        right.setBounds(0, 0, right.getMinimumWidth() + offX, right.getMinimumHeight() + offY);
        btnRight.setCompoundDrawables(right, null, null, null);
        btnRight.setText(txt);
    }

    public void setRightBtnIconTwo(int rid)
    {
        // The second right button is made visible by this call; clearRightButtons empties it but
        // leaves it visible.
        btnRightTwo.setVisibility(View.VISIBLE);
        Drawable right = getResources().getDrawable(rid);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        btnRightTwo.setCompoundDrawables(null, null, right, null);
        btnRightTwo.setText("");
    }

    /**
     * 在btnRight中设置新标识
     */
    public void setRightBtnNew(boolean visiable)
    {
        BadgeView badge;
        // The badge is stored in the right button's tag and reused on later calls, so that tag
        // must not be used for anything else or the cast below fails.
        Object tag = btnRight.getTag();
        if (tag == null)
        {
            badge = new BadgeView(this.context, btnRight);
            btnRight.setTag(badge);
        }
        else
        {
            badge = (BadgeView) tag;
        }
        badge.setBadgePosition(2);

        if (visiable)
        {
            badge.show();
        }
        else
        {
            badge.hide();
        }
    }

    public void setRightBtnStatus(int visibility)
    {
        btnRight.setVisibility(visibility);
        // An INVISIBLE view still takes up layout space. Giving the right button the left button's
        // text and icons, with left and right swapped, makes it measure the same as the left
        // button while it stays hidden. GONE and VISIBLE only change visibility.
        if (visibility == View.INVISIBLE)
        {
            Drawable[] leftDrawable = btnLeft.getCompoundDrawables();
            String leftText = btnLeft.getText().toString();
            // left, up, right, bottom
            btnRight.setCompoundDrawables(leftDrawable[2], leftDrawable[1], leftDrawable[0], leftDrawable[3]);
            btnRight.setText(leftText);
        }
    }

    public void setRightBtnText(int text)
    {
        btnRight.setCompoundDrawables(null, null, null, null);
        btnRight.setText(text);
    }

    public void setRightBtnText(String text)
    {
        btnRight.setCompoundDrawables(null, null, null, null);
        btnRight.setText(text);
    }

    public void setRightBtnTextColor(int id)
    {
        btnRight.setTextColor(getResources().getColor(id));
    }

    public void setRightBtnTextColor(ColorStateList colorStateList)
    {
        btnRight.setTextColor(colorStateList);
    }

    public void setRightBtnTextTypeFace(int style)
    {
        // Applies the given style, such as Typeface.BOLD, to the default typeface.
        btnRight.setTypeface(Typeface.DEFAULT, style);
    }

    public void setRightTextSize(float size)
    {
        btnRight.setTextSize(size);
    }

    public void setSystemStatusBg(final Activity activity)
    {
        // Below KitKat nothing happens. Otherwise the status bar becomes translucent and the root
        // gets top padding equal to its height; unlike setFullScreenBar, the root height is not
        // increased.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = getStatusBarHeight(activity);
            titlebarRootLl.setPadding(0, statusHeight, 0, 0);
        }
    }

    @Deprecated
    @Override
    public void setTitle(@StringRes int resId)
    {
        // Kept only to pass through to Toolbar; the visible title is tvTitle, set by setTopTitle.
        super.setTitle(resId);
    }

    @Deprecated
    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
    }

    public void setTitleBackgroundColorAndStyle(int rid, boolean dark, boolean icon, boolean isBarEnabled)
    {
        // rid is a color value here, for the bar and the status bar alike.
        titlebarRootLl.setBackgroundColor(rid);
        if (dark)
        {
            // A dark bar uses the dark button style and a light bar uses the light one;
            // isBarEnabled goes only to the dark overload, and icon decides whether the back icon
            // is replaced.
            setBtnStyleDark(icon, isBarEnabled);
        }
        else
        {
            setBtnStyleLight(icon);
        }
        if (this.context instanceof Activity) {
            StatusBarHelper.setStatusBarArgbColor((Activity)context, rid, dark);
        }
    }

    public void setTitleBackgroundResource(int rid)
    {
        titlebarRootLl.setBackgroundResource(rid);
    }

    public void setTitleBgARGBColorAndStyle(int argbColor, boolean dark, boolean icon)
    {
        // Same as the color-and-style setter but with no isBarEnabled flag; argbColor is used
        // directly as a color for both the bar and the status bar.
        titlebarRootLl.setBackgroundColor(argbColor);
        if (dark)
        {
            setBtnStyleDark(icon);
        }
        else
        {
            setBtnStyleLight(icon);
        }
        if (this.context instanceof Activity) {
            StatusBarHelper.setStatusBarArgbColor((Activity)context, argbColor, dark);
        }
    }

    public void setTitleBgColorAndStyle(int RGBColor, boolean dark, boolean icon)
    {
        setTitleBgColorAndStyle(RGBColor, dark, icon, false);
    }

    public void setTitleBgColorAndStyle(@ColorRes int RGBColor, boolean dark, boolean icon, boolean isBarEnabled)
    {
        // Unlike the other two color setters, this one takes a color resource id, resolves it for
        // the bar background and passes the same id to the status bar helper.
        int color = getResources().getColor(RGBColor);
        titlebarRootLl.setBackgroundColor(color);
        if (dark)
        {
            setBtnStyleDark(icon, isBarEnabled);
        }
        else
        {
            setBtnStyleLight(icon);
        }
        if (this.context instanceof Activity) {
            StatusBarHelper.setStatusBarColor((Activity) context, RGBColor, dark);
        }
    }

    public void setTitleClickEnable(boolean enable)
    {
        // Enables or disables the center area that holds the listener from setTitleClickListener.
        rlCenter.setEnabled(enable);
    }

    public void setTitleClickListener(View.OnClickListener listerner)
    {
        rlCenter.setOnClickListener(listerner);
    }

    public void setTitleDivideLineVisibility(int visibility)
    {
    }

    public void setTitleDividelineVisible(int visible)
    {
    }

    public void setTitleLeftDrawable(int resId)
    {
        // -1 removes any title icon; any other value is used as a drawable resource placed left of
        // the title.
        if (resId == -1)
        {
            clearTextDrawables(tvTitle);
        }
        else
        {
            setTextViewDrawable(tvTitle, resId);
        }
    }

    public void setTitleRightImageView(int id)
    {
        imTitleRight.setImageResource(id);
    }

    public void setTitleRightImageViewClickListener(View.OnClickListener listener)
    {
        imTitleRight.setOnClickListener(listener);
    }

    public void setTitleTextWidth(int width)
    {
        tvTitle.setMaxWidth(width);
    }

    public void setTitlebarBackground(int id)
    {
        // The id is used directly as a color value, not looked up as a resource.
        titlebarRootLl.setBackgroundColor(id);
    }

    public void setTodoTitle(int resid)
    {
        todoTitle.setText(resid);
    }

    public void setTodoTitle(String text)
    {
        todoTitle.setText(text);
    }

    public void setTodoTitleShow()
    {
        todoTitleLayout.setVisibility(View.VISIBLE);
    }

    public void setTopAdminBackground(int id)
    {
        llBtnAdmin.setBackgroundResource(id);
    }

    public void setTopAdminClickListener(View.OnClickListener listener)
    {
        llBtnAdmin.setOnClickListener(listener);
    }

    public void setTopLeftClickListener(View.OnClickListener listener)
    {
        btnLeft.setOnClickListener(listener);
    }

    public void setTopPopClickListener(View.OnClickListener listener)
    {
        btnPopup.setOnClickListener(listener);
    }

    public void setTopRightBadge() {
        if (badgeView == null) {
            // Created once and tied to the right button at its top end corner; later calls only
            // reset the number. The number -1 makes QBadgeView draw a plain dot without digits.
            badgeView = new QBadgeView(context).bindTarget(btnRight)
                    .setBadgeBackgroundColor(getResources().getColor(R.color.yzj_point_color))
                    .setBadgePadding(8, true).setBadgeGravity(Gravity.END | Gravity.TOP)
                    .setGravityOffset(12, 12, true).setShowShadow(false);
        }
        badgeView.setBadgeNumber(-1);
    }

    public void setTopRightClickListener(View.OnClickListener listener)
    {
        btnRight.setOnClickListener(listener);
    }

    public void setTopRightTwoClickListener(View.OnClickListener listener)
    {
        btnRightTwo.setOnClickListener(listener);
    }

    public void setTopTextColor(int color)
    {
        tvTitle.setTextColor(getResources().getColor(color));
    }

    public void setTopTextSize(int size)
    {
        tvTitle.setTextSize(size);
    }

    public void setTopTitle(@StringRes int titleId)
    {
        tvTitle.setText(titleId);
    }

    public void setTopTitle(String text)
    {
        // Null is passed on unchanged; other text is trimmed before display.
        text = text == null ? text : text.trim();
        tvTitle.setText(text);
    }

    public void setUserAdminTipStatus(int visibility)
    {
        tvUseradminTip.setVisibility(visibility);
    }

    /**
     * 取消全屏透明的statusbar
     */
    public void clearTranslucentStatus(Activity activity)
    {
        // Only the translucent flag is cleared; top padding added by setSystemStatusBg or
        // setFullScreenBar stays in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = activity.getWindow();
            int toClear = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(toClear);
        }
    }
}
