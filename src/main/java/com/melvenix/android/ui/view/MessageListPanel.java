package com.melvenix.android.ui.view;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.domain.CommonSession;
import com.melvenix.android.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A message thread in a list view, under the given header views. The caller fills sessionGroups
 * (keyed by time, each group in time order; lock it while changing it) and is asked for older
 * messages when the list is scrolled to its top and for newer ones when scrolled to its bottom,
 * never while a load is running.
 */
public class MessageListPanel {

    /** Loads asked of the owner; each is answered with completeLoad or onNewMessagesLoaded. */
    public interface MessageListPanelListener {
        void onLoadNewer();

        void onLoadOlder();

        void onLoadInitial();
    }

    public final TreeMap<Long, ArrayList<CommonSession>> sessionGroups = new TreeMap<Long, ArrayList<CommonSession>>();
    public final ListView listView;
    public final MessageAdapter adapter;
    /** The spinner of the last row shown being sent; null before any. */
    public Animatable sendProgress;

    private MessageListPanelListener panelListener;
    private volatile boolean hasMoreOlder = true;
    private boolean loading = false;

    public MessageListPanel(Activity activity, ListView listView, List<View> headers,
                            MessageAdapter.MessageActionListener actionListener,
                            MessageListPanelListener panelListener) {
        this.listView = listView;
        this.panelListener = panelListener;
        if (headers != null) {
            for (View header : headers) {
                listView.addHeaderView(header, null, false);
            }
        }
        adapter = new MessageAdapter(activity, sessionGroups, actionListener) {
            @Override
            protected void onSendingRowBound(ProgressBar progress) {
                sendProgress = new RowProgress(progress);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE || loading || MessageListPanel.this.panelListener == null) {
                    return;
                }
                if (isAtTop() && hasMoreOlder && adapter.getCount() > 0) {
                    MessageListPanel.this.panelListener.onLoadOlder();
                } else if (isAtBottom()) {
                    MessageListPanel.this.panelListener.onLoadNewer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * A text message of mine, not sent yet, on the given thread: its id is its creation time, the
     * key a draft of it is found by.
     */
    public static CommonSession createTextSession(String text, String threadId) {
        CommonSession session = new CommonSession();
        session.mCreate = System.currentTimeMillis();
        session.mId = String.valueOf(session.mCreate);
        session.mThreadID = threadId;
        session.mText = text;
        session.mType = CommonSession.MessageType.ME;
        session.mUser = RuntimeState.getUser();
        session.mAttachmentType = 1;
        session.mUnread = false;
        session.mMsgState = 1;
        return session;
    }

    /** Asks the owner for the first messages. */
    public void loadInitial() {
        hasMoreOlder = true;
        if (panelListener != null) {
            panelListener.onLoadInitial();
        }
    }

    public void beginLoad() {
        loading = true;
    }

    /** Shows what the initial load put in so far (such as unsent drafts), at the bottom. */
    public void finishInitialLoad() {
        adapter.refresh();
        scrollToBottom(false);
    }

    /**
     * Ends a load and shows the groups. keepPosition keeps the rows on screen where they are while
     * older rows come in above them; else scrollToBottom moves to the newest row.
     */
    public void completeLoad(boolean scrollToBottom, boolean keepPosition) {
        loading = false;
        if (keepPosition) {
            int oldCount = adapter.getCount();
            int first = listView.getFirstVisiblePosition();
            View top = listView.getChildAt(0);
            int offset = top == null ? 0 : top.getTop();
            adapter.refresh();
            listView.setSelectionFromTop(first + adapter.getCount() - oldCount, offset);
        } else {
            adapter.refresh();
            if (scrollToBottom) {
                scrollToBottom(false);
            }
        }
    }

    /** Ends a load that brought newer messages and moves to the newest one. */
    public void onNewMessagesLoaded(boolean smooth) {
        loading = false;
        adapter.refresh();
        scrollToBottom(smooth);
    }

    /** May be called off the main thread, while a page is read. */
    public void setHasMoreOlder(boolean hasMoreOlder) {
        this.hasMoreOlder = hasMoreOlder;
    }

    /** True when the last row is wholly in sight, or there are no rows. */
    public boolean isAtBottom() {
        int count = listView.getCount();
        if (count == 0 || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    private boolean isAtTop() {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public void scrollToBottom(boolean smooth) {
        int last = listView.getCount() - 1;
        if (last < 0) {
            return;
        }
        if (smooth) {
            listView.smoothScrollToPosition(last);
        } else {
            listView.setSelection(last);
        }
    }

    /** Stops asking the owner for loads and lets go of the list. */
    public void recycle() {
        panelListener = null;
        listView.setOnScrollListener(null);
        if (sendProgress != null) {
            sendProgress.stop();
            sendProgress = null;
        }
    }

    /** A row's spinner: shown while running. */
    private static class RowProgress implements Animatable {
        private final ProgressBar progress;

        RowProgress(ProgressBar progress) {
            this.progress = progress;
        }

        @Override
        public void start() {
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void stop() {
            progress.setVisibility(View.GONE);
        }

        @Override
        public boolean isRunning() {
            return progress.getVisibility() == View.VISIBLE;
        }
    }
}
