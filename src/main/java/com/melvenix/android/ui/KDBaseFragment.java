/*
 * Base fragment that adds a local-broadcast timezone listener, routes permission results to a
 * stored callback, tracks its hidden state and offers a back-press hook. A subclass must call
 * registerTimezoneReceiver to start listening, and onDestroy unregisters with any error ignored.
 * onDetach uses reflection to clear the support library's child fragment manager field.
 */
package com.melvenix.android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.melvenix.android.base.BaseFragment;
import com.galvonex.permission.DialogHelper;
import com.galvonex.permission.PermissionCallback;
import com.galvonex.logsdk.LogUtil;

import java.lang.reflect.Field;

public class KDBaseFragment extends BaseFragment implements ActivityAttachListener {
    protected boolean userVisible = false;
    protected boolean hidden = false;
    private PermissionCallback pendingPermissionCallback = null;

    /**
     * 模拟Activity的返回键做操作
     */
    public void handleBack() {
        // getActivity() returns null once the fragment is detached, so calling this then throws a
        // NullPointerException.
        getActivity().onBackPressed();
    }

    /**
     * Each broadcast with the timezone action calls onTimezoneChange, which subclasses override;
     * the default only logs the class name.
     */
    private BroadcastReceiver timezoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimezoneChange();
        }
    };

    /**
     * Registers only while a context is available; with no context the call does nothing.
     */
    public void registerTimezoneReceiver() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(timezoneReceiver, new IntentFilter("com.galvonex.actions.TIMEZONE_CHANGE"));
        }
    }

    public void onTimezoneChange() {
        LogUtil.i("devtag", getClass().getSimpleName() + "::onTimezoneChange");
    }

    @Override
    public void onAttachActivity(Activity activity) {

    }

    @Override
    public void onDetachActivity(Activity activity) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The try swallows any failure here, including the NullPointerException that
     * LocalBroadcastManager.getInstance throws when getContext() is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(timezoneReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * Sets Fragment's private mChildFragmentManager to null after detach. If the support library
     * in use has no such field, NoSuchFieldException is rethrown as a RuntimeException and
     * detaching crashes.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // 反射清空 mChildFragmentManager
        try {
            Field child = Fragment.class.getDeclaredField("mChildFragmentManager");
            child.setAccessible(true);
            child.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Keeps the latest hidden flag in the field for subclasses to read.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Passes the result to the stored callback if there is one, then clears the field, so a
     * callback receives at most one result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pendingPermissionCallback != null) {
            DialogHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, pendingPermissionCallback);
        }
        pendingPermissionCallback = null;
    }

}
