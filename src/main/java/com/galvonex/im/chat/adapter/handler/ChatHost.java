package com.galvonex.im.chat.adapter.handler;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.melvenix.android.util.SchemeRouter;

/**
 * What the click handlers of the chat list need from the chat screen: the activity, the chat's
 * params, and opening a link found in a message within this chat.
 */
public class ChatHost {

    /** Click on a message of type V view showing item T (red packets). */
    public interface JrmfRpListener<V, T> {
        void onClick(V view, T item);
    }

    public Activity mActivity;
    public ChatParams chatParams;

    public ChatHost(Activity activity, ChatParams chatParams) {
        this.mActivity = activity;
        this.chatParams = chatParams;
    }

    private String currentGroupId(Group group) {
        if (group != null && group.groupId != null) return group.groupId;
        return chatParams != null ? chatParams.groupId : null;
    }

    /**
     * Opens a message link: a light app when appId is given, a web page for http links, the app's
     * own scheme otherwise. title names the page for the light app.
     */
    public void openMessageLink(String url, String title, String appId, RecMessageItem item, Group group, int offsetX) {
        if (mActivity == null || mActivity.isFinishing()) return;
        SchemeRouter.openMessageLink(mActivity, url, appId, title, currentGroupId(group), item);
    }

    /** As openMessageLink; a scheme link is handed to the listener (e.g. to send an event). */
    public void openMessageLinkWithListener(String url, String appId, RecMessageItem item,
                                            SchemeRouter.SchemeListener listener, int offsetX) {
        if (mActivity == null || mActivity.isFinishing()) return;
        SchemeRouter.openMessageLinkWithListener(mActivity, url, appId, null,
                currentGroupId(chatParams != null ? chatParams.group : null), item, listener);
    }
}
