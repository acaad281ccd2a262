package com.galvonex.im.command;

import com.melvenix.android.config.ConfigHelper;
import com.galvonex.imsdk.mars.service.ServiceConfig;

/**
 * Connection settings for the Mars long and short links. Both links use the same host (the
 * system property "im.mars.host", by default the fixed server address) and differ only in port (the
 * short link's: the system property "im.mars.port", by default 9210; the long link's: "im.mars.longport", by
 * default 9211).
 */
public class MarsServiceConfig implements ServiceConfig {
    @Override
    public String getShortLinkHost() {
        return System.getProperty("im.mars.host", "172.20.176.113");
    }

    @Override
    public int getShortLinkPort() {
        return Integer.getInteger("im.mars.port", 9210);
    }

    @Override
    public int getLongLinkPort() {
        return Integer.getInteger("im.mars.longport", 9211);
    }

    @Override
    public String getLongLinkHost() {
        return System.getProperty("im.mars.host", "172.20.176.113");
    }

    @Override
    public String getPublicKey() {
        // The PEM text, including the header, footer and newlines, is returned as-is; every line
        // break must be kept for the key to parse.
        return "-----BEGIN PUBLIC KEY-----\n" +
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCxZSXWsj0AM//CTEaZPeBuZgaQ\n" +
                "Hss+dZ5kyQwWrY7VH7NsEg031BYt6YJc6A+e3GGbvUXiAftniZVpD90EaKg17yju\n" +
                "IHgmokyeIh0FThwigWyXRkiPH0jR1QexCNcB5Sd6y8zYmnyCgynA63jlqzyukKka\n" +
                "bc1zjxwkQwXfv0CmSwIDAQAB\n" +
                "-----END PUBLIC KEY-----";
    }

    @Override
    public String getEnvName() {
        return ConfigHelper.envName;
    }
}
