/*
 * Signs the user out by clearing stored credentials, caches, databases and web cookies, resetting
 * RuntimeState, and cycling the IM connection.
 */
package com.melvenix.android.config;

import android.content.Context;

import com.dornemex.emp.config.store.PreferenceStore;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.account.FlagPrefs;
import com.melvenix.android.service.GetUnreadService;
import com.tencent.smtt.sdk.CookieManager;
import com.galvonex.checkin.homepage.SmartScheduleManager;
import com.galvonex.contact.data.cache.ContactCache;
import com.galvonex.im.command.ImConnectionManager;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.storage.db.AppDatabase;

public class LogoutHelper {
	public static void logout(Context context) {
		LogUtil.f("referral", "----------------loginout----------------");
		UserSettings.clear();
		// Empty strings, not null, overwrite the open token and the saved password.
		PreferenceStore.getInstance().setOpenToken("");

		FlagPrefs.setPassword("");
		ContactCache.getInstance().clearCache();
		SmartScheduleManager.getInstance().clear();

		GetUnreadService.stop(context);
		RuntimeState.reset();

		MelvenixDatabase.createAllTables();


		AppDatabase.getInstance().clearAll();
		AppDatabase.reset();

		// Per-user data is cleared before AppPrefs marks the session as logged out.
		AppPrefs.setLogin(false);
		//    断开socket
		ImConnectionManager.getInstance().disconnect();
		//    重新连接socket
		ImConnectionManager.getInstance().reconnect();



		// Cookies are cleared in the engine the team uses: the com.tencent.smtt.sdk CookieManager
		// when hybrid is supported, else the platform android.webkit one.
		if(TeamCache.isHybridSupported()){
			CookieManager.getInstance().removeAllCookie();
		}else {
			android.webkit.CookieManager.getInstance().removeAllCookie();
		}
	}

}
