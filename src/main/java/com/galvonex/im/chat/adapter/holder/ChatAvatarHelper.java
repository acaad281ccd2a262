package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.zennonia.yzj.R;

/**
 * The sender's avatar beside a message: the chat partner's photo in a private chat, the group's
 * picture otherwise.
 */
public class ChatAvatarHelper {

    private final Activity activity;
    private final ImageView avatar;

    public ChatAvatarHelper(Activity activity, View itemView) {
        this.activity = activity;
        this.avatar = (ImageView) itemView.findViewById(R.id.im_avatar);
    }

    public void bind(RecMessageItem item, ChatParams params) {
        if (avatar == null) return;
        avatar.setTag(item.fromUserId);
        String url = null;
        if (item.isLeftShow()) {
            PersonDetail person = params != null ? params.personDetail : null;
            url = person != null ? person.getPhotoUrl() : (params != null ? params.headerUrl : null);
        }
        ChatImageLoader.load(avatar, url);
    }
}
