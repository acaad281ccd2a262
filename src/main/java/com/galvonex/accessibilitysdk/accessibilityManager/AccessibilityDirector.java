package com.galvonex.accessibilitysdk.accessibilityManager;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.listener.PermissionListener;

public class AccessibilityDirector implements PermissionListener {
    private static boolean hasCheck;
    private static AccessibilityDirector instance = null;
    private Context mAppContext = null;
    private AccessibilityTaskPool accessibilityTaskPool = null;

    //解析AccessibilityBean结构，生成AccessibilityTaskPoll实例，方便管理并操作
    private void parseAccessibilityBeanAndPushInPool(AccessibilityBean _accessibilityBean) {
        accessibilityTaskPool = new AccessibilityTaskPool();
        for (AccessibilityBean.Permission _permission : _accessibilityBean.permissionList) {
            if (_permission.getIntent() == null)
                continue;
            AccessibilityTask task = new AccessibilityTask.Builder()
                    .setVersion(_accessibilityBean.version)
                    .setRomClass(_accessibilityBean.romClass)
                    .setRomConfig(_accessibilityBean.romConfig)
                    .setPhoneName(_accessibilityBean.phoneName)
                    .setPermissionPackageName(_permission.getIntent().getPackageName())
                    .setPermissionActivityName(_permission.getIntent().getActivityName())
                    .setPermissionStep(_permission.getStep())
                    .build();

            accessibilityTaskPool.addAccessibilityTask(task);
        }
    }

    /**
     * 结束任务，移除当前运行中的任务
     */
    public boolean delTopAccessibilityTask() {
        AccessibilityTaskPool accessibilityTaskPool = getAccessibilityTaskPool();
        if (accessibilityTaskPool == null)
            return false;
        return accessibilityTaskPool.delTopAccessibilityTask();

    }

    /**
     * Context
     */
    public Context getContext() {
        return mAppContext;
    }

    private AccessibilityTaskPool getAccessibilityTaskPool() {
        if (accessibilityTaskPool == null) {
            initAccessibilityPermissionBean();
        }
        if (accessibilityTaskPool == null || accessibilityTaskPool.getTaskListSize() <= 0)
            return null;
        return accessibilityTaskPool;
    }

    /**
     * 获取第一个元素的ActivtyName
     */
    public String getIntentActivityName() {
        if (getTopAccessibilityTask() == null)
            return null;
        return getTopAccessibilityTask().getPermissionActivityName();
    }

    /**
     * 获取第一个元素的PackageName
     */
    public String getIntentPackageName() {
        if (getTopAccessibilityTask() == null)
            return null;
        return getTopAccessibilityTask().getPermissionPackageName();
    }

    /**
     * 获取手机名称，参考AccessibilityTask.getPhoneName();
     */
    public String getRomPhoneName() {
        AccessibilityTaskPool pool = getAccessibilityTaskPool();
        if (pool == null)
            return "";
        AccessibilityTask _task = accessibilityTaskPool.getTopAccessibilityTask();
        if (_task == null)
            return "";

        if (TextUtils.isEmpty(_task.getPhoneName()))
            return "";

        return _task.getPhoneName();
    }

    public AccessibilityTask getTopAccessibilityTask() {
        if (getAccessibilityTaskPool() == null)
            return null;
        return accessibilityTaskPool.getTopAccessibilityTask();
    }

    public boolean hasAccessibilityTask() {
        return getAccessibilityTaskPool() != null;
    }

    /**
     * 是否需要对系统进行兼容
     */
    public boolean hasRomConfig() {
        if (getAccessibilityTaskPool() == null)
            return false;
        return accessibilityTaskPool.getAccessibilityTaskSize() > 0;
    }

    /**
     * 初始化Bean数据
     */

    public void initAccessibilityPermissionBean() {
        if (!hasCheck && accessibilityTaskPool == null) {
            if (mAppContext == null)
                return;
            AccessibilityParse _accessibilityParse = new AccessibilityParse(mAppContext);
            AccessibilityBean _accessibilityBean = _accessibilityParse.getAccessibilityParseBean();
            if (_accessibilityBean == null)
                return;
            parseAccessibilityBeanAndPushInPool(_accessibilityBean);
            hasCheck = true;

        }
    }

    @Override
    public void onEventFinish() {
    }

    /**
     * Context
     */
    public void setContext(Context context) {
        this.mAppContext = context.getApplicationContext();
    }

    public void startTopAccessibilityTask() {
        if (getAccessibilityTaskPool() == null)
            return;
        if (getTopAccessibilityTask() == null)
            return;

        getTopAccessibilityTask().startTask = true;
    }

    /**
     * 停止无障碍任务，不是停止无障碍
     */
    public void stopTopAccessibilityTask() {
        if (getAccessibilityTaskPool() == null)
            return;

        if (getTopAccessibilityTask() == null)
            return;
        getTopAccessibilityTask().startTask = false;
    }


    private AccessibilityDirector() {
    }

    public static AccessibilityDirector getInstance() {
        if (instance == null) {
            synchronized (AccessibilityDirector.class) {
                if (instance == null) {
                    instance = new AccessibilityDirector();
                }
            }
        }
        return instance;
    }
}
