package com.galvonex.ui.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageLoaderUtils;

/**
 * The views of one person/group row (CommonListItem): avatar, title, subtitle, time, the
 * external-contact tag, a label, the group-class tag and the call icon on the right.
 */
public class ContactInfoHolder {

    public final ImageView avatarView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView timeView;
    private final View extTagView;
    private final ImageView callView;
    private final TextView labelView;
    private final TextView groupClassView;

    ContactInfoHolder(View root) {
        avatarView = (ImageView) root.findViewById(R.id.ui_cli_avatar);
        titleView = (TextView) root.findViewById(R.id.ui_cli_title);
        subtitleView = (TextView) root.findViewById(R.id.ui_cli_subtitle);
        timeView = (TextView) root.findViewById(R.id.ui_cli_time);
        extTagView = root.findViewById(R.id.ui_cli_ext_tag);
        callView = (ImageView) root.findViewById(R.id.ui_cli_call);
        labelView = (TextView) root.findViewById(R.id.ui_cli_label);
        groupClassView = (TextView) root.findViewById(R.id.ui_cli_group_class);
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public ImageView getCallView() {
        return callView;
    }

    /** Shows the picture at url (the default head when empty); workStatus is the person's status text. */
    public void setAvatar(String url, String workStatus) {
        avatarView.setImageResource(R.drawable.common_img_people);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.displayImage(avatarView.getContext(), url, avatarView);
        }
        avatarView.setContentDescription(workStatus);
    }

    /** The same as setAvatar(url, workStatus). */
    public void loadAvatar(String url, String workStatus) {
        setAvatar(url, workStatus);
    }

    /** Shows the person's picture in imageView, asked for at sizePx (the default head without one). */
    public void setAvatar(ImageView imageView, PersonDetail person, int sizePx) {
        imageView.setImageResource(R.drawable.common_img_people);
        String url = person == null ? null : person.getPhotoUrl();
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.displayImage(imageView.getContext(), ImageLoaderUtils.withSpecParam(url, sizePx), imageView);
        }
    }

    public void setLabelVisibility(int visibility) {
        labelView.setVisibility(visibility);
    }

    /**
     * The group's class as a tag after the title (department, all staff, space or sales group;
     * none for other or empty classes), and the external tag for a group with outside members.
     */
    public void setGroupClass(String groupClass, boolean isExtGroup) {
        int text = 0;
        if (Group.GROUP_CLASS_DEPT.equals(groupClass)) {
            text = R.string.ui_cli_group_dept;
        } else if (Group.GROUP_CLASS_ENTIRE.equals(groupClass)) {
            text = R.string.ui_cli_group_entire;
        } else if (Group.GROUP_CLASS_LINKSPACE.equals(groupClass)) {
            text = R.string.ui_cli_group_space;
        } else if (Group.GROUP_CLASS_SALE_KEY.equalsIgnoreCase(groupClass == null ? "" : groupClass)) {
            text = R.string.ui_cli_group_sale;
        }
        if (text != 0) {
            groupClassView.setText(text);
        }
        groupClassView.setVisibility(text != 0 ? View.VISIBLE : View.GONE);
        extTagView.setVisibility(isExtGroup ? View.VISIBLE : View.GONE);
    }

    public void setLeftIcon(int drawableRes) {
        avatarView.setImageResource(drawableRes);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Second line; hidden when empty. */
    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    /** Time on the right; hidden when empty. */
    public void setTime(CharSequence time) {
        timeView.setText(time);
        timeView.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    public void setExtTagVisibility(int visibility) {
        extTagView.setVisibility(visibility);
    }

    public void setRightIconVisibility(int visibility) {
        callView.setVisibility(visibility);
    }
}
