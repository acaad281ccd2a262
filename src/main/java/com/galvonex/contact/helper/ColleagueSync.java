package com.galvonex.contact.helper;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.domain.SynPerson;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.model.deserializer.SynPersonDeserializer;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DownloadPersonInfoRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The colleague directory: downloads the colleagues changed since the last sync
 * (DownloadPersonInfoRequest, one JSON object a line: persons with an id, and a line with the
 * download's updateTime) into the local colleague list that the pickers and search read, and keeps
 * that time for the next sync.
 */
public final class ColleagueSync {

    private ColleagueSync() {
    }

    /** Syncs in the background. */
    public static void start() {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object task) throws AbsException {
                sync();
            }

            @Override
            public void onFail(Object task, AbsException exception) {
            }

            @Override
            public void onSuccess(Object task) {
            }
        });
    }

    /** Syncs on the calling thread; true when the download was read. */
    public static boolean sync() {
        DownloadPersonInfoRequest request = new DownloadPersonInfoRequest();
        request.setParams(Cache.getLastUpdatePersonInfoUpdateTime());
        request.setTargetFilePath(CommonConstants.cachePath + "xtPerson.ry");
        Response<File> response = NetworkManager.getInstance().executeSync(request);
        if (!response.isSuccess()) {
            return false;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(SynPerson.class, new SynPersonDeserializer()).create();
        List<ContentValues> rows = new ArrayList<ContentValues>();
        String updateTime = null;
        try {
            for (String line : FileUtils.readLines(response.getResult(), "UTF-8")) {
                if (TextUtils.isEmpty(line.trim())) {
                    continue;
                }
                SynPerson person = gson.fromJson(line, SynPerson.class);
                if (!TextUtils.isEmpty(person.id)) {
                    rows.add(person.toCotentValues(false));
                } else if (!TextUtils.isEmpty(person.updateTime)) {
                    updateTime = person.updateTime;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            response.getResult().delete();
        }
        PersonCacheDao2.getInstance().bulkUpdate(rows, true, false);
        if (updateTime != null) {
            Cache.setLastUpdatePersonInfoUpdateTime(updateTime);
        }
        return true;
    }
}
