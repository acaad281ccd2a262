package com.melvenix.android.ui.activity;

import com.galvonex.todonoticenew.TodoNoticeActivity;

/**
 * The tasks screen (JS showTask, cloudhub://todolist): the user's to-dos of all apps, pending and
 * handled, as TodoNoticeActivity shows them.
 */
public class TodoActivity extends TodoNoticeActivity {
}
