package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

import android.content.Context;
import android.util.Pair;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.melvenix.android.domain.AppPackageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a web view client needs to serve one offline package: where its files are (a zip or an
 * unpacked directory), which server path it stands in for, its first page and its route rewrites.
 */
public abstract class HybridConfig {
    protected String env;
    protected String appId;
    protected Integer version = -1;
    protected Integer channel = -1;
    protected String md5;
    protected String zipPath;
    protected String unZipPath;
    protected boolean unZip;
    protected String baseServerPath;
    protected String firstLoadUrl;
    protected String routers;

    public abstract void setup(Context context, String env, AppPackageInfo appPackageInfo, HybridCallback callback);

    public abstract void setupByPath(Context context, String env, String localPath, HybridCallback callback);

    public String getEnv() {
        return env;
    }

    public String getAppId() {
        return appId;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getChannel() {
        return channel;
    }

    public String getMd5() {
        return md5;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getUnZipPath() {
        return unZipPath;
    }

    public boolean isUnZip() {
        return unZip;
    }

    public String getBaseServerPath() {
        return baseServerPath;
    }

    public void setBaseServerPath(String baseServerPath) {
        this.baseServerPath = baseServerPath;
    }

    public String getFirstLoadUrl() {
        return firstLoadUrl;
    }

    public void setFirstLoadUrl(String firstLoadUrl) {
        this.firstLoadUrl = firstLoadUrl;
    }

    /** Routes as JSON: [["from","to"], ...] or [{"from":..,"to":..}, ...]. */
    public void setRouters(String routers) {
        this.routers = routers;
    }

    /** The route rewrites (from-prefix, to-prefix) of the package, in order. */
    public List<Pair<String, String>> getRouterList() {
        if (TextUtils.isEmpty(routers)) {
            return Collections.emptyList();
        }
        List<Pair<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(routers);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                if (item instanceof JSONArray && ((JSONArray) item).length() >= 2) {
                    list.add(new Pair<>(((JSONArray) item).getString(0), ((JSONArray) item).getString(1)));
                } else if (item instanceof JSONObject) {
                    JSONObject o = (JSONObject) item;
                    list.add(new Pair<>(o.optString("from"), o.optString("to")));
                }
            }
        } catch (Exception e) {
            return Collections.emptyList();
        }
        return list;
    }

    protected void fill(String env, AppPackageInfo info) {
        this.env = env;
        this.appId = info.getAppId();
        this.version = info.getVersion();
        this.channel = info.getChannel();
        this.md5 = info.getMD5();
        this.zipPath = info.getZipPath();
        this.unZipPath = info.getUnZipDir();
        this.unZip = info.isUnZip();
        this.baseServerPath = info.getBaseServerPath();
        this.firstLoadUrl = info.getFirstLoadUrl();
        this.routers = info.getRouters();
    }

    /** The package this config serves, as JSON (app, version, channel, paths, first page). */
    public String getInfo() {
        return toString();
    }

    @Override
    public String toString() {
        return JsonHelper.getGson().toJson(this);
    }
}
