/*
 * Serves the to-do notice module from the team cache. The notice data is read and replaced through
 * TeamCache, titles become emoji-aware spans, and links open through the scheme router after a
 * send-time parameter is added.
 */
package com.galvonex.bridge;

import android.content.Context;
import android.text.SpannableString;

import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.EmojiHelper;
import com.melvenix.android.util.SchemeRouter;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.todonoticenew.TodoNoticeService;
import com.galvonex.todonoticenew.data.TodoNoticeData;

public class TodoNoticeBridge implements TodoNoticeService {
    @Override
    public TodoNoticeData getDataSource() {
        return TeamCache.getTodoNoticeParent();
    }

    @Override
    public void openTodoUrl(Context context, String sendTime, String url, String type, String title, String msgId) {
        // Adds the send time as a query parameter and picks the separator by whether a query
        // already exists. With send time 123, "a/b" becomes "a/b?scheme_todomsg_sendtime=123", and
        // "a?x=1" becomes "a?x=1&scheme_todomsg_sendtime=123".
        if (url.contains("?")) {
            url = url + "&scheme_todomsg_sendtime=" + sendTime;
        } else {
            url += "?scheme_todomsg_sendtime=" + sendTime;
        }
        SchemeRouter.openLinkSimple(context, url, type, title, msgId);
    }

    @Override
    public SpannableString buildTitleSpan(Context context, String name, String source) {
        return EmojiHelper.toEmojiSpannable(context, name, source);
    }

    @Override
    public void refreshCategory(String msg) {
        TeamCache.setTodoNoticeParent(msg);
    }

    @Override
    public int queryCount(String fileName, boolean isMM) {
        return ImageUitls.getFileIconSimple(fileName, false);
    }
}
