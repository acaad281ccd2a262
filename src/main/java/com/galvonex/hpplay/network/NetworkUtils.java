package com.galvonex.hpplay.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Finds the phone's LAN address and tells whether another address is on the same subnet.
 */
public class NetworkUtils {

    public static class CurrentNetwork {
        public final String ip;
        public final int prefixLength;

        public CurrentNetwork(String ip, int prefixLength) {
            this.ip = ip;
            this.prefixLength = prefixLength;
        }
    }

    /** The first non-loopback IPv4 address of an interface that is up, or null. */
    public static CurrentNetwork getCurrentNetwork() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InterfaceAddress address : nif.getInterfaceAddresses()) {
                    InetAddress inet = address.getAddress();
                    if (inet instanceof Inet4Address && !inet.isLoopbackAddress()) {
                        return new CurrentNetwork(inet.getHostAddress(), address.getNetworkPrefixLength());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Whether ip lies in the subnet of the network (same address under its prefix). */
    public static boolean isInSameNetwork(NetworkInfo2 network, String ip) {
        if (network == null || !network.isAvailable() || ip == null) {
            return false;
        }
        long a = toLong(network.getIp());
        long b = toLong(ip);
        if (a < 0 || b < 0) {
            return false;
        }
        int prefix = network.getPrefixLength() <= 0 || network.getPrefixLength() > 32 ? 24 : network.getPrefixLength();
        long mask = prefix == 0 ? 0 : (0xFFFFFFFFL << (32 - prefix)) & 0xFFFFFFFFL;
        return (a & mask) == (b & mask);
    }

    static long toLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        try {
            for (String part : parts) {
                int n = Integer.parseInt(part);
                if (n < 0 || n > 255) {
                    return -1;
                }
                value = (value << 8) | n;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return value;
    }
}
