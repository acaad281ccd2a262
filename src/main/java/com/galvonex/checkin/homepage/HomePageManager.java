package com.galvonex.checkin.homepage;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.checkin.data.DASignConfigNetWrapBean;
import com.galvonex.checkin.data.database.CheckInSignConfigDBData;
import com.galvonex.checkin.data.database.CheckinSignConfigOfflineHelper;
import com.galvonex.checkin.data.database.CheckinSignData;
import com.galvonex.checkin.data.database.CheckinSignHelper;
import com.galvonex.checkin.event.HomepageEvent;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.request.DAttendCfgForceRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads what the attendance home page shows: the sign config from the server (kept in the offline
 * config table, which answers when the server cannot) and today's stored signs. The result goes to
 * the callback and, as a HomepageEvent, to every subscriber.
 */
public class HomePageManager {
    private static final HomePageManager INSTANCE = new HomePageManager();

    public interface LoadCallback {
        void onLoaded(HomepageModel model);
    }

    private HomepageModel lastModel;

    public static HomePageManager getInstance() {
        return INSTANCE;
    }

    public void loadData(final LoadCallback callback) {
        DAttendCfgForceRequest request = new DAttendCfgForceRequest(new Response.ResponseCallback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject json) {
                DASignConfigNetWrapBean wrap = null;
                try {
                    wrap = JsonHelper.getGson().fromJson(json.toString(), DASignConfigNetWrapBean.class);
                } catch (Exception ignored) {
                }
                HomepageModel model = new HomepageModel();
                if (wrap != null && wrap.isSuccess() && wrap.getData() != null && wrap.getData().getSignConfig() != null) {
                    model.online = true;
                    model.signConfig = wrap.getData().getSignConfig();
                    saveConfig(json.toString(), model);
                } else {
                    model.errorMessage = wrap != null ? wrap.getErrorMessage() : null;
                    readCachedConfig(model);
                }
                finish(model, callback);
            }

            @Override
            protected void onFail(NetworkException e) {
                HomepageModel model = new HomepageModel();
                model.errorMessage = e != null ? e.getErrorMessage() : null;
                readCachedConfig(model);
                finish(model, callback);
            }
        });
        request.setParams(UserSettings.getNetworkId(), Me.get().getUserId());
        NetworkManager.getInstance().enqueue(request);
    }

    private void finish(HomepageModel model, LoadCallback callback) {
        model.todaySigns = loadTodaySigns();
        lastModel = model;
        if (callback != null) {
            callback.onLoaded(model);
        }
        EventBus.getDefault().post(new HomepageEvent(model));
    }

    private static CheckinSignConfigOfflineHelper configStore() {
        return new CheckinSignConfigOfflineHelper(ContextUtils.getContext(), UserSettings.getNetworkId());
    }

    private static void saveConfig(String json, HomepageModel model) {
        CheckInSignConfigDBData data = new CheckInSignConfigDBData();
        data.configData = json;
        data.configId = model.signConfig.getConfigId();
        configStore().deleteAll();
        configStore().bulkInsert(data);
    }

    private static void readCachedConfig(HomepageModel model) {
        CheckInSignConfigDBData cached = configStore().queryAll();
        if (cached == null || TextUtils.isEmpty(cached.configData)) {
            return;
        }
        try {
            DASignConfigNetWrapBean wrap = JsonHelper.getGson().fromJson(cached.configData, DASignConfigNetWrapBean.class);
            if (wrap != null && wrap.getData() != null) {
                model.signConfig = wrap.getData().getSignConfig();
            }
        } catch (Exception ignored) {
        }
    }

    /** Stored signs made today (by the local clock). */
    static List<CheckinSignData> loadTodaySigns() {
        List<CheckinSignData> all = new CheckinSignHelper(ContextUtils.getContext(), UserSettings.getNetworkId()).queryAll();
        long now = System.currentTimeMillis();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (CheckinUtils.isDifferentDay(all.get(i).time, now)) {
                all.remove(i);
            }
        }
        return all;
    }
}
