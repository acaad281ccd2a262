package com.melvenix.android.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galvonex.android.service.IRuntimeService;
import com.galvonex.android.service.base.IYzjProvider;
import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.config.EnvConfig;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.domain.User;

/**
 * The "runtime" service (manifest meta-data value YZJProvider): the session values the SDKs read
 * at runtime, from RuntimeState, UserSettings and EnvConfig.
 */
public class RuntimeServiceProvider implements IYzjProvider<IRuntimeService> {

    @Override
    public String getServiceName() {
        return "runtime";
    }

    @Override
    public IRuntimeService newService(Context context) {
        return new RuntimeService();
    }

    @Override
    public void applyOptions(Context context) {
    }

    static class RuntimeService implements IRuntimeService {

        @Override
        public boolean debugAble() {
            return ConfigHelper.debugFlag;
        }

        @Override
        public String openToken() {
            return PreferenceStore.getInstance().getOpenToken();
        }

        @Override
        public String consumerKey() {
            return EnvConfig.consumerKey();
        }

        @Override
        public String consumerSecret() {
            return EnvConfig.consumerSecret();
        }

        @Override
        public String headerSignature() {
            return EnvConfig.headerSignature();
        }

        @Override
        public String networkId() {
            return RuntimeState.getNetwork();
        }

        @Override
        public String userAgent() {
            // Built here: UserAgentHolder and SdkConfig read the user agent from this service.
            return "Zennonia/" + ContextUtils.getVersionName() + " (Android " + android.os.Build.VERSION.RELEASE
                    + "; " + android.os.Build.MODEL + ")";
        }

        @Override
        public String userId() {
            User user = RuntimeState.getUser();
            return user == null ? null : user.id;
        }

        @Override
        public String userName() {
            User user = RuntimeState.getUser();
            return user == null ? null : user.name;
        }

        @Override
        public String userHeadUrl() {
            User user = RuntimeState.getUser();
            return user == null ? null : user.profileImageUrl;
        }

        @Override
        public Object teamParams(@NonNull String key, Class clazz) {
            if (clazz == Integer.class || clazz == int.class) {
                return TeamCache.readInt(key);
            } else if (clazz == Long.class || clazz == long.class) {
                return TeamCache.readLongValue(key);
            } else if (clazz == Boolean.class || clazz == boolean.class) {
                return TeamCache.readBoolean(key);
            }
            return TeamCache.readString(key);
        }
    }
}
