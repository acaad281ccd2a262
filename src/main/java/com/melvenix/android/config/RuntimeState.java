/*
 * Holds process-wide static session state: the signed-in user, network, token and secret, plus
 * flags and counters that other screens set directly. A sign-in stages token, secret and network
 * in the pending fields. applyPendingState then copies them into the live fields and saves the
 * network to UserSettings. init rebuilds the user and network from UserSettings, and reset clears
 * the live session on logout.
 */
package com.melvenix.android.config;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;

public class RuntimeState {

	public static boolean statusFlag = false;
	public static boolean sessionFlag = false;
	public static boolean teamInvisible = false;
	public static int forceExitState = 0;
    public static long recordTime;
    /**
     * Written by AppLifecycleCallbacks when a client activity stops and compared with lockDelay on
     * resume; this starting value holds until the first stop.
     */
    public static int screenLockTime = 300001;
    public static boolean syncFlag = false;
    public static boolean initPassed = false;
    /** Cached number of persons in the person cache; 0 until counted. */
    public static int personCount = 0;
    /** Home-screen counter, cleared when the home screen is destroyed. */
    public static int countP = 0;
    /** Raised when a sign-in starts (LoginPresenter). */
    public static boolean flagO = false;
    /** True while the web views run on the X5 kernel rather than the system WebView. */
    public static boolean isX5Kernel = false;
    /** When the last notification was shown (ms), to space out sound and vibration. */
    public static long lastNotifyTime = 0;

	private static User user;
	private static String network = "";
	private static String token = "";
	private static String tokenSecret = "";
    /**
     * Set to 0 by init; otherwise changed only through setLastTime.
     */
    private static long lastTime;


	private static boolean networkAvailable = true;


	/**
	 * Staged values kept apart from token, tokenSecret and network until applyPendingState copies
	 * them; reset leaves them untouched.
	 */
	private static String pendingToken = "";
	private static String pendingTokenSecret = "";
	private static String pendingNetwork = "";


	public static void init() {
		user = UserSettings.getUser();

		// The saved network is used if it is non-empty, else the user's domain, else an empty
		// string.
		if (!StringUtils2.isEmpty(UserSettings.getNetwork())) {
			network = UserSettings.getNetwork();
        } else {
			if (user != null) {
				network = user.getUserDomain();
            } else {
				network = "";
            }
        }

		// Connectivity is sampled once here; later changes must go through setNetworkAvailable.
		setNetworkAvailable(ContextUtils.isNetworkConnected(ContextUtils.getContext()));

		setLastTime(0);
	}

	public static void applyPendingState() {
		token = pendingToken;
		tokenSecret = pendingTokenSecret;
		network = pendingNetwork;
		// The network is saved so that the next init picks it up from UserSettings.
		UserSettings.setNetwork(network);
	}

	public static String getPendingNetwork() {
	    return pendingNetwork;
    }

	public static void reset() {
		// Only the session values and three flags are cleared; networkAvailable, lastTime,
		// screenLockTime, the counters and the pending values keep their state.
		user = null;
		token = "";
		network = "";
		tokenSecret = "";
		sessionFlag = false;
		teamInvisible = false;
		forceExitState = 0;
	}

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static long getLastTime() {
        return lastTime;
    }


    public static void setLastTime(long lastTime) {
        RuntimeState.lastTime = lastTime;
    }

    public static String getPendingToken() {
        return pendingToken;
    }

    public static String getPendingTokenSecret() {
        return pendingTokenSecret;
    }

    public static void setNetworkAvailable(final boolean networkAvailable) {
		RuntimeState.networkAvailable = networkAvailable;
	}

	public static void setToken(String token) {
		RuntimeState.token = token;
	}

	public static void setTokenSecret(String tokenSecret) {
		RuntimeState.tokenSecret = tokenSecret;
	}

	public static void setUser(User user) {
		RuntimeState.user = user;
    }

    public static void setPendingToken(String pendingToken) {
        RuntimeState.pendingToken = pendingToken;
    }

    public static void setPendingTokenSecret(String pendingTokenSecret) {
        RuntimeState.pendingTokenSecret = pendingTokenSecret;
    }

    public static void setPendingNetwork(String pendingNetwork) {
        RuntimeState.pendingNetwork = pendingNetwork;
    }

	public static String getNetwork() {
		return network;
	}

	public static String getToken() {
		return token;
	}

	public static String getTokenSecret() {
		return tokenSecret;
	}

	public static User getUser() {
		return user;
	}

}
