/*
 * Keeps one process-wide PermissionBean, loaded lazily through PermissionParse from the
 * application context, and answers queries about it. setContext must run first; without a context
 * nothing can load, and every has…RomConfig check returns false. The has… methods start a load
 * when no bean is held. The plain getters only read what is already loaded and return "" until
 * then. A caller that wants real values should therefore make one has… call, or call
 * initManualPermissionBean, before using the getters.
 */
package com.galvonex.accessibilitysdk.permissionManager;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.utils.LogUtils;

public class PermissionDirector {
    private static PermissionDirector instance = null;
    private Context mAppContext = null;
    private PermissionBean permissionBean = null;
    /**
     * Static, and set on the first load attempt. It only stops further attempts once a bean is
     * also held, because the early return in initManualPermissionBean needs both conditions.
     */
    private static boolean hasCheck = false;

    private PermissionDirector(){}

    /**
     * Creates the single instance on the first call. It checks again inside the class lock, so two
     * threads that both pass the outer null check still construct only one.
     */
    public static PermissionDirector getInstance(){
        if(instance == null){
            synchronized (PermissionDirector.class) {
                if(instance == null) {
                    instance = new PermissionDirector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when nothing is loaded. A loaded bean can still give null here, because the
     * Builder leaves the calendar names null when unset, so callers should handle both.
     */
    public String getCalendarClassName() {
        if(permissionBean != null){
            return permissionBean.calendarClassName;
        }
        return "";
    }

    /**
     * Like every plain getter here, this does not start a load. It returns "" until a bean is
     * held, and the Builder's "buttom" default once one is held without a calendar gravity.
     */
    public String getCalendarGravity() {
        if(permissionBean != null){
            return permissionBean.calendarGravity;
        }
        return "";
    }

    public String getCalendarImageView() {
        if(permissionBean != null){
            return permissionBean.calendarImageView;
        }
        return "";
    }

    public String getCalendarPackageName() {
        if(permissionBean != null){
            return permissionBean.calendarPackageName;
        }
        return "";
    }

    public String getCalendarText() {
        if(permissionBean != null){
            return permissionBean.calendarText;
        }
        return "";
    }

    public String getNotificationClassName() {
        if(permissionBean != null){
            return permissionBean.notificationClassName;
        }
        return "";
    }

    public String getNotificationGravity() {
        if(permissionBean != null){
            return permissionBean.notificationGravity;
        }
        return "";
    }

    public String getNotificationImageView() {
        if(permissionBean != null){
            return permissionBean.notificationImageView;
        }
        return "";
    }

    public String getNotificationPackageName() {
        if(permissionBean != null){
            return permissionBean.notificationPackageName;
        }
        return "";
    }

    public String getNotificationText() {
        if(permissionBean != null){
            return permissionBean.notificationText;
        }
        return "";
    }

    /**
     * Null is possible once a bean is loaded, because phoneName starts null in the Builder.
     */
    public String getPhoneName() {
        if(permissionBean != null){
            return permissionBean.phoneName;
        }
        return "";
    }

    public String getRomClass() {
        if(permissionBean != null){
            return permissionBean.romClass;
        }
        return "";
    }

    public String getRomConfig() {
        if(permissionBean != null){
            return permissionBean.romConfig;
        }
        return "";
    }

    public String getScreenLockClassName() {
        if(permissionBean != null){
            return permissionBean.screenLockClassName;
        }
        return "";
    }

    public String getScreenLockPackageName() {
        if(permissionBean != null){
            return permissionBean.screenLockPackageName;
        }
        return "";
    }

    public String getStartupClassName() {
        if(permissionBean != null){
            return permissionBean.startupClassName;
        }
        return "";
    }

    public String getStartupGravity() {
        if(permissionBean != null){
            return permissionBean.startupGravity;
        }
        return "";
    }

    public String getStartupImageView() {
        if(permissionBean != null){
            return permissionBean.startupImageView;
        }
        return "";
    }

    public String getStartupPackageName() {
        if(permissionBean != null){
            return permissionBean.startupPackageName;
        }
        return "";
    }

    public String getStartupText() {
        if(permissionBean != null){
            return permissionBean.startupText;
        }
        return "";
    }

    public String getToastWindowClassName() {
        if(permissionBean != null){
            return permissionBean.toastWindowClassName;
        }
        return "";
    }

    public String getToastWindowPackageName() {
        if(permissionBean != null){
            return permissionBean.toastWindowPackageName;
        }
        return "";
    }

    /**
     * Tries one load if no bean is held, then requires both notification names to be non-empty.
     * TextUtils.isEmpty also covers the null the Builder leaves for unset names. Example: package
     * "p" with class null gives false.
     */
    public boolean hasNotificationRomConfig(){
        if(permissionBean == null) {
            initManualPermissionBean();
        }
        if(permissionBean == null){
            return false;
        }
        return !TextUtils.isEmpty(permissionBean.notificationPackageName)
                && !TextUtils.isEmpty(permissionBean.notificationClassName);
    }

    /**
     * Returns false rather than throwing when the context is missing, because a failed load leaves
     * permissionBean null.
     */
    public boolean hasPermissionRomConfig(int type){
        if(permissionBean == null) {
            initManualPermissionBean();
        }
        if(permissionBean == null){
            return false;
        }
        // Only type 7 (calendar) has a ROM config
        switch (type){
            case 7:
                return !TextUtils.isEmpty(permissionBean.calendarPackageName)
                        && !TextUtils.isEmpty(permissionBean.calendarClassName);
        }
        return false;
    }

    /**
     * Gives the same result as hasPermissionRomConfig for every type: true only for 7 with both
     * calendar names non-empty.
     */
    public boolean hasRomConfig(int type){
        if(permissionBean == null) {
            initManualPermissionBean();
        }
        if(permissionBean == null){
            return false;
        }
        switch (type){
            case 7:
                return !TextUtils.isEmpty(permissionBean.calendarPackageName)
                        && !TextUtils.isEmpty(permissionBean.calendarClassName);
        }
        return false;
    }

    /**
     * Defaults here are "" rather than null, since the Builder initializes both screen lock names.
     * The non-empty check still treats an unset name as missing.
     */
    public boolean hasScreenLockRomConfig(){
        if(permissionBean == null) {
            initManualPermissionBean();
        }
        if(permissionBean == null){
            return false;
        }
        return !TextUtils.isEmpty(permissionBean.screenLockPackageName)
                && !TextUtils.isEmpty(permissionBean.screenLockClassName);
    }

    public boolean hasStartupRomConfig(){
        if(permissionBean == null) {
            initManualPermissionBean();
        }
        if(permissionBean == null){
            return false;
        }
        return !TextUtils.isEmpty(permissionBean.startupPackageName)
                && !TextUtils.isEmpty(permissionBean.startupClassName);
    }

    public boolean hasToastWindowRomConfig(){
        if(permissionBean == null) {
            initManualPermissionBean();
        }
        if(permissionBean == null){
            return false;
        }
        return !TextUtils.isEmpty(permissionBean.toastWindowPackageName)
                && !TextUtils.isEmpty(permissionBean.toastWindowClassName);
    }

    /**
     * With no bean held it tries again on every call, so an attempt made before setContext can
     * succeed on a later call. A parse result of null leaves permissionBean null and logs nothing.
     * A bean that loads is logged once through its toString.
     */
    public void initManualPermissionBean(){
        if(hasCheck && permissionBean != null) {
            return;
        }
        hasCheck = true;
        if(permissionBean == null && mAppContext != null){
            permissionBean = null;
            PermissionParse parse = new PermissionParse(mAppContext);
            PermissionBean bean = parse.getManualParseBean();
            if(bean != null) {
                permissionBean = bean;
                LogUtils.debug(permissionBean.toString());
            }
        }
    }

    /**
     * Keeps only the application context, so the singleton does not hold on to the caller's
     * context itself. A null argument throws NullPointerException here. Calling this again does
     * not reload a bean that is already held.
     */
    public void setContext(Context context){
        mAppContext = context.getApplicationContext();
    }

}
