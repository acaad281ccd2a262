package com.galvonex.imsdk.mars.remote;

import com.tencent.mars.stn.StnLogic;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The transport's callbacks, handed on to the MarsServiceProxy: request bodies, answers, task
 * ends, pushes and the long link's state; the long link identifies itself with the open token.
 */
class MarsStnCallback implements StnLogic.ICallBack {

    /** Answer handled; the task ends normally. */
    private static final int RESP_HANDLED = 0;
    /** Answer unusable; the transport ends the task with an error. */
    private static final int RESP_FAILED = -1;
    /** Identify the long link now. */
    private static final int IDENTIFY_NOW = 0;
    /** No identify step (no token yet). */
    private static final int IDENTIFY_NEVER = 2;

    private final MarsServiceProxy proxy;

    MarsStnCallback(MarsServiceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean makesureAuthed() {
        return proxy.getOpenToken() != null;
    }

    @Override
    public String[] onNewDns(String host) {
        return null;
    }

    @Override
    public void onPush(int cmdid, byte[] data) {
        proxy.onPush(cmdid, data);
    }

    @Override
    public boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect) {
        return proxy.writeRequest(taskID, userContext, reqBuffer);
    }

    @Override
    public int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect) {
        if (respBuffer == null) return RESP_FAILED;
        proxy.onAnswer(taskID, userContext, respBuffer);
        return RESP_HANDLED;
    }

    @Override
    public int onTaskEnd(int taskID, Object userContext, int errType, int errCode) {
        proxy.onTaskEnd(taskID, userContext, errType, errCode);
        return 0;
    }

    @Override
    public void trafficData(int send, int recv) {
    }

    @Override
    public void reportConnectInfo(int status, int longlinkstatus) {
        proxy.onLongLinkState(longlinkstatus);
    }

    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID) {
        String token = proxy.getOpenToken();
        if (token == null) return IDENTIFY_NEVER;
        try {
            JSONObject auth = new JSONObject();
            auth.put("cmd", "auth");
            auth.put("token", token);
            identifyReqBuf.write(auth.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            return IDENTIFY_NEVER;
        }
        return IDENTIFY_NOW;
    }

    /** The server's answer to the identify step: {"success": true} when the token was accepted. */
    @Override
    public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer) {
        if (buffer == null) return false;
        try {
            return new JSONObject(new String(buffer, StandardCharsets.UTF_8)).optBoolean("success");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void requestDoSync() {
    }

    @Override
    public String[] requestNetCheckShortLinkHosts() {
        return new String[0];
    }

    @Override
    public boolean isLogoned() {
        return proxy.getOpenToken() != null;
    }

    @Override
    public void reportTaskProfile(String taskString) {
    }
}
