package com.galvonex.ui.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.image.ImageLoaderUtils;

/**
 * The views of one person/group row (CommonListItem): avatar, title, subtitle, time, the
 * external-contact tag and the call icon on the right.
 */
public class ContactInfoHolder {

    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView timeView;
    private final View extTagView;
    private final ImageView callView;

    ContactInfoHolder(View root) {
        avatarView = (ImageView) root.findViewById(R.id.ui_cli_avatar);
        titleView = (TextView) root.findViewById(R.id.ui_cli_title);
        subtitleView = (TextView) root.findViewById(R.id.ui_cli_subtitle);
        timeView = (TextView) root.findViewById(R.id.ui_cli_time);
        extTagView = root.findViewById(R.id.ui_cli_ext_tag);
        callView = (ImageView) root.findViewById(R.id.ui_cli_call);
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
