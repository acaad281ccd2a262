package com.galvonex.meeting.audio.request.model;

import java.io.Serializable;
import java.util.List;

/**
 * A voice meeting (channel) as the server reports it: who started it, its state (0 ended, 1 on),
 * how long it has run, and the Agora app id and account to use in it.
 */
public class XVoiceGroup implements Serializable {
    public String channelId;
    public String groupId;
    public String title;
    public String callCreator;
    public int status;
    public long startTime;
    public long duration;
    public int personCount;
    public List<String> inviteeIds;
    /** When the app loaded this group (not from the server). */
    public transient long currentTime;

    private ProviderSDKAttrs providerSDKAttrs;
    private ProviderAccountAttrs providerAccountAttrs;

    public ProviderSDKAttrs getProviderSDKAttrs() {
        return providerSDKAttrs != null ? providerSDKAttrs : new ProviderSDKAttrs();
    }

    public ProviderAccountAttrs getProviderAccountAttrs() {
        return providerAccountAttrs != null ? providerAccountAttrs : new ProviderAccountAttrs();
    }

    public boolean isActive() {
        return status == 1;
    }

    public static class ProviderSDKAttrs implements Serializable {
        private String appId;

        public String getAppId() {
            return appId;
        }
    }

    public static class ProviderAccountAttrs implements Serializable {
        private String account;
        private String token;
        private int uid;

        public String getAccount() {
            return account;
        }

        public String getToken() {
            return token;
        }

        public int getUid() {
            return uid;
        }
    }
}
