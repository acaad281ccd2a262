/*
 * Loads the tag filter rules from the app's bundled asset logtag.json into a LogBean.
 * parseLocalJsonFile opens the asset, reads it to a string and lets Gson fill the public logBean
 * field, which callers read afterwards.
 */
package com.galvonex.logsdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvonex.logsdk.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 本地日志TAG 过滤规则
 */
public class LogRuleLoader {

    private Context mContext;
    /**
     * Stays null until a parse runs on non-empty text. An empty file leaves it null while
     * parseLocalJsonFile still returns true.
     */
    public LogBean logBean = null;

    public LogRuleLoader(Context ctx) {
        this.mContext = ctx;
    }

    private void handleJsonFileInputStream(InputStream inputStream) throws IOException, JSONException {
        String json = IoUtils.readStream(inputStream);
        if (TextUtils.isEmpty(json)) return;
        Gson gson = new Gson();
        logBean = gson.fromJson(json, LogBean.class);
    }

    private InputStream openRuleFile() {
        InputStream is = null;
        try {
            is = mContext.getAssets().open("logtag.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public boolean parseLocalJsonFile() {
        InputStream inputStream = null;
        try {
            inputStream = openRuleFile();
            handleJsonFileInputStream(inputStream);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
