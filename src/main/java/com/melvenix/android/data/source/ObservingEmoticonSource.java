/*
 * Keeps a category list holding one FavoriteCategory and rebuilds it whenever the emoticon content
 * URI reports a change. The constructor seeds the list, then registers a ContentObserver bound to
 * a main-thread Handler. Each change notification queues one refresh message. Handling that
 * message replaces the list contents and posts a HeartbeatEvent so listeners can read getItems
 * again.
 */
package com.melvenix.android.data.source;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.MelvenixProvider;
import com.melvenix.android.data.category.EmoticonCategory;
import com.melvenix.android.data.category.FavoriteCategory;
import com.melvenix.android.event.HeartbeatEvent;
import com.melvenix.android.util.EventBusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者表情源
 * 用于显示表情数据和监听数据变化
 */
public class ObservingEmoticonSource implements EmoticonSource {
    private List<EmoticonCategory> items = new ArrayList<>();
    ChangeObserver mObserver;
    /**
     * Message code shared by the observer, which sends it, and the handler, which tests for it.
     */
    private final int refreshMessage = 1;

    /**
     * <p>构造方法</p>
     */
    public ObservingEmoticonSource() {
        init();
        registerObserver(MelvenixApplication.getContext());
    }

    /**
     * <p>注册监听者</p>
     * <p>监听表情数据的变化</p>
     */
    private void registerObserver(Context context) {
        mObserver = new ChangeObserver(mMainThreadHandler);
        Uri uri = MelvenixProvider.emotionUri;
        // With notifyForDescendants false, only changes reported on emotionUri itself trigger
        // onChange, not changes on its child URIs.
        context.getContentResolver().registerContentObserver(uri, false, mObserver);
    }

    /**
     * <p>ContentObserver 主线程观察者</p>
     * <p>发送刷新的Message </p>
     */
    private class ChangeObserver extends ContentObserver {
        private Handler mHandler;

        /**
         * <p>构造方法</p>
         *
         * @param handler - 即主线程Handler
         */
        public ChangeObserver(Handler handler) {
            // Passing the handler to super makes onChange run on the main looper.
            super(handler);
            this.mHandler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Dropping any pending refresh before sending a new one merges a burst of changes into
            // a single rebuild.
            mHandler.removeMessages(refreshMessage);
            mHandler.sendEmptyMessage(refreshMessage);
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler exists when
     * registerObserver passes it to the observer.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refreshMessage) {
                // Clears and refills the same list instance, so code holding the reference from
                // getItems sees the new FavoriteCategory.
                items.clear();
                items.add(new FavoriteCategory());
                EventBusProvider.getBus().postOnMainThread(new HeartbeatEvent());
            }
        }
    };

    /**
     * <p>添加{@link com.melvenix.android.data.category.FavoriteCategory}</p>
     * <p>初始化默认数据</p>
     */
    public void init() {
        // Each call appends another FavoriteCategory; the constructor calls it exactly once.
        items.add(new FavoriteCategory());
    }

    @Override
    public List<EmoticonCategory> getItems() {
        return items;
    }
}
