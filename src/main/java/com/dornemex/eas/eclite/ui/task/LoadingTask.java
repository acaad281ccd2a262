/*
 * Serves as the AsyncTask base that shows a loading indicator before background work and hides it
 * afterwards. A null indicator becomes a DialogIndicator for the activity, so callers pass
 * LoadingIndicator.EMPTY to show nothing. onPreExecute shows nothing once the activity is gone,
 * while onPostExecute hides the indicator regardless.
 */
package com.dornemex.eas.eclite.ui.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.melvenix.android.util.ActivityUtil;

public abstract class LoadingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected LoadingIndicator loadingIndicator;
    protected Activity activity;

    public LoadingTask(Activity activity, LoadingIndicator indicator) {
        this.activity = activity;
        this.loadingIndicator = indicator == null ? new LoadingIndicator.DialogIndicator(activity) : indicator;
    }

    protected void onPostExecute(Result result) {
        if (loadingIndicator != null) loadingIndicator.hide();
        if (ActivityUtil.isActivityGone(activity)) {
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (ActivityUtil.isActivityGone(activity)) return;
        if (loadingIndicator != null) loadingIndicator.show();
    }
}
