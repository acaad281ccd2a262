package com.galvonex.imsdk.mars.remote;

import android.text.TextUtils;

import com.galvonex.im.command.MarsServiceConfig;
import com.galvonex.imsdk.mars.service.ServiceConfig;
import com.galvonex.imsdk.mars.task.base.MarsTask;
import com.galvonex.imsdk.mars.task.command.MarsCommandRequest;
import com.galvonex.imsdk.push.Logger;
import com.galvonex.imsdk.push.PushManager;
import com.tencent.mars.stn.StnLogic;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's side of the Mars transport (STN): sends MarsTasks over the short or long link, hands
 * their answers back, and is the push link: pushed JSON commands {"cmd": ...} go to the
 * PushManager, a "pong" to the keep-alive.
 */
public class MarsServiceProxy implements PushManager.Link {

    /** cmdID of task frames, push frames and the ping on the long link. */
    public static final int CMD_TASK = 1;
    public static final int CMD_PUSH = 10001;

    /** Long-link state reported by the transport when connected. */
    private static final int LONGLINK_CONNECTED = 4;

    private static volatile MarsServiceProxy instance;

    private final Map<Integer, MarsTask> running = new ConcurrentHashMap<>();
    private volatile ServiceConfig config;
    private volatile String openToken;
    private volatile boolean connected;

    public static MarsServiceProxy getInstance() {
        if (instance == null) {
            synchronized (MarsServiceProxy.class) {
                if (instance == null) {
                    MarsServiceProxy proxy = new MarsServiceProxy();
                    proxy.setConfig(new MarsServiceConfig());
                    instance = proxy;
                }
            }
        }
        return instance;
    }

    /** Points the transport at the config's hosts and takes its callbacks. */
    public void setConfig(ServiceConfig config) {
        this.config = config;
        StnLogic.setLonglinkSvrAddr(config.getLongLinkHost(), new int[]{config.getLongLinkPort()});
        StnLogic.setShortlinkSvrAddr(config.getShortLinkPort());
        StnLogic.setCallBack(new MarsStnCallback(this));
    }

    public ServiceConfig getConfig() {
        return config;
    }

    /** Starts the task on the link its properties choose; returns its task id. */
    public int send(MarsTask task) {
        ArrayList<String> hosts = new ArrayList<>();
        String host = task.getHost();
        if (TextUtils.isEmpty(host) && config != null) host = config.getShortLinkHost();
        if (!TextUtils.isEmpty(host)) hosts.add(host);
        int channel = task.isLongLink() ? StnLogic.Task.ELong : StnLogic.Task.EShort;
        String path = task.getPath();
        String cgi = TextUtils.isEmpty(path) || path.startsWith("/") ? path : "/" + path;
        // a short-link task carries the session (the long link identifies with it once)
        String token = com.galvonex.networksdk.SdkConfig.getInstance().getOpenToken();
        if (channel == StnLogic.Task.EShort && !TextUtils.isEmpty(cgi) && !TextUtils.isEmpty(token)) {
            cgi += (cgi.contains("?") ? "&" : "?") + "openToken=" + android.net.Uri.encode(token);
        }
        StnLogic.Task stnTask = new StnLogic.Task(channel, CMD_TASK, cgi, hosts);
        stnTask.userContext = task;
        stnTask.needAuthed = task.getTaskProperty().needLoginCheck();
        stnTask.retryCount = task.getTaskProperty().retryCount();
        running.put(stnTask.taskID, task);
        StnLogic.startTask(stnTask);
        return stnTask.taskID;
    }

    public void cancel(int taskId) {
        if (running.remove(taskId) != null) StnLogic.stopTask(taskId);
    }

    // ---- callbacks from the transport (MarsStnCallback) ----

    boolean writeRequest(int taskId, Object userContext, ByteArrayOutputStream out) {
        MarsTask task = userContext instanceof MarsTask ? (MarsTask) userContext : running.get(taskId);
        if (task == null) return false;
        try {
            out.write(task.toRequestBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void onAnswer(int taskId, Object userContext, byte[] body) {
        MarsTask task = userContext instanceof MarsTask ? (MarsTask) userContext : running.get(taskId);
        if (task != null) task.onResponse(body);
    }

    void onTaskEnd(int taskId, Object userContext, int errType, int errCode) {
        MarsTask task = running.remove(taskId);
        if (task == null && userContext instanceof MarsTask) task = (MarsTask) userContext;
        if (task != null && errType != MarsTask.ERR_OK) task.onTaskError(errType, errCode);
    }

    /** A pushed frame: a JSON object naming its command. */
    void onPush(int cmdId, byte[] data) {
        if (data == null) return;
        JSONObject json;
        try {
            json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Logger.warn("MarsServiceProxy", "unreadable push, cmdId " + cmdId);
            return;
        }
        String cmd = json.optString("cmd");
        if ("pong".equals(cmd)) {
            Logger.onPong();
            return;
        }
        PushManager.getInstance().onReceive(cmd, json.toString());
    }

    void onLongLinkState(int longLinkStatus) {
        connected = longLinkStatus == LONGLINK_CONNECTED;
    }

    String getOpenToken() {
        return openToken;
    }

    // ---- PushManager.Link ----

    @Override
    public void connect(String openToken) {
        this.openToken = openToken;
        ServiceConfig c = config;
        // the host is read when the link is made, so a setting given after the config was set counts
        if (c != null) StnLogic.setLonglinkSvrAddr(c.getLongLinkHost(), new int[]{c.getLongLinkPort()});
        StnLogic.makesureLongLinkConnected();
    }

    @Override
    public void disconnect() {
        connected = false;
        StnLogic.reset();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void sendCommand(String cmd, String value) {
        send(new MarsCommandRequest(cmd, value));
    }

    @Override
    public void ping() {
        send(new MarsCommandRequest("ping", String.valueOf(System.currentTimeMillis())));
    }
}
