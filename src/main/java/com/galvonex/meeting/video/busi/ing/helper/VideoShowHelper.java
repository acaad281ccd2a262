package com.galvonex.meeting.video.busi.ing.helper;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galvonex.meeting.av.widget.VideoParams;
import com.galvonex.meeting.common.bean.LivePerson;
import com.galvonex.meeting.video.busi.ing.home.vm.SubVideoInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The tiles of a video meeting: one per person in the room or invited, in the order they came,
 * one of them the main (large) tile and the rest the small ones (indexed from 0). A tile shows
 * video once its person's stream is available. Each change is handed to the callback.
 */
public class VideoShowHelper {

    public interface VideoShowCallback {
        void onMainChanged(SubVideoInfo videoInfo);

        void onInfosChanged(SparseArray<SubVideoInfo> livePersonInfos);
    }

    private final List<SubVideoInfo> tiles = new ArrayList<>();
    private SubVideoInfo main;
    private VideoShowCallback callback;

    public void setCallback(VideoShowCallback callback) {
        this.callback = callback;
    }

    public void setSelf(LivePerson self, boolean willBeLiving) {
        SubVideoInfo tile = find(self.getUserId());
        if (tile == null) {
            tile = newTile(self);
            tiles.add(0, tile);
        }
        changed(willBeLiving ? tile : null);
    }

    public void addOnline(LivePerson person, boolean willBeLiving) {
        SubVideoInfo tile = addTile(person);
        changed(willBeLiving ? tile : null);
    }

    public void addUser(LivePerson person) {
        addTile(person);
        changed(null);
    }

    public void addInvitees(List<LivePerson> persons) {
        for (LivePerson person : persons) {
            addTile(person);
        }
        changed(null);
    }

    /** The person's stream became available: the tile shows it. */
    public void addVideo(LivePerson person, VideoParams videoParams) {
        SubVideoInfo tile = addTile(person);
        tile.setVideoParams(videoParams);
        tile.setSubVideoInfoType(SubVideoInfo.SubVideoInfoType.HAD_VIDEO);
        changed(null);
    }

    public void removeVideo(VideoParams videoParams) {
        SubVideoInfo tile = find(videoParams.getIdentifier());
        if (tile != null) {
            tile.setVideoParams(null);
            tile.setSubVideoInfoType(SubVideoInfo.SubVideoInfoType.NO_VIDEO);
            changed(null);
        }
    }

    public void setAudioEnabled(String userId, boolean enabled) {
        SubVideoInfo tile = find(userId);
        if (tile != null) {
            tile.setHasAudio(enabled);
            changed(null);
        }
    }

    public void removeUserById(String userId) {
        List<String> ids = new ArrayList<>();
        ids.add(userId);
        remove(ids);
    }

    public void remove(List<String> userIds) {
        Iterator<SubVideoInfo> it = tiles.iterator();
        while (it.hasNext()) {
            SubVideoInfo tile = it.next();
            if (userIds.contains(tile.getUserId())) {
                it.remove();
                if (tile == main) {
                    main = null;
                }
            }
        }
        changed(null);
    }

    /** The server's view of the room: the offline people's tiles go, the online people's stay or come. */
    public void resetUsers(List<LivePerson> online, List<String> offlineIds) {
        Iterator<SubVideoInfo> it = tiles.iterator();
        while (it.hasNext()) {
            SubVideoInfo tile = it.next();
            if (offlineIds.contains(tile.getUserId())) {
                it.remove();
                if (tile == main) {
                    main = null;
                }
            }
        }
        for (LivePerson person : online) {
            addTile(person);
        }
        changed(null);
    }

    /** The small tile at index becomes the main one (the main one takes its place). */
    public void switchMain(int index) {
        List<SubVideoInfo> small = smallTiles();
        if (index >= 0 && index < small.size()) {
            changed(small.get(index));
        }
    }

    public void destroy() {
        tiles.clear();
        main = null;
        callback = null;
    }

    private SubVideoInfo addTile(LivePerson person) {
        SubVideoInfo tile = find(person.getUserId());
        if (tile == null) {
            tile = newTile(person);
            tiles.add(tile);
        }
        return tile;
    }

    private static SubVideoInfo newTile(LivePerson person) {
        SubVideoInfo tile = new SubVideoInfo(person);
        tile.setSubVideoInfoType(SubVideoInfo.SubVideoInfoType.LOADING);
        return tile;
    }

    private SubVideoInfo find(String userId) {
        for (SubVideoInfo tile : tiles) {
            if (TextUtils.equals(tile.getUserId(), userId)) {
                return tile;
            }
        }
        return null;
    }

    private List<SubVideoInfo> smallTiles() {
        List<SubVideoInfo> small = new ArrayList<>();
        for (SubVideoInfo tile : tiles) {
            if (tile != main) {
                small.add(tile);
            }
        }
        return small;
    }

    /** newMain (if any) becomes the main tile; without a main tile the first one is. */
    private void changed(SubVideoInfo newMain) {
        if (newMain != null) {
            main = newMain;
        } else if (main == null && !tiles.isEmpty()) {
            main = tiles.get(0);
        }
        for (SubVideoInfo tile : tiles) {
            tile.setMain(tile == main);
        }
        if (callback == null) {
            return;
        }
        callback.onMainChanged(main);
        SparseArray<SubVideoInfo> infos = new SparseArray<>();
        List<SubVideoInfo> small = smallTiles();
        for (int i = 0; i < small.size(); i++) {
            infos.put(i, small.get(i));
        }
        callback.onInfosChanged(infos);
    }
}
