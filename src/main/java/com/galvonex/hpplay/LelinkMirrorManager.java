/*
 * Keeps one process-wide manager that finds receivers, connects to one and mirrors a given
 * Activity's screen to it through the hpplay player and service manager. setConfig must come
 * first: getSession builds the player and service manager lazily from that config and throws until
 * it is set. A connect request, made directly or by pin code, sets mirrorOnConnect, and the
 * connect callback then posts startMirror to the main thread. The connected, mirroring and
 * serviceInfo fields are written by the SDK callbacks and by stopMirror. Every outward event goes
 * through the ListenerDispatcher, which delivers it on the main thread.
 */
package com.galvonex.hpplay;

import android.app.Activity;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayer;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.api.IPinCodeListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceManager;
import com.hpplay.sdk.source.browse.api.LelinkSetting;
import com.galvonex.hpplay.listener.BrowseCallback;
import com.galvonex.hpplay.listener.OnConnectListener;
import com.galvonex.hpplay.listener.OnMirrorListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class LelinkMirrorManager {
    private static final String TAG = "b";
    private static LelinkMirrorManager instance;
    /**
     * Built once by getSession and then reused. It holds the player and service manager that share
     * this object's three SDK listeners.
     */
    private LelinkSession session;
    private LelinkServiceInfo serviceInfo;
    /**
     * Set by onConnect and cleared by onDisconnect and stopMirror. Together with mirroring it
     * decides isMirror.
     */
    private boolean connected;
    private boolean mirroring;
    /**
     * Read in onConnect to decide whether a new connection starts mirroring right away.
     */
    private boolean mirrorOnConnect;
    private boolean mirrorAudio;
    private long mirrorStartTime;
    private ConnectListener connectListener = new ConnectListener();
    private PlayerListener playerListener = new PlayerListener();
    private BrowseListener browseListener = new BrowseListener();
    private ListenerDispatcher dispatcher = new ListenerDispatcher();
    private LelinkConfig config;
    /**
     * Held weakly so the manager does not keep the Activity reachable. startMirror reports an
     * ACTIVITY error if the Activity has been collected.
     */
    private WeakReference<Activity> activityRef;


    public void setConfig(LelinkConfig config) {
        this.config = config;
        if (this.config.isAuth()) {
            getSession();
        }
    }

    /**
     * Formats an SDK code pair for error text. For example, type 212010 and code 5 give
     * (what=212010;info=5).
     */
    private static String describeCode(int type, int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("(").append("what=").append(type);
        sb.append(";");
        sb.append("info=").append(code).append(")");
        return sb.toString();
    }

    public static LelinkMirrorManager getInstance() {
        if (instance == null) {
            instance = new LelinkMirrorManager();
        }
        return instance;
    }

    private LelinkPlayer getPlayer() {
        return getSession().getPlayer();
    }

    private ILelinkServiceManager getServiceManager() {
        return getSession().getServiceManager();
    }

    /**
     * Returns the cached session, building it on first use. The settings come from the app key and
     * secret, the player is wired to connectListener and playerListener, and the app's service
     * manager gets debug off and browseListener. Throws IllegalStateException if setConfig has not
     * been called.
     */
    private LelinkSession getSession() {
        if (config == null) {
            throw new IllegalStateException("please init params first");
        }
        if (session == null) {
            LelinkSetting setting = new LelinkSetting.LelinkSettingBuilder(config.getAppKey(), config.getAppSecret()).build();
            LelinkPlayer player = new LelinkPlayer(config.getApp());
            player.setConnectListener(connectListener);
            player.setPlayerListener(playerListener);
            ILelinkServiceManager serviceManager = LelinkServiceManager.getInstance(config.getApp());
            serviceManager.setDebug(false);
            serviceManager.setLelinkSetting(setting);
            serviceManager.setOnBrowseListener(browseListener);
            session = new LelinkSession(player, serviceManager);
        }
        return session;
    }

    /**
     * Stores info as the mirrored device so later player callbacks and stopMirror report it. It
     * then gives the player a data source for the Activity, with audio as the caller chose, and
     * starts it. Without a live Activity only an ACTIVITY mirror error is sent, and serviceInfo
     * keeps its old value.
     */
    private void startMirror(LelinkServiceInfo info) {
        if (activityRef == null || activityRef.get() == null) {
            dispatcher.notifyMirrorError(OnMirrorListener.ErrorInfo.ACTIVITY);
            return;
        }
        serviceInfo = info;
        LelinkPlayerInfo dataSource = new LelinkPlayerInfo();
        dataSource.setType(2);
        dataSource.setActivity(activityRef.get());
        dataSource.setLelinkServiceInfo(serviceInfo);
        dataSource.setMirrorAudioEnable(mirrorAudio);
        dataSource.setResolutionLevel(1);
        dataSource.setBitRateLevel(4);
        getPlayer().setDataSource(dataSource);
        getPlayer().start();
    }

    /**
     * Announces onConnecting, then asks the service manager to resolve the pin as its decimal
     * string, so 1234 becomes "1234". A result code of 1 connects the player to the returned
     * service, and its onConnect starts mirroring when mirror is true. Any other code sends a PIN
     * connect error with an empty message.
     */
    private void startPinCodeConnect(final int pinCode, boolean mirror) {
        mirrorOnConnect = mirror;
        dispatcher.prepareConnect();
        getServiceManager().addPinCodeServiceInfo(String.valueOf(pinCode), new IPinCodeListener() {
            @Override
            public void onParceResult(int resultCode, LelinkServiceInfo serviceInfo) {
                if (resultCode == 1) {
                    getPlayer().connect(serviceInfo);
                } else {
                    dispatcher.notifyConnectError(OnConnectListener.Error.PIN, "");
                }
            }
        });
    }

    /**
     * Stores the Activity and the audio choice that startMirror reads once the connection
     * succeeds.
     */
    public void connectForMirror(Activity activity, LelinkServiceInfo info, boolean mirrorAudio) {
        activityRef = new WeakReference<>(activity);
        this.mirrorAudio = mirrorAudio;
        mirrorOnConnect = true;
        getPlayer().connect(info);
    }

    public void mirrorByPinCode(Activity activity, int pinCode, boolean mirrorAudio) {
        activityRef = new WeakReference<>(activity);
        this.mirrorAudio = mirrorAudio;
        startPinCodeConnect(pinCode, true);
    }

    /**
     * True only while a connection is up and the player has reported start with no later
     * completion, error or stop.
     */
    public boolean isMirror() {
        return connected && mirroring;
    }

    public void startBrowse(BrowseCallback callback) {
        startBrowse(callback, true);
    }

    /**
     * Replaces any earlier browse callback. Results arrive through browseListener and the
     * dispatcher, which filters them by type and, when filterEnable is true, by network.
     */
    public void startBrowse(BrowseCallback callback, boolean filterEnable) {
        dispatcher.setCallback(callback);
        dispatcher.setFilterEnabled(filterEnable);
        getServiceManager().browse(1);
    }

    /**
     * Clearing the callback makes the dispatcher drop results still in flight, including those
     * already posted.
     */
    public void stopBrowse() {
        getServiceManager().stopBrowse();
        dispatcher.setCallback(null);
    }

    /**
     * Stops the player and reports a NORMAL stop and a disconnect for the current device, even
     * when serviceInfo is null. It then clears the device and the browse callback. The final loop
     * disconnects every device the player still lists as connected.
     */
    public void stopMirror() {
        connected = false;
        getPlayer().stop();
        dispatcher.notifyMirrorStopped(serviceInfo, OnMirrorListener.StopInfo.NORMAL);
        if (serviceInfo != null) {
            getPlayer().disConnect(serviceInfo);
        }
        dispatcher.notifyDisconnected(serviceInfo);
        serviceInfo = null;
        dispatcher.setCallback(null);
        for (LelinkServiceInfo client : getPlayer().getConnectLelinkServiceInfos()) {
            getPlayer().disConnect(client);
        }
    }

    /**
     * Returns an empty string unless isMirror holds.
     */
    public String getMirrorDeviceName() {
        if (isMirror()) {
            return serviceInfo.getName();
        }
        return "";
    }

    public void addConnectListener(OnConnectListener listener) {
        dispatcher.addConnectListener(listener);
    }

    public void removeConnectListener(OnConnectListener listener) {
        dispatcher.removeConnectListener(listener);
    }

    public void addMirrorListener(OnMirrorListener listener) {
        dispatcher.addMirrorListener(listener);
    }

    public void removeMirrorListener(OnMirrorListener listener) {
        dispatcher.removeMirrorListener(listener);
    }

    /**
     * Pairs the SDK player and service manager so both are created and cached together.
     */
    private static final class LelinkSession {

        private LelinkPlayer player;
        private ILelinkServiceManager serviceManager;

        LelinkSession(LelinkPlayer player, ILelinkServiceManager serviceManager) {
            this.player = player;
            this.serviceManager = serviceManager;
        }

        LelinkPlayer getPlayer() {
            return player;
        }

        ILelinkServiceManager getServiceManager() {
            return serviceManager;
        }
    }

    private class ConnectListener implements IConnectListener {
        @Override
        public void onConnect(final LelinkServiceInfo info, int type) {
            connected = true;
            dispatcher.notifyConnected(info);
            if (mirrorOnConnect) {
                dispatcher.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        startMirror(info);
                    }
                });
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onError:i=" + what + "|i1=" + extra);
            connected = false;
            switch (what) {
                case 212010:
                    switch (extra) {
                        case 212012:
                            return;
                        default:
                            dispatcher.notifyConnectError(OnConnectListener.Error.CONNECT, describeCode(what, extra));
                            serviceInfo = null;
                            return;
                    }
                default:
                    dispatcher.notifyDisconnected(info);
                    serviceInfo = null;
                    return;
            }
        }
    }

    private class BrowseListener implements IBrowseListener {

        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            dispatcher.handleBrowseResults(resultCode,list);
        }
    }

    private class PlayerListener implements ILelinkPlayerListener {

        @Override
        public void onCompletion() {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onCompletion");
            mirroring = false;
        }

        @Override
        public void onError(int what, int extra) {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onError:i=" + what + "|i1=" + extra);
            mirroring = false;
            dispatcher.notifyMirrorError(OnMirrorListener.ErrorInfo.OTHER);
        }

        @Override
        public void onInfo(int what, int extra) {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onInfo:i=" + what + "|i1=" + extra);
        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onPause() {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onPause");
        }

        @Override
        public void onPositionUpdate(long duration, long position) {

        }

        @Override
        public void onSeekComplete(int position) {

        }

        @Override
        public void onStart() {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onStart");
            mirroring = true;
            mirrorStartTime = System.currentTimeMillis();
            dispatcher.notifyMirrorStarted(serviceInfo);
        }

        @Override
        public void onStop() {
            LelinkLogger.debug(TAG, "ILelinkPlayerListener_onStop");
            mirroring = false;
            dispatcher.notifyMirrorStopped(serviceInfo, OnMirrorListener.StopInfo.ERROR);
        }

        @Override
        public void onVolumeChanged(float percent) {

        }
    }
}
