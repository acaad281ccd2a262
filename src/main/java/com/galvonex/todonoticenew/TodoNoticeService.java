package com.galvonex.todonoticenew;

import android.content.Context;
import android.text.SpannableString;

import com.galvonex.todonoticenew.data.TodoNoticeData;

public interface TodoNoticeService {
    void openTodoUrl(Context context, String openType, String url, String appId, String content, String title);

    SpannableString buildTitleSpan(Context context, String title, String content);

    TodoNoticeData getDataSource();

    void refreshCategory(String category);

    /**
     * all selects whether every item is counted or only part of them.
     */
    int queryCount(String category, boolean all);
}
