package com.melvenix.android.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvenix.android.ReplyServer;
import com.melvenix.android.ui.entity.EmotionEditListItem;
import com.melvenix.android.ui.iview.EmotionEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Editing one's own emoticons: a picture added is uploaded and registered, and a checked one removed. */
@RunWith(RobolectricTestRunner.class)
public class EmotionEditTest {

    private static final String SYNC = "customemoji/get.json";

    /** What the edit screen shows: the emoticon file ids of its grid (the "add" tile has none). */
    static class Screen implements EmotionEditView {
        volatile List<EmotionEditListItem> items = new ArrayList<>();

        List<String> shown() {
            List<String> ids = new ArrayList<>();
            for (EmotionEditListItem item : items) {
                if (item.getEmotion().getFileId() != null) {
                    ids.add(item.getEmotion().getFileId());
                }
            }
            return ids;
        }

        public void showLoading(String message) { }
        public void hideLoading() { }
        public void setItems(List<EmotionEditListItem> items) { this.items = new ArrayList<>(items); }
        public void updateEditBar(String total, String checked, boolean deleteEnabled, boolean show) { }
        public void startAddEmotion() { }
        public void showLimitTip(String tip) { }
    }

    private ReplyServer server;

    @Before
    public void setUp() throws Exception {
        com.dornemex.emp.config.store.PreferenceStore.getInstance().putString("xt_me_userId", "u-emo");
        server = new ReplyServer()
                .reply("docrest/file/uploadfile", "{\"success\":true,\"data\":[{\"fileId\":\"emo-1\",\"fileName\":\"cat.png\"}]}")
                .reply(SYNC, ReplyServer.ok("{\"lastModifiedTime\":\"t1\",\"add\":[{\"emojiId\":\"emo-1\",\"type\":1}]}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addedEmoticonShowsAndCheckedOneIsRemoved() throws Exception {
        File picture = File.createTempFile("cat", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Screen screen = new Screen();
        EmotionEditPresenter presenter = new EmotionEditPresenter();
        presenter.setView(screen);
        presenter.onCreate();
        assertEquals("[]", screen.shown().toString());

        presenter.addEmotion(picture.getPath());
        assertTrue(server.requests.toString(), ReplyServer.until(() -> screen.shown().contains("emo-1")));
        String add = server.find("customemoji/add.json");
        assertNotNull(server.requests.toString(), add);
        assertTrue(add, add.contains("emo-1"));

        // The user checks it in edit mode and deletes it; the server no longer lists it.
        server.reply(SYNC, ReplyServer.ok("{\"lastModifiedTime\":\"t2\"}"));
        presenter.setEditMode(true);
        List<EmotionEditListItem> grid = screen.items;
        grid.get(0).setChecked(true);
        presenter.onEditItemsLoaded(grid);
        presenter.deleteCheckedEmotions();

        String remove = server.await("customemoji/removeAll.json");
        assertNotNull(server.requests.toString(), remove);
        assertTrue(remove, remove.contains("emo-1"));
        presenter.setEditMode(false);
        assertTrue(screen.shown().toString(), ReplyServer.until(() -> {
            presenter.loadEmotionEditList();
            return screen.shown().isEmpty();
        }));
        presenter.onDestroy();
    }
}
