package com.galvonex.imsdk.mars.service;

/**
 * Where the Mars links connect: the short-link and long-link hosts and ports, the server's public
 * key and the environment name.
 */
public interface ServiceConfig {
    String getShortLinkHost();

    int getShortLinkPort();

    String getLongLinkHost();

    int getLongLinkPort();

    String getPublicKey();

    String getEnvName();
}
