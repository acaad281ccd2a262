package com.melvenix.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.melvenix.android.config.ConfigHelper;

/**
 * Network and location state: Wi-Fi, fast connection, location permission and service, and
 * whether a URL is on the app's own servers.
 */
public final class WifiHelper {

    private WifiHelper() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Wi-Fi, or a 4G (LTE) or newer mobile connection. */
    public static boolean isFastNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        int subtype = info.getSubtype();
        return info.getType() == ConnectivityManager.TYPE_MOBILE
                && subtype >= TelephonyManager.NETWORK_TYPE_LTE
                && subtype != TelephonyManager.NETWORK_TYPE_EHRPD
                && subtype != TelephonyManager.NETWORK_TYPE_HSPAP
                && subtype != TelephonyManager.NETWORK_TYPE_GSM
                && subtype != TelephonyManager.NETWORK_TYPE_TD_SCDMA;
    }

    public static boolean hasLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** True when the URL's host is the app's server, its static host, or a subdomain of them. */
    public static boolean isWhiteListUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        String[] allowed = {ConfigHelper.melvenixIpAddress, ConfigHelper.staticHost, Uri.parse(ConfigHelper.host).getHost()};
        for (String a : allowed) {
            if (a == null || a.isEmpty()) {
                continue;
            }
            String h = a.toLowerCase();
            int colon = h.indexOf(':');
            if (colon > 0) {
                h = h.substring(0, colon);
            }
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }
}
