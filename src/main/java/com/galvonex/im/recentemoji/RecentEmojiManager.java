package com.galvonex.im.recentemoji;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.melvenix.android.ui.view.emotion.EmotionPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emotion pages each user used last, newest first, as LiveData for the emotion panel.
 */
public class RecentEmojiManager {

    private static final RecentEmojiManager instance = new RecentEmojiManager();

    private final Map<String, List<EmotionPage>> pages = new HashMap<>();
    private final Map<String, MutableLiveData<List<EmotionPage>>> data = new HashMap<>();

    public static RecentEmojiManager getInstance() {
        return instance;
    }

    public synchronized LiveData<List<EmotionPage>> getRecentLiveData(String userId) {
        return dataOf(key(userId));
    }

    private static String key(String userId) {
        return userId != null ? userId : "";
    }

    private MutableLiveData<List<EmotionPage>> dataOf(String key) {
        MutableLiveData<List<EmotionPage>> live = data.get(key);
        if (live == null) {
            live = new MutableLiveData<>();
            data.put(key, live);
            live.postValue(new ArrayList<>(listOf(key)));
        }
        return live;
    }

    private List<EmotionPage> listOf(String key) {
        List<EmotionPage> list = pages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            pages.put(key, list);
        }
        return list;
    }
}
