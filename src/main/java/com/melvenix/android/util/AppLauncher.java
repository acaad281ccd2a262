package com.melvenix.android.util;

import android.app.Activity;

import com.dornemex.eas.eclite.message.conversation.EmptyResponse;
import com.dornemex.eas.eclite.message.conversation.SubscribePublicAccountRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.contact.helper.PersonDetailLoader;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;

/**
 * Opens the team's apps and their public accounts, and keeps the app list in step with the
 * server's change times (a newer time makes the app-list screens reload).
 */
public class AppLauncher {

    public interface PersonLoadCallback {
        /** person is null when neither the cache nor the server has it. */
        void onPersonLoaded(PersonDetail person);
    }

    /** Opens a portal app from its model: one under access control at its index page, any other by its id. */
    public static void openPortalModel(Activity activity, PortalModel portal) {
        if (activity == null || portal == null) {
            return;
        }
        if (portal.accessControl && StringUtils2.isNotEmpty(portal.accessControlIndexUrl)) {
            LightAppNavigator.openPortalApp(activity, portal);
        } else {
            LightAppLauncher.launchApp(activity, portal.getAppId(), portal.getAppName(), null, null);
        }
    }

    /** Loads the public account behind an app (cache first, then the server) and hands it on. */
    public static void openPerson(Activity activity, String personId, int source, PersonLoadCallback callback) {
        fetchPersonDetail(activity, personId, source, callback);
    }

    public static void fetchPersonDetail(Activity activity, String personId, int source, final PersonLoadCallback callback) {
        if (StringUtils2.isEmpty(personId)) {
            if (callback != null) {
                callback.onPersonLoaded(null);
            }
            return;
        }
        new PersonDetailLoader().loadPersonDetail(personId, new PersonDetailLoader.PersonDetailCallback() {
            @Override
            public void onLoaded(PersonDetail person) {
                if (callback != null) {
                    callback.onPersonLoaded(person);
                }
            }
        });
    }

    /**
     * Switches the public account's subscription (subscribe 1 = not subscribed, 0 = subscribed,
     * as PublicInfoActivity keeps it) and stores the new state once the server accepts it.
     */
    public static void unsubscribePerson(Activity activity, final PersonDetail person) {
        if (person == null) {
            return;
        }
        final boolean subscribed = person.subscribe != 1;
        SubscribePublicAccountRequest request = new SubscribePublicAccountRequest();
        request.setId(person.id);
        request.setData(subscribed ? 0 : 1);
        NetworkExecutor.execute(activity, request, new EmptyResponse(), new TaskCallback() {
            @Override
            public void onSuccess(Object resp) {
                if (resp instanceof BaseJsonResponse && ((BaseJsonResponse) resp).isOk()) {
                    person.subscribe = subscribed ? 1 : 0;
                    PersonCacheDao2.getInstance().updateSubscribe(person);
                }
            }
        });
    }

    /** The team's opened-app list changed at time: reload it when that is newer than ours. */
    public static void updateCustAppListTime(long time) {
        if (time > TeamCache.getAppUpdateTime()) {
            TeamCache.setAppUpdateTime(time);
            AppListCache.sendForceRefreshBroadcast();
        }
    }

    /** The app administrators changed at time: reload the list, whose actions depend on them. */
    public static void refreshAuthority(long time) {
        if (time != TeamCache.getAppAdminChangeTime()) {
            TeamCache.setAppAdminChangeTime(time);
            AppListCache.sendForceRefreshBroadcast();
        }
    }

    /** lastUpdateTime is the server's app-list time in milliseconds, as text. */
    public static void checkAppListVersion(String lastUpdateTime) {
        if (StringUtils2.isEmpty(lastUpdateTime)) {
            return;
        }
        try {
            updateCustAppListTime(Long.parseLong(lastUpdateTime.trim()));
        } catch (NumberFormatException e) {
            AppListCache.sendForceRefreshBroadcast();
        }
    }
}
