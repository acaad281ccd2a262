/*
 * Builds the favorites tab from the local emotion database. The constructor queries EmotionDao for
 * pack "0" once, puts a fixed add-button item first, then wraps each returned EmotionDBEntity in a
 * DbEmotionItem. The list is never reloaded in this class, so a new instance is needed to see
 * database changes.
 */
package com.melvenix.android.data.category;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.EmotionDao;
import com.melvenix.android.data.item.DbEmotionItem;
import com.melvenix.android.data.item.EmotionItem;
import com.melvenix.android.domain.EmotionDBEntity;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCategory implements EmoticonCategory {

    private EmotionDao dao;
    private List<EmotionItem> items;

    public FavoriteCategory() {
        this.items = new ArrayList<EmotionItem>();
        dao = new EmotionDao(MelvenixApplication.getContext());
        // A null result leaves only the add button in the list.
        List<EmotionDBEntity> list = dao.queryByPack("0", null);

        // An anonymous entry with type -1 and only a drawable, always at index 0 ahead of the
        // stored emotions. All of its id and text getters return null.
        items.add(new EmotionItem() {

            @Override
            public String getFileId() {
                return null;
            }

            @Override
            public String getInfo() {
                return null;
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public int getType() {
                return -1;
            }

            @Override
            public String getThumbnailId() {
                return null;
            }

            @Override
            public int getResourceId() {
                return R.drawable.emotion_add_button;
            }

            @Override
            public String getAnimationId() {
                return null;
            }
        });
        // Entities keep the order in which the query returned them.
        if (list != null) {
            for (EmotionDBEntity emotion : list) {
                items.add(new DbEmotionItem(emotion));
            }
        }
    }

    @Override
    public List<EmotionItem> getEmotions() {
        return items;
    }

    @Override
    public int getIconResource() {
        return R.drawable.emotion_tap_favorite;
    }

    @Override
    public String getBaseUri() {
        // Download URL built from ConfigHelper.staticHost with an empty file id and a null third
        // argument.
        return YzjRemoteUrlAssembler.buildFileDownloadUrl(ConfigHelper.staticHost, "", null);
    }

    @Override
    public String getIconUrl() {
        // No icon URL; the tab icon is the drawable from getIconResource.
        return null;
    }

    @Override
    public int getType() {
        // Type 1 marks favorites; asset packages use 2, and recent and smiley use 0.
        return 1;
    }

}
